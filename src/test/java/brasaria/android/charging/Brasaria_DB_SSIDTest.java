/*
 * Checks the payment record store. Rows of seven strings are added, the last field (the payment
 * result) is updated by SSID, and rows are read back either all together or filtered by that
 * result. The external-storage state picks where a write goes: a store on the phone while the card
 * is removed, and a store on the card while it is mounted.
 */
package brasaria.android.charging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_DB_SSIDTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Brasaria_DB_SSID db = new Brasaria_DB_SSID();

	/**
	 * Builds a seven-field row in which only the SSID (second field) and the payment result (last
	 * field) vary.
	 */
	private static String[] row(String ssid, String payres) {
		return new String[] { "20261217", ssid, "pd1", "cd1", "pb1", "2", payres };
	}

	@Test
	public void ssidIsWrittenUpdatedAndReadBack() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// An empty store reads back as null, not as an empty array.
		assertNull(db.GetSSIDAll(ctx));
		db.AddAllSSID(ctx, row("s1", "0"));
		// The apostrophe in this SSID must survive both the insert and the later update match.
		db.AddAllSSID(ctx, row("it's", "0"));
		// A one-field row is not stored, which is why only two rows come back below.
		db.AddAllSSID(ctx, new String[] { "too short" });
		db.UpdateAllSSID_PAYRES(ctx, "db_ssid", "it's", "1");

		String[][] all = db.GetSSIDAll(ctx);
		assertEquals(2, all.length);
		assertArrayEquals(row("s1", "0"), all[0]);
		assertArrayEquals(row("it's", "1"), all[1]);
		String[][] unpaid = db.GetSSIDFail(ctx, "0");
		assertEquals(1, unpaid.length);
		assertArrayEquals(row("s1", "0"), unpaid[0]);
		// No row has result "2", so the filter gives null.
		assertNull(db.GetSSIDFail(ctx, "2"));
	}

	@Test
	public void cardAndPhoneStoresAreKeptApartAndReadTogether() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		db.AddAllSSID(ctx, row("phone", "0"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		db.AddAllSSID(ctx, row("card", "0"));
		// While the card is mounted, only the card row is updated; the phone row still reads "0"
		// below.
		db.UpdateAllSSID_PAYRES(ctx, "db_ssid", "phone", "1");
		db.UpdateAllSSID_PAYRES(ctx, "db_ssid", "card", "1");

		// While the card is mounted, both stores are read, with the phone rows first.
		String[][] all = db.GetSSIDAll(ctx);
		assertEquals(2, all.length);
		assertArrayEquals(row("phone", "0"), all[0]);
		assertArrayEquals(row("card", "1"), all[1]);
		assertArrayEquals(row("phone", "0"), db.GetSSIDFail(ctx, "0")[0]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Once the card is removed again, only the phone store is read.
		assertEquals(1, db.GetSSIDAll(ctx).length);
	}
}
