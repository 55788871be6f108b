/*
 * Robolectric tests drive Brasaria_ChargingActivity through the phone-number tip screen, the
 * payment list, the card, mobile and bank payments, and the replenishment query, against a
 * BillingServer started once on port 8080. open sets connectivity and the intent extras before
 * each scenario. Helpers find views in the Brasaria_ShowDialog that is showing, click them and
 * idle the main looper. Server answers arrive off the main thread, so await polls with idling for
 * up to 20 seconds. server.paid picks between refused and paid answers, and close resets it and
 * destroys the activity after each test.
 */
package brasaria.android.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.dallanex.creditcard.android.DallanexActivity;

import java.util.concurrent.Callable;

import billing.standin.BillingServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

/** The charging screens against the billing stand-in (billing.example:8080 is this machine). */
@RunWith(RobolectricTestRunner.class)
public class Brasaria_ChargingTest {
	private static BillingServer server;
	private ActivityController<Brasaria_ChargingActivity> controller;
	private Brasaria_ChargingActivity act;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BillingServer.start(8080);
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@After
	public void close() {
		// Reset so that a test which set paid does not turn the next test's payments into
		// successes.
		server.paid = false;
		controller.destroy();
	}

	private void open(boolean network) {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// A null active network is what makes the activity see no connection, as
		// withoutNetworkTheNetworkDialogShows relies on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(network ? wifi : null);
		// pbid 42 is the value the card test later finds in column 4 of the saved payment row.
		Intent i = new Intent(app, Brasaria_ChargingActivity.class).putExtra("pdid", "61")
				.putExtra("pbid", "42").putExtra("pbname", "购买鱼币10000个").putExtra("gssid", "").putExtra("gud", "");
		controller = Robolectric.buildActivity(Brasaria_ChargingActivity.class, i).setup();
		act = controller.get();
	}

