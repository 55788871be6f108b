package brasaria.android.charging;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.SmsManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import brasaria.android.https.Brasaria_ClientProxy_Dk;
import brasaria.android.https.Brasaria_Go_Cmwap;

import tools.android.logs.Logs;
import tools.android.secret.DK_CreateSecret;

/**
 * Runs one step of the payment on its own thread and answers Brasaria_ChargingActivity with the
 * broadcasts its receiver handles. Server answers: the protocol's "status: 0" is usable; a sync or
 * query answer holding "1" is paid; a card answers "1|text" paid or "0|reason"; a bank token
 * request answers "1|token|trade_no" or "0|reason".
 */
@SuppressWarnings("deprecation")
public class Brasaria_ManagerThread implements Runnable {
	private static final String PROXY = "10.0.0.172";
	private static final String SMS_SENT = "brasaria.android.action.SMS_SENT";
	private static final int SMS_WAIT = 30;  //秒
	private static String ProtocolUrl;  //最近一次的协议请求
	private static String SavedSsid;  //最近写入Brasaria_DB_SSID的SSID
	private Activity mActivity;
	private int Type, Index;
	private String Url, Number, Password;

	public Brasaria_ManagerThread(Activity activity) {
		mActivity = activity;
	}

	public void StartMagagerThread_GetProtocol(int type, String url) {
		Type = type;
		Url = url;
		new Thread(this).start();
	}

	public void StartManagerThread_ChargingByMobile(int type, int index) {
		Type = type;
		Index = index;
		new Thread(this).start();
	}

	public void StartManagerThread_ChargingByCard(int type, String number, String password, int index) {
		Type = type;
		Number = number;
		Password = password;
		Index = index;
		new Thread(this).start();
	}

	/** type 4 asks for the bank's token; type 8 reports the bank's result: "" paid, "0" cancelled, "-1" failed. */
	public void StartManagerThread_ChargingByBank(int type, String code) {
		Type = type;
		Url = code;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try{
			Brasaria_Go_Cmwap net = Net();
			if(net == null){
				Send("SETNET_FAIL");
			}else if(Type == 1){
				GetProtocol(net);
			}else if(Type == 2){
				Mobile(net);
			}else if(Type == 3){
				Card(net);
			}else if(Type == 4){
				Bank(net);
			}else if(Type == 8){
				BankResult(net);
			}
		}catch(Exception e){
			Logs.i("info", "ManagerThread type " + Type + " e == " + e);
			Send(Type == 1 ? "GETPROTOCOL_FAIL" : Type == 3 ? "CARD_EXIT" : "CHARGING_FAIL");
		}
	}

	// 无网络时null；非WIFI且非cmnet时经WAP网关
	private Brasaria_Go_Cmwap Net() {
		if(Brasaria_Statics.IsNetWorkEnable(mActivity)){
			return new Brasaria_Go_Cmwap(!Brasaria_Statics.IsWifiNet && !Brasaria_Statics.IsCMNET(mActivity) ? PROXY : null);
		}else if(Brasaria_Statics.SetMobileNetEnable(mActivity)){
			return new Brasaria_Go_Cmwap(!Brasaria_Statics.IsCMNET(mActivity) ? PROXY : null);
		}
		return null;
	}

