/*
 * Builds an Advertisement_TW on a Robolectric activity, with start and restore times of 300 ms, a
 * close button and top placement. It polls until a banner appears in the content view and checks
 * that its first child is a shown AdWhirlLayout. It then clicks the banner's second child, checks
 * that the ad hides, and checks that it shows again no sooner than 300 ms later.
 */
package com.fenvinix.advertisement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Advertisement_TWTest {
	/** Runs what the ad's timers post to the main thread until done; returns the milliseconds since start. */
	private static long await(long start, BooleanSupplier done) throws InterruptedException {
		while (!done.getAsBoolean()) {
			// Fails the test once ten seconds have passed without the condition.
			assertTrue("timed out", System.currentTimeMillis() - start < 10000);
			Thread.sleep(20);
			// The ad's timers post to the main thread, which Robolectric holds paused, so it must
			// be idled for them to run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return System.currentTimeMillis() - start;
	}

	/** The AdWhirl banner: shown after its start time, hidden by its close button, back after the restore time. */
	@Test
	public void bannerShowsAfterItsStartTimeHidesOnCloseAndComesBack() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = act.findViewById(android.R.id.content);
		long start = System.currentTimeMillis();
		// Each callback feeds one setting: the ad key, 300 ms before the first show, 300 ms before
		// the ad returns after closing, closable, and top gravity.
		new Advertisement_TW(act, new Advertisement_TW.AdAttribute() {
			public String setAdwhirlKey() {
				return "tw";
			}

			public int setStartTime() {
				return 300;
			}

			public int setRestoreTime() {
				return 300;
			}

			public boolean setClosable() {
				return true;
			}

			public int setLocation() {
				return Gravity.TOP;
			}
		}).startAd();
		assertTrue(await(start, () -> content.getChildCount() > 0) >= 300);
		// The banner is the content view's first child; the ad is its first child and the close
		// button its second.
		ViewGroup banner = (ViewGroup) content.getChildAt(0);
		View ad = banner.getChildAt(0);
		assertTrue(ad instanceof AdWhirlLayout);
		assertTrue(ad.isShown());

		start = System.currentTimeMillis();
		banner.getChildAt(1).performClick();
		assertFalse(ad.isShown());
		// The restore time is counted from the click.
		assertTrue(await(start, ad::isShown) >= 300);
	}
}
