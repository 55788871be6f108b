package javax.microedition.lcdui.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import javax.microedition.lcdui.Graphics;

/**
 * The game's screen as an Android view. The game draws on an off-screen targetWidth x
 * targetHeight picture from its own thread; flushGraphics shows a copy of it, stretched over the
 * view. Touches reach the pointer hooks in the same screen coordinates.
 */
public class GameCanvas extends View {
	public Activity context;
	private final Bitmap screen, shown;
	private final Canvas shownCanvas;
	private final Graphics graphics;
	private final Paint copy = new Paint(), stretch = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect viewRect = new Rect();

	public GameCanvas(Activity context) {
		super(context);
		this.context = context;
		screen = Bitmap.createBitmap(MainActivity.targetWidth, MainActivity.targetHeight, Bitmap.Config.ARGB_8888);
		shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		shownCanvas = new Canvas(shown);
		copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		graphics = new Graphics(screen);
	}

	/** The same Graphics every time; what it drew stays on the screen after a flush. */
	public Graphics getGraphics() {
		return graphics;
	}

	/** Shows what has been drawn; called from the game's thread. */
	public void flushGraphics() {
		synchronized (shown) {
			shownCanvas.drawBitmap(screen, 0, 0, copy);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewRect.set(0, 0, getWidth(), getHeight());
		synchronized (shown) {
			canvas.drawBitmap(shown, null, viewRect, stretch);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) (e.getX() * screen.getWidth() / getWidth());
		int y = (int) (e.getY() * screen.getHeight() / getHeight());
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDrag(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}
}
