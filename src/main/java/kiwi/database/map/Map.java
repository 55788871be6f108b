package kiwi.database.map;

import core.util.CommonFunction;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Tile map read from a text file (format in the README): a tile image cut into a grid and rows
 * of tile indexes. paint fills the map's width and height, repeating the rows and columns.
 */
public class Map {
	private Sprite tiles;
	private int[][] rows;
	private int width, height;

	public static Map getMap(String file, String folder, int w, int h) {
		Map m = new Map();
		m.width = w;
		m.height = h;
		Vector<int[]> rows = new Vector<int[]>();
		String image = null;
		int cols = 1, gridRows = 1;
		try {
			InputStream is = Map.class.getResourceAsStream(folder + file);
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("tiles")) {
					image = t[1];
					cols = Integer.parseInt(t[2]);
					gridRows = Integer.parseInt(t[3]);
				} else if (t[0].equals("row")) {
					int[] row = new int[t.length - 1];
					for (int i = 0; i < row.length; i++) {
						row[i] = Integer.parseInt(t[i + 1]);
					}
					rows.addElement(row);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("map " + folder + file + " cannot be read", e);
		}
		m.rows = new int[rows.size()][];
		rows.copyInto(m.rows);
		m.tiles = CommonFunction.createSprite(folder + image, cols, gridRows);
		return m;
	}

	/** Draws the map with its top left corner at x, y. The tiles do not animate, so dt is unused. */
	public void paint(Graphics g, int x, int y, long dt) {
		int tileW = tiles.getWidth(), tileH = tiles.getHeight();
		for (int r = 0; r * tileH < height; r++) {
			int[] row = rows[r % rows.length];
			for (int c = 0; c * tileW < width; c++) {
				tiles.setFrame(row[c % row.length]);
				tiles.setPosition(x + c * tileW, y + r * tileH);
				tiles.paint(g);
			}
		}
	}
}