	/** The view in the payment screen (the Brasaria_ShowDialog) shown now. */
	private View view(String id) {
		// Returns the first showing Brasaria_ShowDialog, and null when the id is not in that
		// screen; await relies on that null to wait for the next screen.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof Brasaria_ShowDialog && d.isShowing()) {
				return d.findViewById(Brasaria_GetResId.GetId(act, id, "id"));
			}
		}
		return null;
	}

	private void click(String id) {
		// A missing view makes view return null, so the click throws and fails the test.
		view(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Each pass runs work posted to the main thread, then sleeps 20 ms so background threads
		// can progress, failing once 20 seconds have passed.
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}

	/** The message of the notice shown now, null when none shows. */
	private static String notice() {
		// ProgressDialog is a subclass of AlertDialog, so it has to be excluded by type.
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog the screen shows while it closes is no notice.
		return a != null && a.isShowing() && !(a instanceof ProgressDialog) ? shadowOf(a).getMessage().toString() : null;
	}

	private static void awaitNotice(final String text) throws Exception {
		await(() -> notice() != null && notice().contains(text));
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private int result() throws Exception {
		await(() -> act.isFinishing());
		// Yields 0 when the activity finished without setting charging_res.
		return shadowOf(act).getResultIntent().getIntExtra("charging_res", 0);
	}

	/** With the phone number known, the tip dialog's yes fetches the protocol and shows the list. */
	private void toList() throws Exception {
		// Storing the number with a synchronous commit before open lets the tip screen's yes
		// proceed without typing one.
		org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("brasaria_charging", Context.MODE_PRIVATE).edit()
				.putString("phonenumber", "13800138000").commit();
		open(true);
		click("brasaria_tip_button_yes");
		await(() -> view("brasaria_list_button_1") != null);
	}

	@Test
	public void wrongNumberRefusedRightOneShowsListAndGallery() throws Exception {
		open(true);
		((TextView) view("brasaria_tip_edittext_inputphonenumber")).setText("2380013800");
		click("brasaria_tip_button_yes");
		assertEquals("请输入正确的手机号！", notice());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Gives the notice's dismissal time to bring the tip screen back before it is checked.
		Thread.sleep(200);
		idle();
		assertTrue(view("brasaria_tip_button_yes") != null);
		((TextView) view("brasaria_tip_edittext_inputphonenumber")).setText("13800138000");
		click("brasaria_tip_button_yes");
		await(() -> view("brasaria_list_button_1") != null);
		assertEquals("话费支付", ((TextView) view("brasaria_list_button_1")).getText());
		assertEquals("网银支付", ((TextView) view("brasaria_list_button_3")).getText());
		// The price is set from the protocol fetched from the server on the way to the list.
		assertEquals("2", Brasaria_Statics.PRICE);
		assertEquals(View.VISIBLE, view("list_Gallery_image").getVisibility());
		assertFalse(act.isFinishing());
	}

	@Test
	public void cardRefusedWithReasonThenPaidWhenTheServerSaysSo() throws Exception {
		toList();
		click("brasaria_list_button_2");
		await(() -> view("brasaria_card_button_confirm") != null);
		((TextView) view("brasaria_card_edittext_cardnumber")).setText("123456789");
		((TextView) view("brasaria_card_edittext_cardpassword")).setText("987654");
		click("brasaria_card_button_confirm");
		awaitNotice("充值卡无效");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(act.isFinishing());
		String[][] rows = new Brasaria_DB_SSID().GetSSIDAll(act);
		// The refused attempt is stored with its status in column 6.
		assertEquals("支付失败", rows[0][6]);

		server.paid = true;
		click("brasaria_card_button_confirm");
		awaitNotice("支付成功");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Brasaria_Statics.RESULT_PAID, result());
		rows = new Brasaria_DB_SSID().GetSSIDAll(act);
		// The retry leaves a single row, so the second attempt updates the same record instead of
		// adding one.
		assertEquals(1, rows.length);
		assertEquals("42", rows[0][4]);
		assertEquals("支付成功", rows[0][6]);
	}

	/** Pays by mobile from the list; the SMS's sent-intent answers result. */
	private void payByMobile(int result) throws Exception {
		toList();
		click("brasaria_list_button_1");
		await(() -> view("brasaria_mobile_button_confirm") != null);
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Cleared so that await only sees the SMS sent by this confirm.
		sms.clearLastSentTextMessageParams();
		click("brasaria_mobile_button_confirm");
		await(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("10666142", sms.getLastSentTextMessageParams().getDestinationAddress());
		// Fires the SMS sent-intent with the given result code, as the system would after trying
		// to send.
		sms.getLastSentTextMessageParams().getSentIntent().send(result);
	}

	@Test
	public void mobileSendsTheSmsAndEndsUnpaid() throws Exception {
		// A sent SMS still ends in the failure notice while server.paid is false, and the screen
		// stays open.
		payByMobile(Activity.RESULT_OK);
		awaitNotice("支付失败");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(act.isFinishing());
	}

	@Test
	public void unsentSmsIsReported() throws Exception {
		payByMobile(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		awaitNotice("短信未发送成功");
	}

	@Test
	public void bankLeadsToThePaymentScreenAndEndsUnpaid() throws Exception {
		toList();
		click("brasaria_list_button_3");
		await(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(DallanexActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("tradNo").length() > 0);
		// Running the started payment activity returns to the charging screen without a payment.
		Robolectric.buildActivity(DallanexActivity.class, pay).setup();
		awaitNotice("支付失败");
	}

	/** The payment dialogs' branches; type 5 (paid) and notices that only close are answered in the card and mobile tests. */
	@Test
	public void dialogTypesCloseAsTheySay() throws Exception {
		// {type, button, charging_res when the payment closes, 0 when the screen stays}
		int[][] cases = {
				{1, DialogInterface.BUTTON_NEGATIVE, Brasaria_Statics.RESULT_CANCEL},
				{3, DialogInterface.BUTTON_POSITIVE, Brasaria_Statics.RESULT_CANCEL},
				{3, DialogInterface.BUTTON_NEGATIVE, 0},
				{4, DialogInterface.BUTTON_POSITIVE, Brasaria_Statics.RESULT_FAILED}};
		for (int[] c : cases) {
			open(true);
			// Each case shows a dialog of type c[0] in a fresh activity and answers it with the
			// button c[1].
			Brasaria_Statics.SetDialog(act, "t", "m" + c[0], "yes", "no", c[0]);
			answer(c[1]);
			assertNull(notice());
			if (c[2] == 0) {
				Thread.sleep(100);
				idle();
				assertFalse("type " + c[0], act.isFinishing());
			} else {
				assertEquals("type " + c[0], c[2], result());
			}
			// Needed inside the loop because open replaces controller, and close only destroys the
			// last one.
			controller.destroy();
		}
		open(true);
		Brasaria_Statics.SetDialog(act, "t", "m", "yes", "no", 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Type 1 with yes opens the wireless settings.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(act).getNextStartedActivity().getAction());
	}

	/** Failed payments are asked about again; only those the server says are paid come back. */
	@Test
	public void replenishmentsReturnOnlyWhatTheServerSaysIsPaid() throws Exception {
		open(true);
		Brasaria_DB_SSID db = new Brasaria_DB_SSID();
		db.AddAllSSID(act, new String[] {"t", "s1", "61", "0", "43", "2", "支付失败"});
		assertNull(replenish());
		// A refused query marks the row so that it is not asked about again.
		assertEquals("支付失败(Query End)", db.GetSSIDAll(act)[0][6]);
		db.AddAllSSID(act, new String[] {"t", "s2", "61", "0", "44", "4", "支付失败"});
		server.paid = true;
		String[][] paid = replenish();
		assertEquals(1, paid.length);
		// Only s2 comes back although paid is now true, because the first row is already marked as
		// queried.
		assertEquals("s2", paid[0][0]);
		assertEquals("44", paid[0][1]);
		assertEquals("支付成功", db.GetSSIDAll(act)[1][6]);
	}

	private String[][] replenish() throws Exception {
		final java.util.concurrent.BlockingQueue<Object> res = new java.util.concurrent.LinkedBlockingQueue<Object>();
		new Brasaria_StartChargingActivity(act).GetReplenishments(new Brasaria_ReplenishmentsResult() {
			public void ReplenishmentsInfo(String[][] ok) {
				// A BlockingQueue rejects null, so the marker stands for a null answer and lets
				// the wait end at once.
				res.offer(ok == null ? "none" : ok);
			}
		});
		// A timeout and a null answer both make replenish return null.
		Object r = res.poll(20, java.util.concurrent.TimeUnit.SECONDS);
		return r instanceof String[][] ? (String[][]) r : null;
	}

	@Test
	public void withoutNetworkTheNetworkDialogShows() throws Exception {
		open(false);
		// With the number already known, yes goes straight on to the network check, which fails
		// because open(false) left no network.
		Brasaria_Statics.PhoneNumber = "13800138000";
		click("brasaria_tip_button_yes");
		awaitNotice("移动网络不存在");
	}
}
