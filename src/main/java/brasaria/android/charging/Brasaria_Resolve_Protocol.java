/*
 * Parses a charging server's reply, written in Java properties form, into public static fields and
 * item arrays that other classes read afterwards. Resolve_Protocol drops the previous result,
 * loads the text into Properties and copies single values into its own fields and into
 * Brasaria_Statics. It then scans indexed keys such as MOBILE_CUE_0, MOBILE_CUE_1 to build the
 * mobile, SMS, pay and card arrays, reads the unindexed bank and Huafubao entries, and finally
 * splits the image list. Every value passes through getString, which repairs text that Properties
 * read as ISO-8859-1, and each call replaces the previous parse.
 */
package brasaria.android.charging;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import tools.android.logs.Logs;

 public class Brasaria_Resolve_Protocol{
	 	//手机列表信息关键字
	 	private static int ChargType_index = 0;  //充值方式索引
	 	private static int Item_index = 0;  //分配方案索引
		/**
		 * Key prefixes for each entry type; the first key of each array is the marker whose
		 * presence in the raw text decides whether an entry exists.
		 */
		private static String[] Mobile_Key = {"MOBILE_CUE", "MOBILE_TITLE"};
	 	private static String[] SMS_Key = {"SMS_SPC", "SMS_MSG", "SMS_CUE", "SMS_IMG", "SMS_NUM", "SMS_SYNOK","SMS_BILLING_ID"};
	 	private static String[] Pay_Key = {"PAY_CUE", "PAY_IMG", "PAY_URL", "PAY_REF", "PAY_UAS", "PAY_KEY", "PAY_SYNOK", "PAY_SYNERR", "PAY_SYNUN","PAY_TYPE",
		 						"PAY_LEN", "PAY_DTIME", "PAY_WTIME", "PAY_BILLING_ID"};
		private static String[] Card_Key = {"CARD_CUE", "CARD_NAME", "CARD_PRICE","CARD_NUMBER_NAME","CARD_PASSWORD_NAME","CARD_URL","CARD_SYNOK","CARD_SYNERR","CARD_BILLING_ID","CARD_KEY"};
		private static String[] Bank_Key = {"BANK_CUE", "BANK_PRICE", "BANK_URL", "BANK_SYNOK", "BANK_SYNERR", "BANK_BILLING_ID"};
		private static String[] Huafubao_Key = {"HUAFUBAO_CUE", "HUAFUBAO_PRICE", "HUAFUBAO_URL", "HUAFUBAO_SYNOK", "HUAFUBAO_SYNERR", "HUAFUBAO_BILLING_ID"};

		//图片信息
		public static byte[][] IMG_Bitmap;
		public static String IMG_Text, CUE_Text, Status_Text, CHARG_TYPE_Text; //返回协议的信息
		public static String[] IMG_URL;

		public static Brasaria_Mobile_Item[] mMobile_Item;  //手机数据元素
		public static Brasaria_Card_Item[] mCard_Item;  //充值卡数据元素
		public static Brasaria_Bank_Item mBank_Item;  //网银数据元素
		public static Brasaria_Huafubao_Item mHuafubao_Item;  //话付宝数据元素
		public static Brasaria_ChargType_Item[] mChargType_Item;  //充值方式数据元素

		public static void Resolve_Protocol(String Charging_Result, Context context){
			//生成返回结果
			Logs.i("msg", "*************************************************************************");
			// mChargType_Item is not cleared here, so it keeps the previous parse when the reply
			// has no CHARG_TYPE.
			ChargType_index = 0; //充值方式索引
			Item_index = 0; //内容索引
			//不沿用上次协议的数据
			mMobile_Item = null;
			mCard_Item = null;
			mBank_Item = null;
			mHuafubao_Item = null;
			IMG_URL = null;
			Vector<Object> cv = new Vector<Object>();
			Vector<Object> v = new Vector<Object>();

			Properties p = new Properties();
			try {
				// getBytes uses the platform default charset (UTF-8 on Android), while
				// Properties.load reads bytes as ISO-8859-1; getString undoes that mismatch.
				ByteArrayInputStream bi=new ByteArrayInputStream(Charging_Result.getBytes());
				p.load(bi);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//处理数据
			Status_Text = getString(p, "status");
			Logs.i("msg", "status: "+Status_Text);

			CUE_Text = getString(p, "CUE");
			Logs.i("msg", "CUE: "+CUE_Text);

			//读取SSID用程序价格
			Brasaria_Statics.PRICE = getString(p, "PRICE");
			Logs.i("msg", "PRICE: "+Brasaria_Statics.PRICE);

			Brasaria_Statics.SSID = getString(p, "SSID");
			Logs.i("msg", "SSID: "+Brasaria_Statics.SSID);

			IMG_Text = getString(p, "IMG");
			Logs.i("msg", "IMG: "+IMG_Text);

			Brasaria_Statics.USERID = getString(p, "USERID");
			Logs.i("msg", "USERID: "+Brasaria_Statics.USERID);
			// Only a non-blank, all-digit id is persisted, e.g. "12345" is saved but "abc" or "  "
			// is not.
			if(Brasaria_Statics.USERID != null && isNumeric(Brasaria_Statics.USERID)){
				Brasaria_Statics.SaveUserId(context, Brasaria_Statics.USERID);
			}

			CHARG_TYPE_Text = getString(p, "CHARG_TYPE");
			Logs.i("msg", "CHARG_TYPE: "+CHARG_TYPE_Text);
			// The expected format is name(id) entries joined by '|', e.g. "A(1)|B(2)" gives names
			// A, B and ids 1, 2.
			if(CHARG_TYPE_Text != null && !CHARG_TYPE_Text.equals("")){
				String[] charg_item = CHARG_TYPE_Text.split("\\|");
				mChargType_Item = new Brasaria_ChargType_Item[charg_item.length];
				for(int i=0; i<charg_item.length; i++){
					Brasaria_ChargType_Item item = new Brasaria_ChargType_Item();
					// An entry lacking '(' or ')' makes substring throw, which is not caught here.
					String name = charg_item[i].substring(0, charg_item[i].indexOf("("));
					String id = charg_item[i].substring(charg_item[i].indexOf("(")+1, charg_item[i].indexOf(")"));
					item.Set_ChargType_Name(name);
					item.Set_ChargType_Id(id);
					mChargType_Item[i] = item;
				}
			}

			Brasaria_Statics.SYNOK = getString(p, "SYNOK");
			Logs.i("msg", "SYNOK: "+Brasaria_Statics.SYNOK);

			Brasaria_Statics.SYNERR = getString(p, "SYNERR");
			Logs.i("msg", "SYNERR: "+Brasaria_Statics.SYNERR);

			Brasaria_Statics.SYNQUERY = getString(p, "SYNQUERY");
			Logs.i("msg", "SYNQUERY: "+Brasaria_Statics.SYNQUERY);

			//拼接手机充值方式内容数据
			while(Charging_Result.indexOf(Mobile_Key[0]+"_"+ChargType_index+": ") > -1){
				Brasaria_Mobile_Item m_item = new Brasaria_Mobile_Item();
				for(int k=0; k<Mobile_Key.length; k++){
					String value = getString(p, Mobile_Key[k]+"_"+ChargType_index);
					m_item.Set_Mobile_Item(Mobile_Key[k], value);
					Logs.i("msg", Mobile_Key[k]+": "+value);
				}

				//拼接短信列表数据
				while(Charging_Result.indexOf(SMS_Key[0]+"_"+Item_index+": ") > -1){
					Brasaria_SMS_Item item = new Brasaria_SMS_Item();
					for(int j=0; j<SMS_Key.length; j++){
						String value = getString(p, SMS_Key[j]+"_"+Item_index);
						item.Set_SMS_Item(SMS_Key[j], value);
						Logs.i("msg", SMS_Key[j]+": "+value);
					}
					v.add(item);
					Item_index++;
					Logs.i("info", "Item_index == "+Item_index);
				}
				// v is reused for every list, so it must be cleared after copying; with no entries
				// the item's array is left unset.
				if(v.size()>0){
					m_item.SMS_Item = new Brasaria_SMS_Item[v.size()];
					v.copyInto(m_item.SMS_Item);
					v.clear();
				}
				Item_index = 0;

				//拼接支付列表数据
				while(Charging_Result.indexOf(Pay_Key[0]+"_"+Item_index+": ") > -1){
					Brasaria_Pay_Item item = new Brasaria_Pay_Item();
					for(int j=0; j<Pay_Key.length; j++){
						String value = getString(p, Pay_Key[j]+"_"+Item_index);
						item.Set_Pay_Item(Pay_Key[j], value);
						Logs.i("msg", Pay_Key[j]+": "+value);
					}
					v.add(item);
					Item_index++;
					Logs.i("info", "Item_index == "+Item_index);
				}
				if(v.size()>0){
					m_item.PAY_Item = new Brasaria_Pay_Item[v.size()];
					v.copyInto(m_item.PAY_Item);
					v.clear();
				}
				Item_index = 0;

				//手机充值方式拼接完成
				cv.add(m_item);
				ChargType_index++;
				Logs.i("info", "ChargType_index == "+ChargType_index);
			}
			//集合中的数据转移到结构体中
			if(cv.size()>0){
				mMobile_Item = new Brasaria_Mobile_Item[cv.size()];
				cv.copyInto(mMobile_Item);
				cv.clear();
			}

			//拼接充值卡支付信息数据
			ChargType_index = 0;
			while(Charging_Result.indexOf(Card_Key[0]+"_"+ChargType_index+": ") > -1){
				Brasaria_Card_Item c_item = new Brasaria_Card_Item();
				for(int k=0; k<Card_Key.length; k++){
					String value = getString(p, Card_Key[k]+"_"+ChargType_index);
					c_item.Set_Card_Item(Card_Key[k], value);
					Logs.i("msg", Card_Key[k]+": "+value);
				}
				v.add(c_item);
				ChargType_index++;
				Logs.i("info", "ChargType_index == "+ChargType_index);
			}
			if(v.size()>0){
				mCard_Item = new Brasaria_Card_Item[v.size()];
				v.copyInto(mCard_Item);
				v.clear();
			}

			ChargType_index = 0;
			//拼接网银支付信息数据
			if(Charging_Result.indexOf(Bank_Key[0]) > -1){
				mBank_Item = new Brasaria_Bank_Item();
				for(int k=0; k<Bank_Key.length; k++){
					String value = getString(p, Bank_Key[k]);
					mBank_Item.Set_Bank_Item(Bank_Key[k], value);
					Logs.i("msg", Bank_Key[k]+": "+value);
				}
			}

			//拼接话付宝支付信息数据
			if(Charging_Result.indexOf(Huafubao_Key[0]) > -1){
				mHuafubao_Item = new Brasaria_Huafubao_Item();
				for(int k=0; k<Huafubao_Key.length; k++){
					String value = getString(p, Huafubao_Key[k]);
					mHuafubao_Item.Set_Huafubao_Item(Huafubao_Key[k], value);
					Logs.i("msg", Huafubao_Key[k]+": "+value);
				}
			}

			Logs.i("msg", "*********************************************************************************");
			//处理图片数据
			GetByte_Bitmap();
		}

		/**
		 * Splits IMG on '|', e.g. "a.png|b.png" gives two URLs; IMG_URL stays null when IMG is
		 * absent, since it was cleared at the start.
		 */
		private static void GetByte_Bitmap(){
			//拆分图片地址列表
			if(IMG_Text != null){
				IMG_URL = IMG_Text.split("\\|");
			}
		}

	    /**
	     * True only for a non-blank string made entirely of digits; "12 " fails because matches
	     * tests the whole string, and "" fails the trim test.
	     */
	    private static boolean isNumeric(String str) {
		    if (str.trim().length() > 0 && str.matches("\\d*"))
		        return true;
		    return false;
		}

		//属性值按ISO-8859-1读入, 转回UTF-8
		private static String getString(Properties p, String key){
	        String res = p.getProperty(key);
	        if(res == null){
	        	return null;
	        }else{
		        try {
					res = new String(res.getBytes("ISO-8859-1"),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	        }
			return res;
		}
}
