package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Entry point for starting a payment; the outcome arrives through DallanexCallback, not through the
 * return value of pay.
 */
public class Dallanex {
	public static final String RESULTCODE = "resultCode";
	public static final String RESULTMESSAGE = "resultMessage";

	public static final String RESULTCODE_SUCCESS = "0000";
	public static final String RESULTCODE_CANCEL = "1001";
	public static final String RESULTCODE_PAYFAILED = "1002";

	public static final String RESULTMESSAGE_SUCCESS = " 支付成功";
	public static final String RESULTMESSAGE_CANCEL = "用户取消支付";
	public static final String RESULTMESSAGE_PAYFAILED = "支付失败";
	public static final String KEY_NOTIFYURL = "notifyUrl";
	/**
	 * Static, so it outlives this object; every pay call with a non-empty tradeNo replaces it.
	 */
	public static DallanexCallback callback;

	/**
	 * Returns false and starts nothing when tradeNo is null or empty; otherwise it stores the
	 * callback first and then launches DallanexActivity.
	 */
	public boolean pay(Context context, String tradeNo,
			DallanexCallback dallanexCallback) {
		boolean flag = false;
		if (!TextUtils.isEmpty(tradeNo)) {
			callback = dallanexCallback;
			Intent intent = new Intent();
			// The extra key is spelled "tradNo"; whoever reads the extra must use the same
			// spelling.
			intent.putExtra("tradNo", tradeNo);
			intent.setClass(context, DallanexActivity.class);
			context.startActivity(intent);
			flag = true;
		}
		return flag;
	}
}
