/*
 * Activity that listens for clicks and passes the id of any clicked ActionButton to its
 * ViewActionHandler; clicks on other views are ignored.
 */
package com.dallanex.creditcard.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dallanex.creditcard.android.ActionButton;
import com.dallanex.creditcard.android.ViewActionHandler;

public class CustomView extends Activity implements View.OnClickListener{
	/**
	 * Must be assigned before an ActionButton is clicked, because onClick calls it without a null
	 * check.
	 */
	ViewActionHandler clickHandler = null;

	@Override
	public void onClick(View v) {
		if(v instanceof ActionButton) {

			clickHandler.handleAction(v.getId());

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
