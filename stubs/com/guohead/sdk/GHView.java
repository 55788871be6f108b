/*
 * Stand-in for the GuoHead ad SDK's banner view (an outside ad service, not rebuilt here).
 * It loads nothing: once started it shows a plain banner that says it is an ad.
 */
package com.guohead.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GHView extends TextView {
	private String adUnitId;

	public GHView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 200, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setPadding(8, 16, 8, 16);
		setVisibility(INVISIBLE);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void startLoadAd() {
		setText("广告 AD (" + adUnitId + ")");
		setVisibility(VISIBLE);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
