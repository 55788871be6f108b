/*
 * Checks how NewSprite steps, copies and paints its frames, and how Map tiles its area, by
 * painting into one 480x800 bitmap and reading pixel colours back. GameRunner lets the J2ME
 * Graphics class load inside Robolectric's sandbox, and native graphics mode makes the pixels
 * real. The tests do not clear the bitmap before every paint, so some checks depend on what the
 * latest paint drew over.
 */
package kiwi.database.newsprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;

import kiwi.database.map.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import play.GameRunner;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSpriteTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts with its own blank bitmap.
	 */
	private final Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(bm);

	@Test
	public void sequenceWrapsToFrameZero() {
		// Fish ends its eat, turn and happy animations when nextFrame comes back to frame 0.
		NewSprite fish = NewSprite.getNewSprite(3);
		fish.setFrameSequenceData(1);
		assertEquals(1, fish.getFrameSequenceData());
		int n = fish.getFrameCount();
		assertTrue(n > 1);
		for (int i = 1; i < n; i++) {
			fish.nextFrame();
			assertEquals(i, fish.getFrame());
		}
		fish.nextFrame();
		assertEquals(0, fish.getFrame());
		fish.nextFrame();
		// Setting a sequence puts the frame back to 0, even though nextFrame had just moved it to
		// 1.
		fish.setFrameSequenceData(3);
		assertEquals(0, fish.getFrame());
	}

	@Test
	public void allFramesSequenceStepsByTime() {
		// "254" (cure) plays sequence -1 with nextFrame(dt) until its last frame.
		NewSprite cure = NewSprite.getNewSprite("254");
		cure.setFrameSequenceData(-1);
		assertEquals(6, cure.getFrameCount());
		cure.nextFrame(50);
		assertEquals(0, cure.getFrame());
		// The 50 ms and 30 ms add up to 80 ms, which moves the frame on where 50 ms alone did not.
		cure.nextFrame(30);
		assertEquals(1, cure.getFrame());
		// a long dt still moves one frame, so no frame (the last one included) is skipped
		cure.nextFrame(1000);
		assertEquals(2, cure.getFrame());
		// From the last frame, the next step wraps back to frame 0.
		cure.setFrame(5);
		cure.nextFrame(80);
		assertEquals(0, cure.getFrame());
	}

	@Test
	public void copyHasItsOwnFrameState() {
		NewSprite talk = NewSprite.getNewSprite("talk");
		talk.setPosition(10, 20);
		// The copy takes the position of the original, but later frame, sequence and position
		// changes stay with each sprite.
		NewSprite copy = new NewSprite(talk);
		assertEquals(20, copy.getY());
		copy.setFrameSequenceData(22);
		copy.setPosition(0, 0);
		talk.nextFrame();
		assertEquals(22, copy.getFrameSequenceData());
		assertEquals(0, copy.getFrame());
		assertEquals(0, talk.getFrameSequenceData());
		assertEquals(1, talk.getFrame());
		assertEquals(10, talk.getX());
	}

	@Test
	public void paintDrawsFrameAndRefSprite() {
		// the dead fish (sequence 12, grey) carries "160" at the offset that file gives, 24,-30
		NewSprite fish = NewSprite.getNewSprite(0);
		fish.setPosition(100, 100);
		fish.paint(g);
		assertEquals(Color.rgb(255, 85, 85), bm.getPixel(125, 124));
		NewSprite dead = NewSprite.getNewSprite("160");
		fish.setFrameSequenceData(12);
		fish.setRefSprite(dead, 0);
		fish.paint(g);
		assertEquals(Color.rgb(204, 204, 204), bm.getPixel(125, 124));
		assertEquals(Color.rgb(80, 80, 80), bm.getPixel(140, 76));
		// Stepping the fish also changes the colour painted at the ref sprite's spot.
		fish.nextFrame();
		fish.paint(g);
		assertEquals(Color.rgb(128, 128, 128), bm.getPixel(140, 76));
		// Clearing the bitmap first means the next check sees only what the paint without a ref
		// sprite draws.
		bm.eraseColor(0);
		fish.setRefSprite(null, 0);
		fish.paint(g);
		assertEquals(0, bm.getPixel(140, 76));
	}

	@Test
	public void spritesHoldTheSequencesTheCallersUse() {
		String[] names = { "title", "title_menu", "talk", "160", "16a", "20a" };
		int[] counts = { 2, 10, 23, 1, 1, 1 };
		for (int i = 0; i < names.length; i++) {
			assertFramesDrawn(NewSprite.getNewSprite(names[i]), counts[i]);
		}
		for (int id = 0; id < 34; id++) {
			assertFramesDrawn(NewSprite.getNewSprite(id), 15);
		}
	}

	/**
	 * Paints every frame of the first few sequences at 0,0 on a cleared bitmap and requires at
	 * least one non-transparent pixel inside the sprite's width by height box.
	 */
	private void assertFramesDrawn(NewSprite s, int sequences) {
		for (int n = 0; n < sequences; n++) {
			s.setFrameSequenceData(n);
			for (int f = 0; f < s.getFrameCount(); f++) {
				bm.eraseColor(0);
				s.setFrame(f);
				s.setPosition(0, 0);
				s.paint(g);
				int[] px = new int[s.getWidth() * s.getHeight()];
				bm.getPixels(px, 0, s.getWidth(), 0, 0, s.getWidth(), s.getHeight());
				boolean ink = false;
				for (int p : px) {
					ink |= p != 0;
				}
				assertTrue("sequence " + n + " frame " + f, ink);
			}
		}
	}

	@Test
	public void titleMenuLiesOnGtitleTouchAreas() {
		// Gtitle draws the menu 15 px above its file position; its arrows are touched at
		// 40,310,70,70 and 360,310,70,70, the label at 130,310,200,70.
		NewSprite menu = NewSprite.getNewSprite("title_menu");
		menu.setPosition(menu.getX(), menu.getY() - 15);
		int label = 0;
		for (int n = 0; n < 10; n++) {
			menu.setFrameSequenceData(n);
			menu.paint(g);
			assertEquals(Color.rgb(255, 136, 17), bm.getPixel(75, 345));
			assertEquals(Color.rgb(255, 136, 17), bm.getPixel(395, 345));
			// Comparing against the previous sequence's pixel, starting from 0, shows that each of
			// the ten sequences paints a different label.
			assertNotEquals(label, bm.getPixel(136, 345));
			label = bm.getPixel(136, 345);
		}
	}

	@Test
	public void mapFillsItsAreaWithTiles() {
		// The map is asked to fill the whole 480x800 screen with the tiles from "top.map".
		Map map = Map.getMap("top.map", "/newsprite/", 480, 800);
		map.paint(g, 0, 0, 30L);
		assertEquals(Color.rgb(95, 180, 224), bm.getPixel(5, 5));
		assertEquals(Color.rgb(217, 179, 108), bm.getPixel(475, 795));
		// a taller map repeats the file's five rows, a narrower one stops after its tiles
		Map.getMap("top.map", "/newsprite/", 100, 960).paint(g, 0, -160, 30L);
		assertEquals(Color.rgb(95, 180, 224), bm.getPixel(5, 700));
		assertEquals(Color.rgb(217, 179, 108), bm.getPixel(475, 700));
	}
}
