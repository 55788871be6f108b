package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.FishData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadXlsTest {
	@Test
	public void readsTheShippedTables() {
		// as Main reads them before a game starts
		FishData d = new FishData();
		ReadXls x = new ReadXls();
		x.read_fishdata(d);
		x.read_Exp(d);
		x.read_Hint(d);
		int[][] cols = { d.fishPrice, d.isGoldSelling, d.fishHeat, d.hunger, d.hungerExtent, d.bring,
				d.gemCost, d.getSingleGemExp, d.letFreeBouns };
		for (int[] c : cols) {
			assertEquals(FishData.maxFishAmount, c.length);
		}
		for (int id = 0; id < FishData.maxFishAmount; id++) {
			// Fish needs a full level, a hunger per second and a gem time for every fish
			assertTrue(d.fishHeat[id] > 0 && d.hunger[id] > 0 && d.bring[id] > 0);
		}
		// the last column read in full
		assertEquals(50, d.letFreeBouns[0]);
		assertEquals(75, d.expUp.length);
		assertArrayEquals(new int[] { 2, 6, 10, 18, 26, 35, 53, 58, 63, 68 }, d.levelUpHintNeed);
		assertArrayEquals(new int[] { 5, 22, 40, 51, 55, 60, 65, 70, 75 }, d.levelGetMoneyRewardNeed);
		assertArrayEquals(new int[] { 8, 15, 30, 45, 54, 59, 64, 71 }, d.levelGetFishRewardNeed);
	}
}
