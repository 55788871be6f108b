/*
 * Holds the values parsed from a reply: order, merchant, amount, card data, two bank lists,
 * terminal id, and the newest version and sequence values. HttpDataRecUtil.getData creates it and
 * fills each field whose name matches a direct child element of the reply root, so element names
 * and field names must agree for a field to be filled. Elements that are missing or empty leave
 * their field null.
 */
package com.dallanex.creditcard.android.data;

import com.dallanex.creditcard.android.data.core.ReceiveResult;

import java.util.ArrayList;

/**
 * Needs a public no-argument constructor, because HttpDataRecUtil builds it with
 * Class.newInstance; the implicit constructor serves for that now.
 */
public class InitializeReceive extends ReceiveResult {

	private static final long serialVersionUID = -4677642600750020752L;
	private String mobileId;// 手机号
	private String orderId;// 订单号
	private String merName;// 商户名称
	private String merId;// 商户号
	private String goodsName;// 商品名称
	/**
	 * Kept as the reply's text without parsing; a caller that needs a number must convert it.
	 */
	private String amount;// 交易金额
	private String orderDate;// 订单日期
	private String cardId;// 卡号
	private String binBankId;// 银行缩写
	private String cardType; // 银行卡支付类型
	/**
	 * Filled through the parser's list branch: each child element under debitBankList becomes one
	 * BankBean, whose fields are set from that child's own elements by name.
	 */
	private ArrayList<BankBean> debitBankList;// 借记卡列表

	public String getAmount() {
		return amount;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBinBankId() {
		return binBankId;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardType() {
		return cardType;
	}

	public ArrayList<BankBean> getCreditBankList() {
		return creditBankList;
	}

	public ArrayList<BankBean> getDebitBankList() {
		return debitBankList;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getMerId() {
		return merId;
	}

	public String getMerName() {
		return merName;
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getNewestUmpSeq() {
		return newestUmpSeq;
	}

	public String getNewestUmpVer() {
		return newestUmpVer;
	}

	public String getNewestUpopSeq() {
		return newestUpopSeq;
	}

	public String getNewestUpopVer() {
		return newestUpopVer;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBinBankId(String binBankId) {
		this.binBankId = binBankId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCreditBankList(ArrayList<BankBean> creditBankList) {
		this.creditBankList = creditBankList;
	}

	public void setDebitBankList(ArrayList<BankBean> debitBankList) {
		this.debitBankList = debitBankList;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setNewestUmpSeq(String newestUmpSeq) {
		this.newestUmpSeq = newestUmpSeq;
	}

	public void setNewestUmpVer(String newestUmpVer) {
		this.newestUmpVer = newestUmpVer;
	}

	public void setNewestUpopSeq(String newestUpopSeq) {
		this.newestUpopSeq = newestUpopSeq;
	}

	public void setNewestUpopVer(String newestUpopVer) {
		this.newestUpopVer = newestUpopVer;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Read from an element named creditBankList in the same way as debitBankList. The parser asks
	 * FieldGenericTypes for this field's element class, so it must stay a parameterized list.
	 */
	private ArrayList<BankBean> creditBankList;// 贷记卡列表
	private String terminalId;// 终端号
	private String newestUmpVer;// 最新版本
	private String newestUpopVer;// 最新UPOP版本
	private String newestUmpSeq;// 最新序列
	private String newestUpopSeq;// 最新UPOP序列
    /**
     * Set only from a bankName element directly under the reply root; a text-only element there is
     * stored as is.
     */
    private String bankName; //银行名
}
