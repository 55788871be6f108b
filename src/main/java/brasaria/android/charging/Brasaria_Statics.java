package brasaria.android.charging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dallanex.creditcard.android.Dallanex;
import com.dallanex.creditcard.android.DallanexCallback;


import tools.android.logs.Logs;

/**
 * Shared state of the charging screens, the user's saved settings and the phone and network checks.
 */
@SuppressWarnings("deprecation")
public class Brasaria_Statics {
	//支付结果(charging_res)
	public static final int RESULT_PAID = 10000;
	public static final int RESULT_CANCEL = 10001;
	public static final int RESULT_FAILED = 10002;

	public static String PhoneNumber, PhoneInfo;
	public static String PRICE, USERID, SSID, SYNOK, SYNERR, SYNQUERY;
	public static String PbName, PdId, PbId, CdId;
	public static boolean NetState, isTabletDevice, IsWifiNet;
	public static int SimType;
	public static int HttpPay_Index;
	public static Bitmap[] Brasaria_Bitmap;

	private static final String PREFS = "brasaria_charging";
	private static TelephonyManager mTelephony;
	private static PhoneStateListener mListener;

	/**
	 * type 1: yes opens the network settings, no cancels the payment; 3: yes cancels the payment;
	 * 4: closes as failed; 5: closes as paid; any other type only closes the dialog.
	 */
	public static void SetDialog(final Context context, String title, String msg, String yes, String no, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(msg).setCancelable(false);
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(type == 1){
					context.sendBroadcast(ActionIntent(context, "OPEN_NETWORK_SET"));
				}else if(type == 3){
					Close(context, RESULT_CANCEL);
				}else if(type == 4){
					Close(context, RESULT_FAILED);
				}else if(type == 5){
					Close(context, RESULT_PAID);
				}
			}
		});
		if(no != null){
			builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(type == 1){
						Close(context, RESULT_CANCEL);
					}
				}
			});
		}
		builder.show();
	}

	private static void Close(Context context, int res) {
		Intent i = ActionIntent(context, "CLOSE_ACTIVITY");
		i.putExtra("charging_res", res);
		context.sendBroadcast(i);
	}

	// 发给Brasaria_ChargingActivity的广播
	static Intent ActionIntent(Context context, String action) {
		Intent i = new Intent("brasaria.android.action.SEND_CHARGING_ACTIVITY");
		i.setPackage(context.getPackageName());
		i.putExtra("action", "brasaria.android.action." + action);
		return i;
	}

	public static String GetSDCardPath() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().toString() : null;
	}

	private static SharedPreferences Prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void Save(Context context, String key, String value) {
		Prefs(context).edit().putString(key, value).commit();
	}

	public static String GetUserId(Context context) {
		return Prefs(context).getString("userid", "");
	}

	public static void SaveUserId(Context context, String userid) {
		Save(context, "userid", userid);
	}

	public static void SavePhoneNumber(Context context, String number) {
		Save(context, "phonenumber", number);
	}

	/** The charge type the user chose to keep; "0" lets the server offer them all. */
	public static String Read_User_Chargtype(Context context) {
		return Prefs(context).getString("chargtype", "0");
	}

	public static void Write_User_Chargtype(Context context, String chargtype) {
		Save(context, "chargtype", chargtype);
	}

	public static String GetChId(Context context) {
		return Prefs(context).getString("chid", "0");
	}

	/** Whether a network is connected; IsWifiNet tells whether it is Wi-Fi. */
	public static boolean IsNetWorkEnable(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		IsWifiNet = ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
		return ni != null && ni.isConnected();
	}

	/** A mobile connection that needs no WAP gateway. */
	public static boolean IsCMNET(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE
				&& (ni.getExtraInfo() == null || ni.getExtraInfo().toLowerCase().indexOf("wap") < 0);
	}

	/** Turns mobile data on where the phone lets it, and waits a while for a connection. */
	public static boolean SetMobileNetEnable(Context context) {
		if(SetData(context, true)){
			for(int i=0; i<10 && !IsNetWorkEnable(context); i++){
				try{
					Thread.sleep(500);
				}catch(InterruptedException e){
					break;
				}
			}
		}
		return IsNetWorkEnable(context);
	}

	/** Whether mobile data is on. */
	public static boolean GetNetState(Context context) {
		try{
			return Build.VERSION.SDK_INT >= 26 && Telephony(context).isDataEnabled();
		}catch(Exception e){
			return false;
		}
	}

	/** Puts mobile data back as GetNetState found it. */
	public static void SetNetState(Context context, boolean state) {
		if(GetNetState(context) != state){
			SetData(context, state);
		}
	}

	// 系统不允许切换移动数据时返回false
	private static boolean SetData(Context context, boolean on) {
		try{
			if(Build.VERSION.SDK_INT >= 26){
				Telephony(context).setDataEnabled(on);
				return true;
			}
		}catch(Exception e){
			Logs.i("info", "setDataEnabled e == " + e);
		}
		return false;
	}

	private static TelephonyManager Telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static void ListenPhoneState_Network(final Context context) {
		mTelephony = Telephony(context);
		mListener = new PhoneStateListener(){
			@Override
			public void onDataConnectionStateChanged(int state) {
				Logs.i("info", "network == " + IsNetWorkEnable(context) + ", wifi == " + IsWifiNet);
			}
		};
		mTelephony.listen(mListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	public static void UnListenPhoneState_Network() {
		if(mTelephony != null){
			mTelephony.listen(mListener, PhoneStateListener.LISTEN_NONE);
			mTelephony = null;
			mListener = null;
		}
	}

	public static boolean isTabletDevice_1(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isTabletDevice_2(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / dm.xdpi, y = dm.heightPixels / dm.ydpi;
		return Math.sqrt(x * x + y * y) >= 7.0;
	}

	/** -1 no usable SIM (or flight mode), 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another. */
	public static int getSimType(Context context) {
		TelephonyManager tm = Telephony(context);
		if(tm.getSimState() != TelephonyManager.SIM_STATE_READY
				|| (Build.VERSION.SDK_INT >= 17
						? Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0)
						: Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)) != 0){
			return -1;
		}
		String op = tm.getSimOperator();
		if(op == null){
			return 0;
		}else if(op.equals("46000") || op.equals("46002") || op.equals("46007")){
			return 1;
		}else if(op.equals("46001") || op.equals("46006")){
			return 2;
		}else if(op.equals("46003") || op.equals("46005") || op.equals("46011")){
			return 3;
		}
		return 0;
	}

	/** The phone's details sent with the protocol request; ptm is the phone number, "null" when unknown. */
	public static String getPhoneInfo(Context context) {
		PhoneNumber = Prefs(context).getString("phonenumber", null);
		if(PhoneNumber == null){
			try{
				String line1 = Telephony(context).getLine1Number();
				if(line1 != null && line1.startsWith("+86")){
					line1 = line1.substring(3);
				}
				PhoneNumber = isMobile(line1) ? line1 : null;
			}catch(Exception e){
				Logs.i("info", "getLine1Number e == " + e);
			}
		}
		return "ptm=" + PhoneNumber + "&sim=" + SimType;
	}

	/** A mainland mobile number: 11 digits, 13 to 19 first. */
	public static boolean isMobile(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/** Frees the protocol's images; the gallery keeps its own copies. */
	public static void CleanBitmap() {
		if(Brasaria_Bitmap != null){
			for(Bitmap b : Brasaria_Bitmap){
				if(b != null){
					b.recycle();
				}
			}
			Brasaria_Bitmap = null;
		}
	}

	public static void StartBankUI(Activity activity, DallanexCallback callback, String token, String tradeNo) {
		Logs.i("info", "StartBankUI token == " + token + ", tradeNo == " + tradeNo);
		if(!new Dallanex().pay(activity, tradeNo, callback)){
			Intent i = ActionIntent(activity, "GET_DALLANEX_FAIL");
			i.putExtra("banktip", "获取支付信息失败，请稍后重试！");
			activity.sendBroadcast(i);
		}
	}

	public static boolean Get_Huafubao_Pack(Context context) {
		try{
			context.getPackageManager().getPackageInfo("com.umpay.huafubao", 0);
			return true;
		}catch(Exception e){
			return false;
		}
	}
}
