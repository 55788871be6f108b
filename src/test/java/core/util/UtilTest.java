/*
 * Checks the touch hit tests in Press, the placement of numbers drawn by DrawTool.drawNumber from
 * a strip of digit frames, and the range of CommonFunction.getRandomValue. Press reads the touch
 * from the static KeyCodePerformer.pointPX and pointPY, which touch sets. Because that point is
 * shared static state, pressHitTests puts it back to (0, 0) before it moves on, so later code does
 * not see a press left over.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import core.title.KeyCodePerformer;

import java.util.TreeSet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import play.GameRunner;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

	private static void touch(int x, int y) {
		KeyCodePerformer.pointPX = x;
		KeyCodePerformer.pointPY = y;
	}

	@Test
	public void pressHitTests() {
		Press prs = new Press();
		// The array reads as x, y, width and height: a 50x100 area from (100, 200).
		int[] pos = { 100, 200, 50, 100 };
		touch(0, 0);
		assertFalse(prs.pressAnyWhere());
		assertEquals(0, prs.PressJD_one(pos));
		// PressJD_forLoop_Y cuts the height into 5 rows of 20 pixels and returns the row index, or
		// -1 when the touch is outside.
		assertEquals(-1, prs.PressJD_forLoop_Y((byte) 5, pos));
		touch(120, 201);
		assertTrue(prs.pressAnyWhere());
		assertEquals(1, prs.PressJD_one(pos));
		assertEquals(0, prs.PressJD_forLoop_Y((byte) 5, pos));
		touch(149, 259);
		// Row 2, since (259 - 200) / 20 = 2.95 and the division drops the fraction.
		assertEquals(2, prs.PressJD_forLoop_Y((byte) 5, pos));
		touch(120, 299);
		// (299 - 200) / 20 = 4.95, so the last row is 4.
		assertEquals(4, prs.PressJD_forLoop_Y((byte) 5, pos));
		// edges are outside
		touch(100, 250);
		assertEquals(0, prs.PressJD_one(pos));
		touch(150, 250);
		assertEquals(0, prs.PressJD_one(pos));
		touch(120, 300);
		assertEquals(0, prs.PressJD_one(pos));
		assertEquals(-1, prs.PressJD_forLoop_Y((byte) 5, pos));
		touch(0, 0);

		// The 40x4 strip cut into 10 frames across gives 4x4 frames.
		Sprite sp = CommonFunction.createSprite("/j2me/digits.png", 10, 1);
		sp.setPosition(7, 9);
		// getPos gives the sprite's position and then its frame size.
		assertEquals("[7, 9, 4, 4]", java.util.Arrays.toString(prs.getPos(sp)));
	}

	@Test
	public void drawNumberPlacement() {
		Bitmap bm = Bitmap.createBitmap(100, 30, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(bm);
		Sprite digits = CommonFunction.createSprite("/j2me/digits.png", 10, 1);
		// right-aligned at x 50, as Fish's hunger before the slash: 4 + 1 + 4 pixels
		DrawTool.drawNumber(g, digits, 12, 50, 2, 1, 24, true);
		assertEquals(0, bm.getPixel(40, 2));
		assertEquals(digit(1), bm.getPixel(41, 2));
		assertEquals(0, bm.getPixel(45, 2));
		assertEquals(digit(2), bm.getPixel(49, 5));
		assertEquals(0, bm.getPixel(50, 2));
		// centred
		DrawTool.drawNumber(g, digits, 7, 50, 10, 1, 17, true);
		assertEquals(0, bm.getPixel(47, 10));
		assertEquals(digit(7), bm.getPixel(48, 10));
		assertEquals(digit(7), bm.getPixel(51, 13));
		assertEquals(0, bm.getPixel(52, 10));
		// left-aligned with a negative gap, as AddExp: the digits overlap
		DrawTool.drawNumber(g, digits, 10, 0, 20, -3, 0, true);
		assertEquals(digit(1), bm.getPixel(0, 20));
		assertEquals(digit(0), bm.getPixel(1, 20));
		assertEquals(digit(0), bm.getPixel(4, 23));
		assertEquals(0, bm.getPixel(5, 20));
	}

	@Test
	public void randomValueReachesBothEnds() {
		TreeSet<Integer> seen = new TreeSet<Integer>();
		// 300 draws make it very likely that 0, 1 and 2 each turn up, which shows that both bounds
		// are inclusive.
		for (int i = 0; i < 300; i++) {
			seen.add(CommonFunction.getRandomValue(0, 2));
		}
		assertEquals("[0, 1, 2]", seen.toString());
	}

	/**
	 * The same colour the test image gives frame d.
	 */
	private static int digit(int d) {
		return Color.rgb(d * 25, 255 - d * 25, 128);
	}
}
