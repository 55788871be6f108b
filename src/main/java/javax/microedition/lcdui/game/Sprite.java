package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image, or a grid of equal frames numbered row by row from the top left; draws the current
 * frame with its top left corner at the position.
 */
public class Sprite {
	private final Image image;
	private final int frameWidth, frameHeight;
	private int x, y, frame;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** Width of one frame. */
	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public void paint(Graphics g) {
		int cols = image.getWidth() / frameWidth;
		g.drawRegion(image, frame % cols * frameWidth, frame / cols * frameHeight, frameWidth, frameHeight, x, y);
	}
}
