/*
 * Runs a payment flow as a full-screen activity. onCreate copies the launch extras into fields and
 * into the shared Brasaria_Statics fields, records screen size and device and network details,
 * registers the receiver, and shows the main charging dialog. Each later step arrives as a
 * SEND_CHARGING_ACTIVITY broadcast whose "action" extra selects a branch in mBroadcastReceiver.
 * That branch swaps the charging dialogs, shows or hides the single progress dialog, or starts a
 * Brasaria_ManagerThread job. The isCanGoCharging flag decides whether late results still change
 * the screen, and CLOSE_ACTIVITY ends the flow with a result code.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dallanex.creditcard.android.DallanexCallback;

import java.io.File;

import tools.android.installapk.DK_InstallApk;
import tools.android.logs.Logs;

public class Brasaria_ChargingActivity extends Activity implements DallanexCallback{
	/**
	 * Taken from the charging_res extra of CLOSE_ACTIVITY, with 0 when the extra is absent, and
	 * returned to the caller by saveset.
	 */
	private int ResCode = 0;
	/**
	 * Each GO_*_UI branch calls CloseDialog before it creates its own dialog, so normally only one
	 * of these four is showing.
	 */
	private Brasaria_ShowDialog Main_Dialog;
	private Brasaria_ShowDialog Card_Dialog;
	private Brasaria_ShowDialog Mobile_Dialog;
	private Brasaria_ShowDialog List_Dialog;
	/**
	 * The one progress dialog used by StartProgress and StopProgress; a new instance is built only
	 * when none is showing.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Static so other classes can read the screen size; these stay 0 until onCreate runs for the
	 * first time.
	 */
	public static int Screen_w;
	public static int Screen_h;
	private String PdId;
	private String PbId;
	private String CdId;
	private String Gssid;
	private String Gud;
	/**
	 * Set when a protocol fetch or bank charge starts, and cleared when the user cancels a
	 * cancelable progress dialog; several receiver branches drop their results while it is false.
	 */
	private boolean isCanGoCharging;
	/**
	 * Base of the query built in the START_GETPROTOCOL branch.
	 */
	private static final String URL = "http://billing.example:8080/Billingcentre/jsp/billing.jsp";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// With no extras the id fields stay null, and the shared statics keep whatever an earlier
		// launch left in them.
		if(bundle != null){
			PdId = bundle.getString("pdid");
			PbId = bundle.getString("pbid");
			CdId = bundle.getString("cdid");
			Gssid = bundle.getString("gssid");
			Gud = bundle.getString("gud");
			Brasaria_Statics.PbName = bundle.getString("pbname");
			Brasaria_Statics.PdId = PdId;
			Brasaria_Statics.PbId = PbId;
			Brasaria_Statics.CdId = CdId;
		}
		// Full screen with the display kept on for the whole payment flow.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		Screen_w = dm.widthPixels;
		Screen_h = dm.heightPixels;
		// Registered before any dialog is shown, so broadcasts sent from the main dialog reach
		// this activity.
		RegisterBroadcast();
		Brasaria_Statics.ListenPhoneState_Network(Brasaria_ChargingActivity.this);
		// Reset on every launch so a new flow does not continue from a previous index.
		Brasaria_Statics.HttpPay_Index = 0;
		// The device counts as a tablet only when both checks agree.
		Brasaria_Statics.isTabletDevice = (Brasaria_Statics.isTabletDevice_1(this) 
				&& Brasaria_Statics.isTabletDevice_2(this));
		Logs.i("info", "isTabletDevice == " + Brasaria_Statics.isTabletDevice);
		Brasaria_Statics.SimType = Brasaria_Statics.getSimType(Brasaria_ChargingActivity.this);
		Logs.i("info", "SimType == " + Brasaria_Statics.SimType);
		Brasaria_Statics.PhoneInfo = Brasaria_Statics.getPhoneInfo(Brasaria_ChargingActivity.this);
		Brasaria_Statics.NetState = Brasaria_Statics.GetNetState(this);
		Logs.i("info", "NetState == " + Brasaria_Statics.NetState);
		Main_Dialog = new Brasaria_ShowDialog(this, false, null);
		Main_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, 
				"brasaria_charging_tip", "layout"), 
				0, 0, Brasaria_ShowDialog.UI_Main);
	}
	@Override
	protected void onDestroy() {
		Logs.i("info", "Brasaria_ChargingActivity is destroyed");
		Logs.i("info", ":::::::::::::::::::::::::::::::::::::::::::");
		// Pairs with RegisterBroadcast in onCreate; the phone-state listener started there is
		// removed on the next line.
		unregisterReceiver(mBroadcastReceiver);
		Brasaria_Statics.UnListenPhoneState_Network();
		if(mProgressDialog != null){mProgressDialog = null;}
		// Closes whichever of the four charging dialogs is still showing.
		CloseDialog();
		Brasaria_Statics.CleanBitmap();
		Brasaria_ShowDialog.Clean();
		System.gc();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back;
		switch (keyCode) {
		// Back is consumed and does not finish the activity; instead it asks the user to confirm
		// cancelling with dialog id 3, the same id the CARD_EXIT branch uses.
		case KeyEvent.KEYCODE_BACK:
			Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
					"付费提示！", "确定取消支付？", "是", "否", 
					3);
			Logs.i("info", "Brasaria_ChargingActivity is onKeyDown   code == back");
			back = true;
			break;
		default:
			back = super.onKeyDown(keyCode, event);
			break;
		}
		return back;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * If a progress dialog is already showing, the call does nothing, so its title and message
	 * stay as they were. When back is true the dialog can be cancelled, and cancelling clears
	 * isCanGoCharging, so later flag-gated results such as GETPROTOCOL_FAIL or GO_BANK_UI are
	 * ignored.
	 */
	private void StartProgress(String tip, String msg, final boolean back){
		if(mProgressDialog == null || !mProgressDialog.isShowing()){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(tip);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setIndeterminate(true);
			if(back){
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						isCanGoCharging = false;
						Logs.i("info", "mProgressDialog is onCancel");
					}
				});
			}else{
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.show();
		}
	}
	/**
	 * Does nothing when no progress dialog exists or none is showing, so every branch can call it
	 * without checking first.
	 */
	private void StopProgress(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	// Dispatches the charging flow steps sent by the dialogs and worker threads
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered, and every step is told apart by the "action" extra
			// read next.
			if(intent.getAction().equals("brasaria.android.action.SEND_CHARGING_ACTIVITY")){
				// The extra is compared with equals directly, so every sender must include it.
				String action = intent.getStringExtra("action");
				String carderr;
				if(action.equals("brasaria.android.action.OPEN_NETWORK_SET")){
					Intent intent_ = new Intent("android.settings.WIRELESS_SETTINGS");
					intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opens the system wireless settings so the user can turn on a network after a
					// network-failure dialog.
					startActivityForResult(intent_, 0);
				}else if(action.equals("brasaria.android.action.CLOSE_ACTIVITY")){
					Logs.i("info", "Brasaria_ChargingActivity is finish");
					// The progress dialog cannot be cancelled, and saveset runs on a new thread so
					// that saving the network state happens off the UI thread before the activity
					// finishes.
					StartProgress("", "保存设置...", false);
					ResCode = intent.getIntExtra("charging_res", 0);
					Logs.i("info", "ResCode == " + ResCode);
					new Thread(saveset).start();
				}else if(action.equals("brasaria.android.action.GETPROTOCOL_FAIL")){
					// The failure is shown only if the user has not cancelled the "preparing"
					// progress dialog in the meantime.
					if(isCanGoCharging){
						StopProgress();
						Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
								"付费提示！", "获取协议失败，请稍后重试！", "返回", null, 
								4);
					}
				}else if(action.equals("brasaria.android.action.CHARGING_SUCCESS")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", "支付成功！", "确定", null, 
							5);
				}else if(action.equals("brasaria.android.action.CHARGING_FAIL")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", "支付失败，请稍后重试！", "返回", null, 6);
				}else if(action.equals("brasaria.android.action.SMS_SEND_FAIL")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", "支付过程中有短信未发送成功，您可以返回后重试，发送成功的短信将不会被重复发送！", "返回", null, 6);
				}else if(action.equals("brasaria.android.action.CARD_FAIL")){
					StopProgress();
					// The error text comes from the sender and is shown as the dialog message.
					carderr = intent.getStringExtra("carderr");
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", carderr, "确定", null, 8);
				}else if(action.equals("brasaria.android.action.SETCMWAPAPN_FAIL")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"网络错误！", "请您手动开启移动网络并将APN接入点设置成WAP！", "设置", 
							"取消", 1);
				}else if(action.equals("brasaria.android.action.SETCMNETAPN_FAIL")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"网络错误！", "请您手动开启移动网络并将APN接入点设置成NET！", "设置", 
							"取消", 1);
				}else if(action.equals("brasaria.android.action.SETNET_FAIL")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"网络错误！", "移动网络不存在！请开启WIFI或开启移动网络数据访问功能！", "设置", 
							"取消", 1);
				}else if(action.equals("brasaria.android.action.START_GETPROTOCOL")){
					// This progress dialog can be cancelled, which lets the user abandon the
					// protocol fetch.
					StartProgress("付费提示！", "准备中，请稍等...", true);
					String chargtype = intent.getStringExtra("chargtype");
					// An empty or missing chargtype falls back to the value stored for the user.
					if(chargtype == null || chargtype.equals("")){
						chargtype = Brasaria_Statics.Read_User_Chargtype(Brasaria_ChargingActivity.this);
					}
					String cdid;
					// An id from the launch extras wins; otherwise the id is looked up from the
					// device.
					if(Brasaria_Statics.CdId != null){
						cdid = Brasaria_Statics.CdId;
					}else{
						cdid =  Brasaria_Statics.GetChId(Brasaria_ChargingActivity.this);
					}
					// For example pd=P1, pb=B2, cdid=C3, chargtype=1, gs=G, gu=U gives
					// URL?pd=P1&pb=B2&cd=C3&chargtype=1&gs=G&gu=U. Values are concatenated without
					// URL encoding, and a null field becomes the text "null".
					String Charging_key = URL + "?pd=" + PdId + "&pb=" + PbId + "&cd=" 
										+ cdid + "&chargtype=" + chargtype + "&gs=" 
										+ Gssid + "&gu=" + Gud;
					Logs.i("info", "charging_key == " + Charging_key);
					// Set before the thread starts, so results it broadcasts are not treated as
					// coming after a cancel.
					isCanGoCharging = true;
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartMagagerThread_GetProtocol(1, Charging_key);
				}else if(action.equals("brasaria.android.action.SIM_UNENABLE")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"SIM卡错误！", "您手机中无SIM卡，或者您处于飞行模式，请检查！", "确定", 
							null, 6);
				}else if(action.equals("brasaria.android.action.GO_CARD_CHARGING_UI")){
					// A true getextra lets the screen switch even after the user cancelled,
					// because the flag check is bypassed; the mobile and list branches below
					// follow the same rule.
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info", "canget == " + canget);
					Logs.i("info", "isCanGoCharging == " + isCanGoCharging);
					if(isCanGoCharging || canget){
						Logs.i("info", "go to card UI");
						StopProgress();
						CloseDialog();
						Card_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, false, null);
						Card_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, 
								"brasaria_charging_card", "layout"), 
								0, 0, Brasaria_ShowDialog.UI_Card);
					}
				}else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING_UI")){
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info", "canget == " + canget);
					Logs.i("info", "isCanGoCharging == " + isCanGoCharging);
					if(isCanGoCharging || canget){
						Logs.i("info", "go to mobile UI");
						StopProgress();
						CloseDialog();
						Mobile_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, false, null);
						Mobile_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, 
								"brasaria_charging_mobile", "layout"), 
								0, 0, Brasaria_ShowDialog.UI_Mobile);
					}
				}else if(action.equals("brasaria.android.action.GO_LIST_UI")){
					boolean canget = intent.getBooleanExtra("getextra", false);
					Logs.i("info", "canget == " + canget);
					Logs.i("info", "isCanGoCharging == " + isCanGoCharging);
					if(isCanGoCharging || canget){
						Logs.i("info", "go to list UI");
						StopProgress();
						CloseDialog();
						List_Dialog = new Brasaria_ShowDialog(Brasaria_ChargingActivity.this, false, null);
						List_Dialog.showDialog(Brasaria_GetResId.GetId(Brasaria_ChargingActivity.this, 
								"brasaria_charging_list", "layout"), 
								0, 0, Brasaria_ShowDialog.UI_List);
					}
				}else if(action.equals("brasaria.android.action.GO_MOBILE_CHARGING")){
					// Mobile charging shows a progress dialog that cannot be cancelled and uses
					// the index from the extra, 0 by default.
					int index = intent.getIntExtra("index", 0);
					StartProgress("计费提示", "计费进行中，请稍等...", false);
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByMobile(2, index);
				}else if(action.equals("brasaria.android.action.GO_CARD_CHARGING")){
					StartProgress("计费提示", "计费进行中，时间稍长请等待...", false);
					String cardnumber, cardpassword;
					int index = intent.getIntExtra("index", 0);
					Logs.i("info", "index == " + index);
					cardnumber = intent.getStringExtra("cardnumber");
					Logs.i("info", "cardnumber == " + cardnumber);
					cardpassword = intent.getStringExtra("cardpassword");
					Logs.i("info", "cardpassword set == " + (cardpassword != null && !cardpassword.equals("")));
					// Both fields must be non-empty; otherwise no thread starts and the progress
					// dialog is replaced by an input-error dialog.
					if(cardnumber != null && !cardnumber.equals("") 
							&& cardpassword != null && !cardpassword.equals("")){
						Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
						manager.StartManagerThread_ChargingByCard(3,
																	cardnumber, cardpassword, index);
					}else{
						Logs.i("info", "cardnumber or cardpassword is null");
						StopProgress();
						Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
								"付费提示！", "请输入正确的卡号和密码！", "确定", 
								null, 6);
					}
				}else if(action.equals("brasaria.android.action.GO_BANK_CHARGING")){
					// Bank charging sets the flag again so that the GO_BANK_UI broadcast that
					// follows is accepted.
					StartProgress("计费提示", "计费进行中，请稍等...", true);
					isCanGoCharging = true;
					Brasaria_ManagerThread manager = new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
					manager.StartManagerThread_ChargingByBank(4, "");
				}else if(action.equals("brasaria.android.action.GO_HUAFUBAO_CHARGING")){
					StartProgress("计费提示", "计费进行中，请稍等...", true);
					isCanGoCharging = true;
					new Brasaria_ManagerThread(Brasaria_ChargingActivity.this);
				}else if(action.equals("brasaria.android.action.GO_BANK_UI")){
					// The bank screen opens only if the user did not cancel while the bank job was
					// running.
					if(isCanGoCharging){
						StopProgress();
						String token = intent.getStringExtra("token");
						String trade_no = intent.getStringExtra("trade_no");
						Brasaria_Statics.StartBankUI(Brasaria_ChargingActivity.this, 
								Brasaria_ChargingActivity.this, token, trade_no);
					}
				}else if(action.equals("brasaria.android.action.GO_HUAFUBAO_UI")){
					if(isCanGoCharging){
						// When the plugin package is present, only the progress dialog is closed.
						// Otherwise the bundled apk is written to the SD card and an install
						// prompt is shown, or dialog 11 appears if writing it returned null.
						if(Brasaria_Statics.Get_Huafubao_Pack(Brasaria_ChargingActivity.this)){
							StopProgress();
							intent.getStringExtra("merid");
							intent.getStringExtra("goodsid");
						}else{
							DK_InstallApk install = new DK_InstallApk(Brasaria_ChargingActivity.this);
							File apk = install.WriteAPKToSDCard("huafubao.apk");
							StopProgress();
							if(apk != null){
								install.InstallApkForTip(apk);
							}else{
								Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
										"付费提示！", "安装安全支付插件失败，请检查SD卡是否存在！",
										"确定", null, 11);
							}
						}
					}
				}else if(action.equals("brasaria.android.action.GET_DALLANEX_FAIL")){
					StopProgress();
					String banktip = intent.getStringExtra("banktip");
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", banktip, "确定", 
							null, 10);
				}else if(action.equals("brasaria.android.action.TRY_AGAIN")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", "计费失败并已经成功获取新的计费代码，点击确定" +
									"您可以继续重试！", "确定", 
									null, 9);
				}else if(action.equals("brasaria.android.action.CARD_EXIT")){
					StopProgress();
					Brasaria_Statics.SetDialog(Brasaria_ChargingActivity.this, 
							"付费提示！", "计费失败，点击确定退出计费界面且稍后可以重试！", "确定", 
							null, 3);
				}else if(action.equals("brasaria.android.action.CLOSE_LOADING")){
					StopProgress();
				}
			}
		}
	};
	private void RegisterBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		// From TIRAMISU on, the receiver is registered as not exported, so only this app's own
		// broadcasts reach it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(mBroadcastReceiver, filter);
		}
	}
	/**
	 * Saves the network state recorded in onCreate, then returns ResCode under charging_res with
	 * RESULT_OK and finishes the activity.
	 */
	private Runnable saveset = new Runnable(){
		@Override
		public void run() {
			Brasaria_Statics.SetNetState(Brasaria_ChargingActivity.this, Brasaria_Statics.NetState);
			StopProgress();
			Intent intentres = new Intent();
			intentres.putExtra("charging_res", ResCode);
			Brasaria_ChargingActivity.this.setResult(RESULT_OK, intentres);
			Brasaria_ChargingActivity.this.finish();
		}
	};
	/**
	 * Only dialogs that are showing are closed and set to null; a dialog that exists but is hidden
	 * keeps its reference.
	 */
	private void CloseDialog(){
		if(Main_Dialog != null && Main_Dialog.isShowing()){
			Main_Dialog.closeDialog();
			Main_Dialog = null;
		}
		if(Card_Dialog != null && Card_Dialog.isShowing()){
			Card_Dialog.closeDialog();
			Card_Dialog = null;
		}
		if(Mobile_Dialog != null && Mobile_Dialog.isShowing()){
			Mobile_Dialog.closeDialog();
			Mobile_Dialog = null;
		}
		if(List_Dialog != null && List_Dialog.isShowing()){
			List_Dialog.closeDialog();
			List_Dialog = null;
		}
	}
	@Override
	public void onPayResult(String resultCode, String resultMessage) {
		Logs.i("info", "resultCode == " + resultCode);
		Logs.i("info", "resultMessage == " + resultMessage);
		// Report the bank payment result back to the server
		if(resultCode.equals("0000")){
			StartProgress("", "请稍等...", false);
			new Brasaria_ManagerThread(Brasaria_ChargingActivity.this)
			.StartManagerThread_ChargingByBank(8, 
					"");
		}else if(resultCode.equals("1002")){
			StartProgress("", "请稍等...", false);
			new Brasaria_ManagerThread(Brasaria_ChargingActivity.this)
			.StartManagerThread_ChargingByBank(8, 
					"-1");
		}else if(resultCode.equals("1001")){
			StartProgress("", "请稍等...", false);
			new Brasaria_ManagerThread(Brasaria_ChargingActivity.this)
			.StartManagerThread_ChargingByBank(8, 
					"0");
		}
	}
}
