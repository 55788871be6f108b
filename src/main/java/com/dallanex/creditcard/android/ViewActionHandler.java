package com.dallanex.creditcard.android;

/**
 * Receives the id of the ActionButton clicked in a CustomView.
 */
public interface ViewActionHandler {
	void handleAction(int viewId);
}
