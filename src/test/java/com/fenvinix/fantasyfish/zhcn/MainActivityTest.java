/*
 * Tests the game's main activity under GameRunner. These cover startup state, back-key and pause
 * handling, vibrate requests sent through the static handler, crediting shop items only on a paid
 * charging result, crediting a stored pending payment that a local billing server reports as paid,
 * the timed ad banner, and having no ad without a network. Much of this state is static and shared
 * between tests, so tearDown clears the pause flag and calls ondes on any activity a test set up.
 */
package com.fenvinix.fantasyfish.zhcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import billing.standin.BillingServer;

import brasaria.android.charging.Brasaria_DB_SSID;
import brasaria.android.charging.Brasaria_StartChargingActivity;
import brasaria.android.charging.Brasaria_Statics;

import com.guohead.sdk.GHView;

import core.Ggame;
import core.billing.Billing;
import core.title.KeyCodePerformer;
import core.title.TitleTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import play.GameRunner;

@RunWith(GameRunner.class)
public class MainActivityTest {
	/**
	 * Only built in setUp; each test calls setup() itself, so a test can first change a system
	 * service, as the one at the end does.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() {
		// The host knows the game's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		KeyCodePerformer.isPause = false;
		if (activity != null) {
			activity.ondes();
		}
	}

	@Test
	public void startsOnTheLogoAndHandlesBackPauseAndVibrate() {
		activity = controller.setup().get();
		// These statics are filled in while the activity is being created.
		assertEquals(6, MainActivity.pi.versionCode);
		assertEquals(480, MainActivity.targetWidth);
		assertEquals(800, MainActivity.targetHeight);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof KeyCodePerformer);
		assertEquals(0, KeyCodePerformer.flow);

		// Paused, the screens leave the back flag alone; resumed, they run again.
		controller.pause();
		assertTrue(KeyCodePerformer.isPause);
		// Cleared first so that the check below shows the back key set the flag even while paused.
		MainActivity.isBackKeyProc = false;
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(MainActivity.isBackKeyProc);
		// The back key is taken by the game and does not finish the activity.
		assertFalse(activity.isFinishing());
		controller.resume();
		assertFalse(KeyCodePerformer.isPause);

		// Gtitle's vibrate request vibrates only while the switch is on.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		MainActivity.isVibrator = false;
		// The handler runs on the main looper, so nothing happens until it is idled.
		MainActivity.mHandler.sendMessage(vibrateRequest());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		MainActivity.isVibrator = true;
		MainActivity.mHandler.sendMessage(vibrateRequest());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	private static Message vibrateRequest() {
		Message msg = new Message();
		// mHandler treats what 4 as the vibrate request.
		msg.what = 4;
		return msg;
	}

	@Test
	public void onlyAPaidChargingResultCreditsTheItem() {
		activity = controller.setup().get();
		int money = Ggame.Money, gold = Ggame.Gold;
		// The shop's item 4 (50000 fish coins and 50 gold), started as Billing starts it.
		Billing.itemIdex = 4;
		// Starts the charging screen for a result under request code 334455, which is what the
		// results below are matched by.
		new Brasaria_StartChargingActivity(activity, activity, "61", "46", null, "", "", "")
				.Start_Brasaria_ChargingActivity();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(334455, request.requestCode);

		// A failed payment, then a charging screen that ended without an answer.
		shadow.receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("charging_res", Brasaria_Statics.RESULT_FAILED));
		// A cancel with no data must credit nothing and must not throw.
		shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(money, Ggame.Money);
		assertEquals(gold, Ggame.Gold);

		shadow.receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("charging_res", Brasaria_Statics.RESULT_PAID));
		// Only the paid result credits item 4: 50000 coins and 50 gold.
		assertEquals(money + 50000, Ggame.Money);
		assertEquals(gold + 50, Ggame.Gold);
	}

	/** Payments credited at start: one left unconfirmed that the billing server now says is paid. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = TitleTest.NoGameThread.class)
	public void onCreateCreditsAPendingPaymentTheServerSaysIsPaid() throws Exception {
		// The pending-payment check on start talks to this local server on port 8080; paid makes
		// it report the payment as made.
		BillingServer server = BillingServer.start(8080);
		server.paid = true;
		try {
			// the shop's item 2 (10 gold), as the charging screen leaves a payment it could not confirm
			new Brasaria_DB_SSID().AddAllSSID(RuntimeEnvironment.getApplication(),
					new String[] {"t", "s1", "61", "0", "44", "4", "支付失败"});
			int gold = Ggame.Gold;
			activity = controller.setup().get();
			// The credit arrives off the test thread, so this polls for up to ten seconds.
			for (int i = 0; i < 1000 && Ggame.Gold == gold; i++) {
				Thread.sleep(10);
			}
			assertEquals(gold + 10, Ggame.Gold);
		} finally {
			// Stopping in finally frees port 8080 for other tests even when the check fails.
			server.stop();
		}
	}

	@Test
	public void adBannerShowsAfterItsStartTimeAndItsCloseButtonHidesIt() throws Exception {
		activity = controller.setup().get();
		// Right after setup there is no ad; it appears after about three seconds, and the 2900 ms
		// bound leaves room for timer slack.
		assertNull(findAd(activity.getWindow().getDecorView()));
		long start = System.currentTimeMillis();
		GHView ad = null;
		while (ad == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			// The banner is added by a task posted to the main looper, so each poll idles it.
			shadowOf(Looper.getMainLooper()).idle();
			ad = findAd(activity.getWindow().getDecorView());
		}
		assertNotNull(ad);
		assertTrue(System.currentTimeMillis() - start >= 2900);
		assertTrue(ad.isShown());

		// The ad's parent is the banner, and its second child is the close button.
		ViewGroup banner = (ViewGroup) ad.getParent();
		banner.getChildAt(1).performClick();
		assertFalse(ad.isShown());

		activity.ondes();
		// ondes takes the banner out of the window.
		assertNull(findAd(activity.getWindow().getDecorView()));
	}

	@Test
	public void noAdWithoutANetwork() {
		// controller.get() gives the activity before onCreate runs, so the network can be removed
		// before setup checks it.
		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = controller.setup().get();
		assertNull(activity.ad);
	}

	/**
	 * Depth-first search that returns the first GHView found, or null.
	 */
	private static GHView findAd(View v) {
		if (v instanceof GHView) {
			return (GHView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				GHView found = findAd(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
