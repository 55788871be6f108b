/*
 * Holds the values of a card payment request as plain strings with getters and setters: card
 * number, holder identity, expiry, CVV2 and withdrawal password. HttpDataReqUtil.getReqPairs reads
 * the declared fields by reflection. Each field name becomes a parameter key and each value its
 * value, and the whole text is then encrypted as one block.
 */
package com.dallanex.creditcard.android.data;

import com.dallanex.creditcard.android.SendBase;

public class ConfirmSend extends SendBase {
	/**
	 * Static, so getBeanKeyValue skips it and it never appears in the request text.
	 */
	private static final long serialVersionUID = 5719241575029999917L;
	private String tradeNo;// 商户交易流水号
	private String merId;// 商户号
	private String cardId;// 卡号
	private String mobileId;// 手机号
	private String secretCardId;// 加密信用卡号
	private String binBankId;// 银行缩写
	private String gateId;// 银行代码
	private String cardHolder;// 持卡人姓名
	private String cardType;// 银行卡种
	private String identityType;// 证件类型
	private String identityCode;// 证件号码
	private String validDate;// 有效期
	private String cvv2;// 交易验证码
	/**
	 * Like every String field here, a null value is still sent, as an empty value: an unset
	 * password yields password= in the plain text.
	 */
	private String password;// 取款密码
	private String isHistory;// 是否备案历史卡

	/**
	 * The accessor is spelled binBankID, but the request key comes from the field name, so the
	 * value is sent as binBankId.
	 */
	public String getBinBankID() {
		return binBankId;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCvv2() {
		return cvv2;
	}

	public String getGateId() {
		return gateId;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public String getIdentityType() {
		return identityType;
	}

	public String getIsHistory() {
		return isHistory;
	}

	public String getMerId() {
		return merId;
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getPassword() {
		return password;
	}

	public String getSecretCardId() {
		return secretCardId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getValidDate() {
		return validDate;
	}

	/**
	 * Writes the binBankId field; renaming the field, not this method, would change the key that
	 * is sent.
	 */
	public void setBinBankID(String binBankID) {
		this.binBankId = binBankID;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setGateId(String gateId) {
		this.gateId = gateId;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setIsHistory(String isHistory) {
		this.isHistory = isHistory;
	}

	public void setMerId(String merid) {
		this.merId = merid;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSecretCardId(String secretCardId) {
		this.secretCardId = secretCardId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
}
