/*
 * Holds the values of a start-up request: trade number, phone number, app and device identifiers,
 * key versions, client data and channel. HttpDataReqUtil.getReqPairs turns each declared field
 * into a name=value pair of the request text. The fields declared in the direct superclass follow
 * these.
 */
package com.dallanex.creditcard.android.data;

import com.dallanex.creditcard.android.SendBase;

public class InitializeSend extends SendBase {
	/**
	 * Static, so it is left out of the request text.
	 */
	private static final long serialVersionUID = 8167549925690403642L;
	private String tradeNo;// 商户交易流水号
	private String mobileId;// 手机号
	private String appId;// app编号
	private String systemVersion;// 系统版本号
	private String payElements;// 交易要素
	/**
	 * The field names, not the comments, are the request keys, so renaming umpKeyVersion or
	 * upopKeyVersion changes what is sent.
	 */
	private String umpKeyVersion;// 移动支付密钥版本
	private String upopKeyVersion;// 快捷支付密钥版本
	/**
	 * An unset identifier is still sent, as an empty value: a null imsi yields imsi= in the text.
	 */
	private String imsi;// 国际移动用户识别码
	private String mobileType;// 手机型号
	private String clientVersion;// 客户端版本
	private String clientType;// 客户端类型
	private String terminalId;// 终端号
	private String imei;// 国际移动设备识别码
	/**
	 * A value is sent with content only if it is a String or an enum; a field of any other type
	 * added here would be sent empty.
	 */
	private String channelId;// 支付渠道

	public String getAppId() {
		return appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getClientType() {
		return clientType;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getMobileType() {
		return mobileType;
	}

	public String getPayElements() {
		return payElements;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getUmpKeyVersion() {
		return umpKeyVersion;
	}

	public String getUpopKeyVersion() {
		return upopKeyVersion;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setPayElements(String payElements) {
		this.payElements = payElements;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setUmpKeyVersion(String umpKeyVersion) {
		this.umpKeyVersion = umpKeyVersion;
	}

	public void setUpopKeyVersion(String upopKeyVersion) {
		this.upopKeyVersion = upopKeyVersion;
	}
}
