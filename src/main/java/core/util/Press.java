package core.util;

import core.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Hit tests of the current touch point (KeyCodePerformer.pointPX and pointPY, both 0 while
 * nothing is pressed). An area is {x, y, width, height}; its edges are outside, as in
 * EverydayGift's own PJ_choose.
 */
public class Press {

	public Press() {
	}

	public Press(KeyCodePerformer kcp, Graphics g) {
	}

	/** 1 when the touch point is inside pos, else 0. */
	public int PressJD_one(int[] pos) {
		int px = KeyCodePerformer.pointPX, py = KeyCodePerformer.pointPY;
		return px > pos[0] && px < pos[0] + pos[2] && py > pos[1] && py < pos[1] + pos[3] ? 1 : 0;
	}

	public boolean pressAnyWhere() {
		return KeyCodePerformer.pointPX != 0 || KeyCodePerformer.pointPY != 0;
	}

	/** The sprite's area where it stands now. */
	public int[] getPos(Sprite sp) {
		return new int[] { sp.getX(), sp.getY(), sp.getWidth(), sp.getHeight() };
	}

	/** pos cut into rows equal rows: the row (from 0) holding the touch point, -1 outside pos. */
	public byte PressJD_forLoop_Y(byte rows, int[] pos) {
		if (PressJD_one(pos) != 1) {
			return -1;
		}
		return (byte) ((KeyCodePerformer.pointPY - pos[1]) * rows / pos[3]);
	}
}