	private void GetProtocol(Brasaria_Go_Cmwap net) throws Exception {
		if(!Protocol(net, Url)){
			Send("GETPROTOCOL_FAIL");
			return;
		}
		if(Brasaria_Resolve_Protocol.IMG_Text != null){
			String[] urls = Brasaria_Resolve_Protocol.IMG_URL;
			byte[][] data = new byte[urls.length][];
			Bitmap[] bitmaps = new Bitmap[urls.length];
			for(int i=0; i<urls.length; i++){
				try{
					data[i] = net.Client(urls[i]).call();
					bitmaps[i] = BitmapFactory.decodeByteArray(data[i], 0, data[i].length);
				}catch(Exception e){
					Logs.i("info", "image " + urls[i] + " e == " + e);
				}
			}
			Brasaria_Resolve_Protocol.IMG_Bitmap = data;
			Brasaria_Statics.Brasaria_Bitmap = bitmaps;
		}
		Brasaria_ChargType_Item[] types = Brasaria_Resolve_Protocol.mChargType_Item;
		String id = types[0].Get_ChargType_Id();
		if(types.length > 1){
			Send("GO_LIST_UI");
		}else if(id.equals("1") && Brasaria_Resolve_Protocol.mMobile_Item != null){
			Send("GO_MOBILE_CHARGING_UI");
		}else if(id.equals("2") && Brasaria_Resolve_Protocol.mCard_Item != null){
			Send("GO_CARD_CHARGING_UI");
		}else if(id.equals("3") && Brasaria_Resolve_Protocol.mBank_Item != null){
			Send("GO_BANK_CHARGING");
		}else if(id.equals("6") && Brasaria_Resolve_Protocol.mHuafubao_Item != null){
			Send("GO_HUAFUBAO_CHARGING");
		}else{
			Send("GETPROTOCOL_FAIL");
		}
	}

	// 请求并解析协议，协议可用时返回true
	private boolean Protocol(Brasaria_Go_Cmwap net, String url) throws Exception {
		ProtocolUrl = url;
		String info = Brasaria_Statics.PhoneInfo;
		String res = net.Query_Card(url + (info == null ? "" : "&" + info) + "&ud=" + Brasaria_Statics.GetUserId(mActivity));
		Brasaria_Resolve_Protocol.Resolve_Protocol(res, mActivity);
		String types = Brasaria_Resolve_Protocol.CHARG_TYPE_Text;
		return "0".equals(Brasaria_Resolve_Protocol.Status_Text) && types != null && !types.equals("");
	}

	private void Mobile(Brasaria_Go_Cmwap net) throws Exception {
		Brasaria_Mobile_Item item = Brasaria_Resolve_Protocol.mMobile_Item[Index];
		if(item.SMS_Item != null && Brasaria_Statics.getSimType(mActivity) < 0){
			Send("SIM_UNENABLE");
			return;
		}
		Keep();
		Brasaria_Pay_Item[] pays = item.PAY_Item;
		for(; pays != null && Brasaria_Statics.HttpPay_Index < pays.length; Brasaria_Statics.HttpPay_Index++){
			if(!Visit(net, pays[Brasaria_Statics.HttpPay_Index])){
				Report(net, Brasaria_Statics.SYNERR, pays[Brasaria_Statics.HttpPay_Index].Get_PAY_BILLING_ID(), "");
				Send("CHARGING_FAIL");
				return;
			}
		}
		if(item.SMS_Item != null){
			for(Brasaria_SMS_Item sms : item.SMS_Item){
				if(!sms.Sent){
					sms.Sent = SendSms(sms);
					if(!sms.Sent){
						Report(net, Brasaria_Statics.SYNERR, sms.Get_SMS_BILLING_ID(), "");
						Send("SMS_SEND_FAIL");
						return;
					}
					Report(net, sms.Get_SMS_SYNOK(), sms.Get_SMS_BILLING_ID(), "");
				}
			}
		}
		String res = Report(net, Brasaria_Statics.SYNOK, "1", "");
		Done(res.indexOf("1") > -1 || Query(net));
	}

