/*
 * Stand-in for the AdWhirl ad SDK's banner layout (an outside ad service, not rebuilt here).
 * It loads nothing: it shows a plain banner that says it is an ad.
 */
package com.adwhirl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdWhirlLayout extends TextView {
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	private AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Activity context, String key) {
		super(context);
		setBackgroundColor(Color.rgb(255, 200, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setPadding(8, 16, 8, 16);
		setText("AD (" + key + ")");
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		adWhirlInterface = i;
	}
}
