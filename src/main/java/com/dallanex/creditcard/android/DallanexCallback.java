package com.dallanex.creditcard.android;

/**
 * 支付完成回调
 */
public interface DallanexCallback {
	
	/**
	 * 回调方法
	 * 
	 * @param resultCode 返回码
	 * @param resultMessag 返回信息
	 */
	void onPayResult(String resultCode, String resultMessag);
}