	// 按访问项的限制访问一次，连接失败时返回false
	private boolean Visit(Brasaria_Go_Cmwap net, Brasaria_Pay_Item pay) throws Exception {
		String state;
		try{
			Brasaria_ClientProxy_Dk client = net.Client(pay.Get_PAY_URL());
			if(pay.Get_PAY_UAS() != null){
				client.setHeader("User-Agent", pay.Get_PAY_UAS());
			}
			if(pay.Get_PAY_REF() != null){
				client.setHeader("Referer", pay.Get_PAY_REF());
			}
			if("POST".equalsIgnoreCase(pay.Get_PAY_TYPE())){
				client.setPostValue(pay.Get_PAY_KEY() == null ? new byte[0] : pay.Get_PAY_KEY().getBytes("UTF-8"));
			}
			client.isdown(true, Num(pay.Get_PAY_LEN(), -1));
			client.issettime(Num(pay.Get_PAY_DTIME(), 0));
			client.call();
			state = client.GetState()[0];
		}catch(Exception e){
			Logs.i("info", "pay visit e == " + e);
			Report(net, pay.Get_PAY_SYNERR(), pay.Get_PAY_BILLING_ID(), "");
			return false;
		}
		Report(net, "200".equals(state) ? pay.Get_PAY_SYNOK() : pay.Get_PAY_SYNUN(), pay.Get_PAY_BILLING_ID(), "");
		Thread.sleep(Num(pay.Get_PAY_WTIME(), 0) * 1000L);
		return true;
	}

