/*
 * Checks RecordStore and the settings saved over it. SaveSetting.sava writes the audio and vibrate
 * flags to the "setting" store, and readSetting loads them back into the static fields. Record ids
 * start from 1 in each named store. addRecord and setRecord store only the slice given by offset
 * and length. CommonFunction.delRecord removes one store and leaves the others alone. Each test
 * starts with a freshly built MainActivity in MainActivity.activity.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.title.KeyCodePerformer;
import core.title.SaveSetting;
import core.util.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import play.GameRunner;

@RunWith(GameRunner.class)
public class RecordStoreTest {

	@Before
	public void activity() {
		// Building a new activity here and calling this again in the middle of a test stands in
		// for a restart of the app.
		MainActivity.activity = Robolectric.buildActivity(MainActivity.class).get();
	}

	@Test
	public void audioSwitchSurvivesRestart() {
		KeyCodePerformer.isAudioValue = false;
		MainActivity.isVibrator = true;
		new SaveSetting().sava();
		KeyCodePerformer.isAudioValue = true;
		MainActivity.isVibrator = false;
		new SaveSetting().sava();
		// These values differ from the ones last saved, so the asserts below can only pass if
		// readSetting reloaded them.
		KeyCodePerformer.isAudioValue = false;
		MainActivity.isVibrator = true;

		activity();
		new SaveSetting().readSetting();
		assertTrue(KeyCodePerformer.isAudioValue);
		assertFalse(MainActivity.isVibrator);
		// the second save overwrote record 1
		assertEquals(1, CommonFunction.getRMS("setting").getNumRecords());
		// isVibrator is static and shared with other tests, so it is set back to true.
		MainActivity.isVibrator = true;
	}

	@Test
	public void idsCountFromOneInEachStore() {
		RecordStore data = RecordStore.openRecordStore("fishdata", true);
		assertEquals(1, data.addRecord(new byte[] { 1, 2, 3 }, 0, 3));
		// Offset 1 and length 2 store {8, 7}. The id counts on within "fishdata" only.
		assertEquals(2, data.addRecord(new byte[] { 9, 8, 7, 6 }, 1, 2));
		RecordStore date = RecordStore.openRecordStore("fishDate", true);
		assertEquals(1, date.addRecord(new byte[] { 4 }, 0, 1));
		// This replaces record 1 with the one-byte slice {5}.
		data.setRecord(1, new byte[] { 5, 5 }, 1, 1);
		date.closeRecordStore();

		assertEquals(2, data.getNumRecords());
		assertArrayEquals(new byte[] { 5 }, data.getRecord(1));
		assertArrayEquals(new byte[] { 8, 7 }, data.getRecord(2));
		data.closeRecordStore();

		CommonFunction.delRecord("fishdata");
		assertFalse(CommonFunction.isExist("fishdata"));
		assertTrue(CommonFunction.isExist("fishDate"));
		assertArrayEquals(new byte[] { 4 }, CommonFunction.getRMS("fishDate").getRecord(1));
		// After the delete, the reopened store gives out id 1 again.
		assertEquals(1, RecordStore.openRecordStore("fishdata", true).addRecord(new byte[0], 0, 0));
	}
}
