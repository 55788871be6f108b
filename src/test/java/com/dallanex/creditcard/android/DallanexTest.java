package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DallanexTest {
	private final String[] answer = new String[2];
	private final DallanexCallback callback = new DallanexCallback() {
		@Override
		public void onPayResult(String resultCode, String resultMessag) {
			answer[0] = resultCode;
			answer[1] = resultMessag;
		}
	};

	@Test
	public void emptyTradeNoStartsNothing() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(new Dallanex().pay(caller, "", callback));
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void payStartsTheScreenWhoseAnswerReachesTheCallback() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(new Dallanex().pay(caller, "T100", callback));
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(DallanexActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("T100", intent.getStringExtra("tradNo"));

		Activity screen = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
		assertEquals(Dallanex.RESULTCODE_PAYFAILED, answer[0]);
		assertEquals(Dallanex.RESULTMESSAGE_PAYFAILED, answer[1]);
		assertTrue(screen.isFinishing());
	}
}
