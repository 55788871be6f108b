/*
 * Starts the charging screen and re-checks payments that the local SSID store records as failed.
 * Start_Brasaria_ChargingActivity passes the ids given to the full constructor to
 * Brasaria_ChargingActivity via startActivityForResult. GetReplenishments reads the failed rows,
 * then a background thread asks the billing server about each SSID, updates the stored result,
 * reports each confirmed one to the server and hands the confirmed rows to a
 * Brasaria_ReplenishmentsResult callback. The short constructor sets only the context, so it
 * serves Query_SSID_INFO and GetReplenishments but not starting the activity.
 */
package brasaria.android.charging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import brasaria.android.https.Brasaria_Go_Cmwap;

import tools.android.logs.Logs;

public class Brasaria_StartChargingActivity {
	private Context mContext;
	private Activity mActivity;
	private final String QueryUrl = "http://billing.example:8080/Billingcentre/ConterBilling?action=querySsid&ssid=";
	private final String SYNOK = "http://billing.example:8080/Billingcentre/ConterBilling?action=printLOG";
	private String PdId,PbId,CdId,PbName,Gssid,Gud;
	private Brasaria_ReplenishmentsResult Res;
	private String[][] ssid_info_fail;
	private String[][] ssid_info_ok;
	private Brasaria_DB_SSID db_ssid;

	public Brasaria_StartChargingActivity(Context context){
		mContext = context;
	}

	public Brasaria_StartChargingActivity(Activity act, Context context, String pdid, String pbid, String cdid, String pbname, String gssid, String gud) {
		mActivity = act;
		mContext = context;
		PdId = pdid;
		PbId = pbid;
		CdId = cdid;
		PbName = pbname;
		Gssid = gssid;
		Gud = gud;
	}

	public void Start_Brasaria_ChargingActivity(){
		Bundle bundle = new Bundle();
		bundle.putString("pdid", PdId);
		bundle.putString("pbid", PbId);
		bundle.putString("cdid", CdId);
		bundle.putString("pbname", PbName);

		bundle.putString("gssid", Gssid);
		bundle.putString("gud", Gud);

		Intent intent = new Intent(mContext, Brasaria_ChargingActivity.class);
		intent.putExtras(bundle);
		// The caller's onActivityResult must match request code 334455 to receive the charging
		// result.
		mActivity.startActivityForResult(intent, 334455);
	}

	public String[][] Query_SSID_INFO(){
		Brasaria_DB_SSID db_ssid = new Brasaria_DB_SSID();
		return db_ssid.GetSSIDAll(mContext);
	}

	public void GetReplenishments(Brasaria_ReplenishmentsResult res){
		Res = res;
		try{
			db_ssid = new Brasaria_DB_SSID();
			// If this throws, ssid_info_fail keeps its earlier value, which is null on a first
			// call.
			ssid_info_fail = db_ssid.GetSSIDFail(mContext, "支付失败");
		}catch(Exception e){
			Logs.i("info", "GetReplenishments e == "+e);
		}

		// With no failed rows the callback runs at once on the caller's thread with null;
		// otherwise it runs later on the worker thread.
		if(ssid_info_fail != null){
			Thread t = new Thread(get_Replenishments);
			t.start();
		}else{
			Res.ReplenishmentsInfo(null);
		}
	}

	private Runnable get_Replenishments = new Runnable() {

		@Override
		public void run() {
			ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map;

			try{
				if(ssid_info_fail != null){
					String queryres; 
					Brasaria_Go_Cmwap go_cmwap = new Brasaria_Go_Cmwap(null);
					if(Brasaria_Statics.IsNetWorkEnable(mContext)){
						if(!Brasaria_Statics.IsWifiNet && !Brasaria_Statics.IsCMNET(mContext)){
							Logs.i("info", "go connect is cmwap");
							go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
						}
					}else{
						if(Brasaria_Statics.SetMobileNetEnable(mContext) && !Brasaria_Statics.IsCMNET(mContext)){
							Logs.i("info", "go connect is cmwap");
							go_cmwap = new Brasaria_Go_Cmwap("10.0.0.172");
						}
					}

					for(int i=0; i<ssid_info_fail.length; i++){
						map = new HashMap<String, String>();
						// Row column 1 holds the SSID, column 4 the pbid and column 5 the price.
						String queryurl = QueryUrl+ssid_info_fail[i][1]+"&ud="+Brasaria_Statics.GetUserId(mContext);
						queryres = go_cmwap.Query_Card(queryurl); //发送协议 查询支付结果
						// "1" is tested first, so a reply containing both digits counts as paid; a
						// reply with neither leaves the row failed for the next run.
						if(queryres.indexOf("1") > -1){
							db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", ssid_info_fail[i][1], "支付成功");
							map.put("db_ssid", ssid_info_fail[i][1]);
							map.put("db_pbid", ssid_info_fail[i][4]);
							map.put("db_price", ssid_info_fail[i][5]);
							list.add(map);
						}else if(queryres.indexOf("2") > -1){
							db_ssid.UpdateAllSSID_PAYRES(mContext, "db_ssid", ssid_info_fail[i][1], "支付失败(Query End)");
						}
					}
					int size = list.size();
					if(size > 0){
						// Each row holds ssid, pbid and price in that order.
						ssid_info_ok = new String[size][3];
						for(int j=0; j<size; j++){
							String[] ssid_ok = new String[3];
							map = list.get(j);
							ssid_ok[0] = map.get("db_ssid");
							ssid_ok[1] = map.get("db_pbid");
							ssid_ok[2] = map.get("db_price");
							ssid_info_ok[j] = ssid_ok;
							
							String url = SYNOK+"&ssid="+ssid_ok[0]+"&billingtype=9"+"&ud="+Brasaria_Statics.GetUserId(mContext);
							go_cmwap.Send_Result(url,null,CdId);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				Logs.i("info", "query ssid is fail");
			}
			// Also reached after an exception; ssid_info_ok is not reset per call, so it may still
			// hold an earlier run's rows when nothing was confirmed this time.
			Res.ReplenishmentsInfo(ssid_info_ok);
		}
	};
}
