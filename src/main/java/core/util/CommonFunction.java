package core.util;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.title.KeyCodePerformer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Helpers shared by the screens: pictures, random numbers, time, the record stores.
 */
public class CommonFunction {
	private static final Random random = new Random();

	/** The picture cut into cols x rows equal frames. */
	public static Sprite createSprite(String path, int cols, int rows) {
		Image img = createImage(path);
		return new Sprite(img, img.getWidth() / cols, img.getHeight() / rows);
	}

	/** null, after printing the error, when the picture cannot be read. */
	public static Image createImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A number from min to max, both included. */
	public static int getRandomValue(int min, int max) {
		return min + (random.nextInt() >>> 1) % (max - min + 1);
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** A white veil of the given opacity over the area; later drawing is opaque again. */
	public static void pasteBg_SETALPHA(Graphics g, int x, int y, int w, int h, int alpha) {
		g.setAlpha(alpha);
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, w, h);
		g.setAlpha(255);
	}

	/** Whether the record store holds a record. */
	public static boolean isExist(String name) {
		RecordStore rs = RecordStore.openRecordStore(name, false);
		boolean exists = rs.getNumRecords() > 0;
		rs.closeRecordStore();
		return exists;
	}

	public static RecordStore getRMS(String name) {
		return RecordStore.openRecordStore(name, false);
	}

	/** Deletes the record store with all its records. */
	public static void delRecord(String name) {
		RecordStore.deleteRecordStore(name);
	}

	/** 2: the month (1 to 12); 3: the day of the month. */
	public static int getTime(int field) {
		Calendar now = Calendar.getInstance();
		return field == 2 ? now.get(Calendar.MONTH) + 1 : now.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDestance(int x1, int y1, int x2, int y2) {
		return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
	}

	/** The time in seconds. */
	public static int getNewTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** Shows the error text, white on black, and flushes it to the screen. */
	public static void getException(Graphics g, String text, KeyCodePerformer kcp) {
		g.setAlpha(255);
		g.setColor(0);
		g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);
		g.setColor(0xFFFFFF);
		g.drawString(text, 10, 10, Graphics.TOP | Graphics.LEFT);
		kcp.flushGraphics();
	}
}
