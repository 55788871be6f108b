package kiwi.database.newsprite;

import core.util.CommonFunction;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animated sprite read from a text file /newsprite/NAME.spr (format in the README): an image cut
 * into a frame grid, a start position, a frame time and numbered frame sequences. Sequence -1
 * plays every frame of the grid. nextFrame wraps to frame 0 at the end of a sequence.
 */
public class NewSprite {
	private static final String FOLDER = "/newsprite/";
	private static Hashtable<String, NewSprite> loaded = new Hashtable<String, NewSprite>();

	// shared by all copies of one file; paint sets its frame and position before drawing
	private Sprite sprite;
	private int[][] sequences;
	private int[] allFrames;
	private int frameTime;

	private int x, y;
	private int sequenceId;
	private int[] sequence;
	private int frame;
	private long time;
	// drawn with this sprite, offset by its own position
	private NewSprite ref;

	private NewSprite() {
	}

	public NewSprite(NewSprite other) {
		sprite = other.sprite;
		sequences = other.sequences;
		allFrames = other.allFrames;
		frameTime = other.frameTime;
		x = other.x;
		y = other.y;
		sequenceId = other.sequenceId;
		sequence = other.sequence;
		frame = other.frame;
		ref = other.ref;
	}

	public static NewSprite getNewSprite(String name) {
		NewSprite s = loaded.get(name);
		if (s == null) {
			s = load(name);
			loaded.put(name, s);
		}
		return new NewSprite(s);
	}

	/** The fish of that id. */
	public static NewSprite getNewSprite(int id) {
		return getNewSprite("fish_" + id);
	}

	private static NewSprite load(String name) {
		NewSprite s = new NewSprite();
		Vector<int[]> seqs = new Vector<int[]>();
		String image = null;
		int cols = 1, rows = 1;
		try {
			InputStream is = NewSprite.class.getResourceAsStream(FOLDER + name + ".spr");
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				if (w[0].equals("image")) {
					image = w[1];
				} else if (w[0].equals("grid")) {
					cols = Integer.parseInt(w[1]);
					rows = Integer.parseInt(w[2]);
				} else if (w[0].equals("pos")) {
					s.x = Integer.parseInt(w[1]);
					s.y = Integer.parseInt(w[2]);
				} else if (w[0].equals("time")) {
					s.frameTime = Integer.parseInt(w[1]);
				} else if (w[0].equals("seq")) {
					int[] seq = new int[w.length - 1];
					for (int i = 0; i < seq.length; i++) {
						seq[i] = Integer.parseInt(w[i + 1]);
					}
					seqs.addElement(seq);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("sprite " + name + " cannot be read", e);
		}
		s.sprite = CommonFunction.createSprite(FOLDER + image, cols, rows);
		s.sequences = new int[seqs.size()][];
		seqs.copyInto(s.sequences);
		s.allFrames = new int[cols * rows];
		for (int i = 0; i < s.allFrames.length; i++) {
			s.allFrames[i] = i;
		}
		s.setFrameSequenceData(0);
		return s;
	}

	/** Starts sequence n (-1: all frames) at its first frame. */
	public void setFrameSequenceData(int n) {
		sequenceId = n;
		sequence = n < 0 ? allFrames : sequences[n];
		frame = 0;
		time = 0;
	}

	public int getFrameSequenceData() {
		return sequenceId;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
		if (ref != null) {
			ref.nextFrame();
		}
	}

	/** Adds dt ms and steps one frame once the file's frame time has passed. */
	public void nextFrame(long dt) {
		time += dt;
		if (time >= frameTime) {
			time = 0;
			nextFrame();
		}
	}

	/** Index in the current sequence. */
	public int getFrame() {
		return frame;
	}

	/** Length of the current sequence. */
	public int getFrameCount() {
		return sequence.length;
	}

	public void setFrame(int frame) {
		this.frame = frame;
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

	public int getWidth() {
		return sprite.getWidth();
	}

	public int getHeight() {
		return sprite.getHeight();
	}

	/** ref (null: none) is drawn with this sprite, playing its sequence seq. */
	public void setRefSprite(NewSprite ref, int seq) {
		this.ref = ref;
		if (ref != null) {
			ref.setFrameSequenceData(seq);
		}
	}

	public void paint(Graphics g) {
		draw(g, x, y);
		if (ref != null) {
			ref.draw(g, x + ref.x, y + ref.y);
		}
	}

	private void draw(Graphics g, int px, int py) {
		sprite.setFrame(sequence[frame]);
		sprite.setPosition(px, py);
		sprite.paint(g);
	}
}
