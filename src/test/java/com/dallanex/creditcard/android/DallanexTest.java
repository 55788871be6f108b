/*
 * Checks that a bank payment started with an empty trade number returns false and launches no
 * activity from the calling screen.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexTest {
	/** The bank payment: without a trade number no payment screen starts. */
	@Test
	public void emptyTradeNoStartsNothing() {
		// A plain activity stands as the caller, and the result callback ignores what it is given.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(new Dallanex().pay(caller, "", (code, message) -> {
		}));
		assertNull(shadowOf(caller).getNextStartedActivity());
	}
}
