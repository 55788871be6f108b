package com.dallanex.creditcard.android.data;

import java.io.Serializable;

/**
 * One bank of creditBankList/debitBankList; HttpDataRecUtil sets each field from the tag of the
 * same name.
 */
public class BankBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bankName;// 银行名
	private String binBankId;// 银行缩写
	private String gateId;// 银行代码

	public String getBankName() {
		return bankName;
	}

	public String getBinBankId() {
		return binBankId;
	}

	public String getGateId() {
		return gateId;
	}
}
