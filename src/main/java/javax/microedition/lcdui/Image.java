package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An immutable picture, read from a PNG on the classpath.
 */
public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** path is a classpath resource such as "/images/cursor.png". */
	public static Image createImage(String path) throws IOException {
		InputStream is = Image.class.getResourceAsStream(path);
		if (is == null) {
			throw new IOException("no image " + path);
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(is);
			if (b == null) {
				throw new IOException("not an image " + path);
			}
			return new Image(b);
		} finally {
			is.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
