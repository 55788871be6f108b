package core.ui;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.title.KeyCodePerformer;
import core.util.Press;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import play.GameRunner;

@RunWith(GameRunner.class)
public class LeftgameTest {
	@After
	public void release() {
		KeyCodePerformer.pointPX = 0;
		KeyCodePerformer.pointPY = 0;
	}

	/** EverydayGift's leave dialog has no game: its YES ends the dialog all the same. */
	@Test
	public void yesWithoutAGameEndsTheDialog() {
		MainActivity.targetWidth = 480;
		MainActivity.targetHeight = 800;
		Leftgame leave = new Leftgame(null, new Graphics(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)),
				new Press());
		leave.paint();
		// the yes button: 100x50 at (70, 520) under the centred 400x400 panel
		KeyCodePerformer.pointPX = 120;
		KeyCodePerformer.pointPY = 545;
		leave.insertCMD();
		// Ended, run returns at once; a frame more would flush to the canvas this dialog lacks.
		try {
			leave.run();
		} catch (NullPointerException e) {
			fail("YES left the dialog running");
		}
	}
}
