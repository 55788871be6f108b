package core.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DrawTool {

	/**
	 * Draws value in decimal with digits, a sprite of ten frames 0 to 9, leaving gap pixels
	 * between digits (negative overlaps them). anchor places the whole number at (x, y) as
	 * Graphics.drawImage does. Every caller passes true as flag, which changes nothing here.
	 */
	public static void drawNumber(Graphics g, Sprite digits, int value, int x, int y, int gap, int anchor,
			boolean flag) {
		String text = String.valueOf(value);
		int step = digits.getWidth() + gap;
		int width = text.length() * step - gap;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= digits.getHeight() / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= digits.getHeight();
		}
		for (int i = 0; i < text.length(); i++) {
			digits.setFrame(text.charAt(i) - '0');
			digits.setPosition(x + i * step, y);
			digits.paint(g);
		}
	}
}
