package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * The text face of a Graphics; its size can be changed in place (g.getFont().setSize(24)).
 */
public class Font {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	Font() {
		paint.setTextSize(20);
	}

	public void setSize(int size) {
		paint.setTextSize(size);
	}

	/** Line height in pixels. */
	public int getHeight() {
		return (int) Math.ceil(paint.getFontSpacing());
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}
}
