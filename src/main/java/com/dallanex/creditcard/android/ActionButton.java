package com.dallanex.creditcard.android;

import android.content.Context;
import android.widget.Button;

/**
 * A button whose clicks CustomView hands to its ViewActionHandler by view id.
 */
public class ActionButton extends Button {
	public ActionButton(Context context) {
		super(context);
	}
}
