package core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.title.Gtitle;
import core.title.KeyCodePerformer;
import core.title.TitleTest;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import play.GameRunner;

// the title tests' settings, so that their sandbox is shared
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TitleTest.NoGameThread.class)
public class IntroductionTest {
	MainActivity activity;

	@After
	public void tearDown() {
		activity.ondes();
		MainActivity.isBackKeyProc = false;
	}

	/** Help: the arrows page 1 to 5 and stop at the ends; BACK closes it. */
	@Test
	public void arrowsPageOneToFiveStoppingAtTheEndsAndBackCloses() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		KeyCodePerformer kcp = (KeyCodePerformer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Introduction help = new Introduction(
				new Gtitle(kcp, new Graphics(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))));
		// pages 0 to 4; the 60x80 arrows stand at x 0 and 420, y 360, beside the panel
		for (int page : new int[] { 1, 2, 3, 4, 4 }) {
			assertEquals(page, turn(help, 450));
		}
		for (int page : new int[] { 3, 2, 1, 0, 0 }) {
			assertEquals(page, turn(help, 30));
		}
		MainActivity.isBackKeyProc = true;
		Thread loop = new Thread(help::run);
		loop.setDaemon(true);
		loop.start();
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertFalse(MainActivity.isBackKeyProc);
	}

	/** A touch held over two frames turns one page. */
	private static int turn(Introduction help, int x) {
		KeyCodePerformer.pointPX = x;
		KeyCodePerformer.pointPY = 400;
		help.insertCMD();
		help.insertCMD();
		return help.page;
	}
}
