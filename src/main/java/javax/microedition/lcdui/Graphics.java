package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws on the game's off-screen picture (the 480x800 screen of GameCanvas) with MIDP anchors:
 * x is the left edge, the centre (HCENTER) or the right edge (RIGHT), y the top, the centre
 * (VCENTER) or the bottom (BOTTOM); 0 means TOP | LEFT.
 */
public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Font font = new Font();
	private final Rect src = new Rect(), dst = new Rect();
	private int rgb, alpha = 255;

	public Graphics(Bitmap screen) {
		canvas = new Canvas(screen);
		canvas.save();
	}

	/**
	 * The screen keeps its size (targetWidth x targetHeight) and GameCanvas stretches it onto the
	 * view (w x h) whatever size the view has, also while w and h are still 0; so no state is
	 * kept here.
	 */
	public void setRate(int mode, int targetWidth, int targetHeight, int w, int h) {
	}

	/** The high byte is ignored; see setAlpha. */
	public void setColor(int rgb) {
		this.rgb = rgb & 0xFFFFFF;
	}

	public void setColor(int r, int g, int b) {
		setColor((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}

	/** Opacity (0 to 255) of the fills, images and text drawn after it. */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setColor(alpha << 24 | rgb);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
				left(x, img.getWidth(), anchor), top(y, img.getHeight(), anchor));
	}

	/** Copies the w x h part of img at (xSrc, ySrc) with its top left corner at (x, y). */
	public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int x, int y) {
		src.set(xSrc, ySrc, xSrc + w, ySrc + h);
		dst.set(x, y, x + w, y + h);
		paint.setAlpha(alpha);
		canvas.drawBitmap(img.bitmap, src, dst, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		p.setColor(alpha << 24 | rgb);
		int w = (int) Math.ceil(p.measureText(str));
		canvas.drawText(str, left(x, w, anchor), top(y, fm.descent - fm.ascent, anchor) - fm.ascent, p);
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public Font getFont() {
		return font;
	}

	private static int left(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int top(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
