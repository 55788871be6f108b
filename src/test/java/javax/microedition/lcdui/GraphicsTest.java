/*
 * Checks the MIDP drawing layer over an Android Bitmap. Images and text are placed by anchor.
 * Colour is blended with alpha and cut by the clip. A Sprite takes its frames row by row from its
 * image. A GameCanvas shows only the last flushed frame, scaled to the view, and scales touches
 * back up to the target size. Each test draws into its own 100x60 bitmap, because JUnit makes a
 * new instance per test. The ink helper finds where text landed, since glyph positions depend on
 * the font.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import play.GameRunner;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	// /j2me/digits.png: 40x4, ten 4x4 frames, frame d coloured digit(d)
	static int digit(int d) {
		return Color.rgb(d * 25, 255 - d * 25, 128);
	}

	private final Bitmap bm = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(bm);

	@Test
	public void imageAnchors() throws Exception {
		Image img = Image.createImage("/j2me/digits.png");
		// The 40x4 image centred on (50, 10) covers x 30 to 69 and y 8 to 11. The checks probe its
		// corners and the pixels just outside them.
		g.drawImage(img, 50, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(digit(0), bm.getPixel(30, 8));
		assertEquals(digit(9), bm.getPixel(69, 11));
		assertEquals(0, bm.getPixel(29, 8));
		assertEquals(0, bm.getPixel(30, 7));
		assertEquals(0, bm.getPixel(70, 11));
		// Anchor 0 is taken as top-left.
		g.drawImage(img, 0, 20, 0);
		assertEquals(digit(0), bm.getPixel(0, 20));
		assertEquals(0, bm.getPixel(0, 19));
		// BOTTOM | RIGHT at (100, 40) puts the image at x 60 to 99 and y 36 to 39.
		g.drawImage(img, 100, 40, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(digit(9), bm.getPixel(99, 39));
		assertEquals(digit(0), bm.getPixel(60, 36));
		assertEquals(0, bm.getPixel(59, 36));
	}

	@Test
	public void textAnchors() {
		g.setColor(0xFFFFFF);
		g.drawString("HHHH", 10, 5, Graphics.TOP | Graphics.LEFT);
		int[] box = ink(0, 0, 100, 30);
		// A little slack on the left allows for the glyph's side bearing in the font.
		assertTrue(box[0] >= 10 && box[0] <= 13 && box[1] >= 5);
		// Anchor 3 is HCENTER | VCENTER, so the ink should be centred on x 50 and cross y 45.
		g.drawString("HHHH", 50, 45, 3);
		box = ink(0, 30, 100, 60);
		assertTrue(Math.abs((box[0] + box[2]) / 2 - 50) <= 2);
		assertTrue(box[1] < 45 && box[3] > 45);
	}

	@Test
	public void colourAlphaAndClip() throws Exception {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 100, 60);
		// Only the low 24 bits count as colour here. Opacity comes from setAlpha.
		g.setColor(0xFF000000);
		g.setAlpha(200);
		g.fillRect(0, 0, 10, 10);
		// Black at alpha 200 over white leaves 255 - 200 = 55 of red.
		assertEquals(55, Color.red(bm.getPixel(5, 5)), 1);
		// Frame 1 of the strip lies at x 24 to 27 once the image is drawn at x 20.
		g.drawImage(Image.createImage("/j2me/digits.png"), 20, 0, 0);
		// digit 1 (red 25) at alpha 200 over white
		assertEquals(255 - 200 * (255 - 25) / 255, Color.red(bm.getPixel(24, 0)), 1);

		g.setAlpha(255);
		g.setClip(0, 0, 10, 10);
		g.fillRect(0, 0, 50, 50);
		// The 10x10 clip kept the fill away from (15, 15).
		assertEquals(Color.WHITE, bm.getPixel(15, 15));
		g.setClip(0, 0, 100, 60);
		g.fillRect(0, 0, 50, 50);
		assertEquals(Color.BLACK, bm.getPixel(15, 15));
	}

	@Test
	public void spriteFramesRowByRow() throws Exception {
		// An 8x2 frame cut from the 40x4 image gives a grid of 5 columns and 2 rows.
		Sprite s = new Sprite(Image.createImage("/j2me/digits.png"), 8, 2);
		assertEquals(8, s.getWidth());
		s.setFrame(7);
		s.setPosition(3, 4);
		s.paint(g);
		// frame 7 of a 5x2 grid: second row, third column, digits 4 and 5
		assertEquals(digit(4), bm.getPixel(3, 4));
		assertEquals(digit(5), bm.getPixel(10, 5));
		assertEquals(0, bm.getPixel(11, 5));
		assertEquals(0, bm.getPixel(3, 6));
	}

	@Test
	public void canvasShowsFlushedScreenAndMapsTouches() {
		MainActivity.targetWidth = 480;
		MainActivity.targetHeight = 800;
		final List<String> events = new ArrayList<String>();
		GameCanvas view = new GameCanvas(Robolectric.buildActivity(Activity.class).get()) {
			protected void pointerPressed(int x, int y) {
				events.add("press " + x + "," + y);
			}

			protected void pointerDrag(int x, int y) {
				events.add("drag " + x + "," + y);
			}

			protected void pointerReleased(int x, int y) {
				events.add("release " + x + "," + y);
			}
		};
		// The view is half the 480x800 target in each direction, so the checks below depend on a
		// factor of 2.
		view.layout(0, 0, 240, 400);
		Graphics vg = view.getGraphics();
		vg.setColor(0xFF0000);
		vg.fillRect(0, 0, 480, 800);
		view.flushGraphics();
		vg.setColor(0x0000FF);
		// The blue fill is never flushed. Its job is to show that the view draws only the flushed
		// red frame.
		vg.fillRect(0, 0, 480, 800);
		Bitmap shown = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// The corner pixel of the view shows the whole 480x800 frame scaled down to fit.
		assertEquals(Color.RED, shown.getPixel(239, 399));

		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 390, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 390, 0));
		// Each view coordinate is doubled: (120, 100) becomes (240, 200). A move is reported as a
		// drag.
		assertEquals("[press 240,200, drag 20,780, release 20,780]", events.toString());
	}

	/** {left, top, right, bottom} of the drawn pixels in the area. */
	private int[] ink(int x0, int y0, int x1, int y1) {
		// The box starts inverted (left at x1, right at x0), so an area with no ink returns left
		// greater than right.
		int[] box = { x1, y1, x0, y0 };
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (bm.getPixel(x, y) != 0) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		return box;
	}
}