	private boolean SendSms(Brasaria_SMS_Item sms) throws Exception {
		int num = Math.max(1, Num(sms.Get_SMS_NUM(), 1));
		for(int i=0; i<num; i++){
			final boolean[] ok = new boolean[1];
			final CountDownLatch done = new CountDownLatch(1);
			BroadcastReceiver receiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					ok[0] = getResultCode() == Activity.RESULT_OK;
					done.countDown();
				}
			};
			IntentFilter filter = new IntentFilter(SMS_SENT);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
				mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}else{
				mActivity.registerReceiver(receiver, filter);
			}
			try{
				Intent intent = new Intent(SMS_SENT).setPackage(mActivity.getPackageName());
				PendingIntent sent = PendingIntent.getBroadcast(mActivity, 0, intent,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				SmsManager.getDefault().sendTextMessage(sms.Get_SMS_SPC(), null, sms.Get_SMS_MSG(), sent, null);
				done.await(SMS_WAIT, TimeUnit.SECONDS);
			}catch(Exception e){
				Logs.i("info", "SendSms e == " + e);
			}finally{
				mActivity.unregisterReceiver(receiver);
			}
			Logs.i("info", "sms " + (i + 1) + "/" + num + " sent == " + ok[0]);
			if(!ok[0]){
				return false;
			}
		}
		return true;
	}

	private void Card(Brasaria_Go_Cmwap net) throws Exception {
		Brasaria_Card_Item card = Brasaria_Resolve_Protocol.mCard_Item[Index];
		Keep();
		String password = Password;
		if(card.Get_CARD_KEY() != null && !card.Get_CARD_KEY().equals("")){
			password = DK_CreateSecret.EncryptByDESFromStringKey(Password, card.Get_CARD_KEY());
		}
		String price = card.Get_CARD_PRICE() == null || card.Get_CARD_PRICE().equals("") ? Brasaria_Statics.PRICE : card.Get_CARD_PRICE();
		String res = null;
		try{
			res = net.Query_Card(card.Get_CARD_URL() + "&" + card.Get_CARD_NUMBER_NAME() + "=" + URLEncoder.encode(Number, "UTF-8")
					+ "&" + card.Get_CARD_PASSWORD_NAME() + "=" + URLEncoder.encode(password, "UTF-8")
					+ "&ssid=" + Brasaria_Statics.SSID + "&ud=" + Brasaria_Statics.GetUserId(mActivity) + "&price=" + price);
		}catch(Exception e){
			Logs.i("info", "card e == " + e);
		}
		if(res != null && res.startsWith("1|")){
			Report(net, card.Get_CARD_SYNOK(), card.Get_CARD_BILLING_ID(), "");
			Done(true);
		}else if(res != null && res.startsWith("0|")){
			Report(net, card.Get_CARD_SYNERR(), card.Get_CARD_BILLING_ID(), "");
			Intent i = Brasaria_Statics.ActionIntent(mActivity, "CARD_FAIL");
			i.putExtra("carderr", res.substring(2));
			mActivity.sendBroadcast(i);
		}else{
			// 无结果：取得新的计费代码后可重试
			Send(Protocol(net, ProtocolUrl) ? "TRY_AGAIN" : "CARD_EXIT");
		}
	}

	private void Bank(Brasaria_Go_Cmwap net) throws Exception {
		Brasaria_Bank_Item bank = Brasaria_Resolve_Protocol.mBank_Item;
		Keep();
		String price = bank.Get_BANK_PRICE() == null || bank.Get_BANK_PRICE().equals("") ? Brasaria_Statics.PRICE : bank.Get_BANK_PRICE();
		String[] res = {""};
		try{
			res = net.Query_Card(bank.Get_BANK_URL() + "&ssid=" + Brasaria_Statics.SSID
					+ "&ud=" + Brasaria_Statics.GetUserId(mActivity) + "&price=" + price).split("\\|");
		}catch(Exception e){
			Logs.i("info", "bank e == " + e);
		}
		Intent i;
		if(res.length >= 3 && res[0].equals("1")){
			i = Brasaria_Statics.ActionIntent(mActivity, "GO_BANK_UI");
			i.putExtra("token", res[1]);
			i.putExtra("trade_no", res[2]);
		}else{
			i = Brasaria_Statics.ActionIntent(mActivity, "GET_DALLANEX_FAIL");
			i.putExtra("banktip", res.length > 1 ? res[1] : "获取支付信息失败，请稍后重试！");
		}
		mActivity.sendBroadcast(i);
	}

	private void BankResult(Brasaria_Go_Cmwap net) throws Exception {
		Brasaria_Bank_Item bank = Brasaria_Resolve_Protocol.mBank_Item;
		boolean ok = Url.equals("");
		Report(net, ok ? bank.Get_BANK_SYNOK() : bank.Get_BANK_SYNERR(), bank.Get_BANK_BILLING_ID(), "&code=" + Url);
		Done(ok && Query(net));
	}

	// 本次的SSID记入Brasaria_DB_SSID，先记为支付失败
	private void Keep() {
		String ssid = Brasaria_Statics.SSID;
		if(ssid != null && !ssid.equals(SavedSsid)){
			new Brasaria_DB_SSID().AddAllSSID(mActivity, new String[]{
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), ssid,
					Brasaria_Statics.PdId, Brasaria_Statics.CdId, Brasaria_Statics.PbId, Brasaria_Statics.PRICE, "支付失败"});
			SavedSsid = ssid;
		}
	}

	private void Done(boolean paid) {
		if(paid){
			new Brasaria_DB_SSID().UpdateAllSSID_PAYRES(mActivity, "db_ssid", Brasaria_Statics.SSID, "支付成功");
		}
		Send(paid ? "CHARGING_SUCCESS" : "CHARGING_FAIL");
	}

	private boolean Query(Brasaria_Go_Cmwap net) throws Exception {
		return Brasaria_Statics.SYNQUERY != null && net.Query_Card(Brasaria_Statics.SYNQUERY + "&ssid=" + Brasaria_Statics.SSID
				+ "&ud=" + Brasaria_Statics.GetUserId(mActivity)).indexOf("1") > -1;
	}

	// 向同步地址报告，返回服务器的回答
	private String Report(Brasaria_Go_Cmwap net, String url, String billingid, String more) {
		if(url == null || url.equals("")){
			return "";
		}
		try{
			return net.Send_Result(url + "&ssid=" + Brasaria_Statics.SSID + "&billingtype=" + billingid
					+ "&ud=" + Brasaria_Statics.GetUserId(mActivity) + more, null, Brasaria_Statics.CdId);
		}catch(Exception e){
			Logs.i("info", "report " + url + " e == " + e);
			return "";
		}
	}

	private void Send(String action) {
		mActivity.sendBroadcast(Brasaria_Statics.ActionIntent(mActivity, action));
	}

	private static int Num(String s, int def) {
		try{
			return Integer.parseInt(s.trim());
		}catch(Exception e){
			return def;
		}
	}
}
