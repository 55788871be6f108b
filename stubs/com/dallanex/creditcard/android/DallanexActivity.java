package com.dallanex.creditcard.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the bank's card payment screen (a billing service, not rebuilt here): it reads the
 * "tradNo" extra, answers unpaid through Dallanex.callback and finishes.
 */
public class DallanexActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tradNo = getIntent().getStringExtra("tradNo");
		Log.i("DallanexActivity", "stand-in payment screen, trade " + tradNo + ": unpaid");
		Dallanex.callback.onPayResult(Dallanex.RESULTCODE_PAYFAILED,
				Dallanex.RESULTMESSAGE_PAYFAILED);
		finish();
	}
}
