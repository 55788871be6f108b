package core.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.util.CommonFunction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import play.GameRunner;

/** The title menu and the screens it leads to, driven on the test's thread instead of the game's. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TitleTest.NoGameThread.class)
public class TitleTest {
	/** The activity starts no game thread. */
	@Implements(Main.class)
	public static class NoGameThread {
		@Implementation
		protected void start() {
		}
	}

	// the middles of Gtitle's touch areas
	static final int[] LEFT = { 75, 345 }, RIGHT = { 395, 345 }, CENTRE = { 230, 345 };
	MainActivity activity;
	KeyCodePerformer kcp;
	Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	Graphics g = new Graphics(screen);
	Gtitle title;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		kcp = (KeyCodePerformer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		CommonFunction.delRecord("setting");
		KeyCodePerformer.isAudioValue = MainActivity.isVibrator = true;
		title = new Gtitle(kcp, g);
		tap(240, 600); // any key: the menu, on START
	}

	@After
	public void tearDown() {
		activity.ondes();
		MainActivity.isBackKeyProc = false;
	}

	/** Title menu: the arrows step through the seven slots and wrap both ways; the centre switches audio and vibrate. */
	@Test
	public void arrowsWrapBothWaysAndCentreSwitchesAudioAndVibrate() {
		assertEquals(1, shown());
		// AUDIO, VIBRATE, MORE GAMES, HELP, INFORMATION, EXIT, START; back to EXIT and on to VIBRATE
		for (int frame : new int[] { 5, 7, 3, 9, 2, 4, 1 }) {
			assertEquals(frame, tap(RIGHT));
		}
		for (int frame : new int[] { 4, 2, 9, 3, 7 }) {
			assertEquals(frame, tap(LEFT));
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(8, tap(CENTRE));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(7, tap(CENTRE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(vibrator).isVibrating());

		assertEquals(5, tap(LEFT));
		assertEquals(6, tap(CENTRE));
		assertEquals(0, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0);
		assertEquals(5, tap(CENTRE));
		assertEquals(1, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0);
	}

	/** Information: BACK closes it. */
	@Test
	public void backClosesInformation() throws Exception {
		tap(LEFT);
		assertEquals(2, tap(LEFT));
		open(() -> MainActivity.isBackKeyProc = true);
		assertEquals(2, shown());
	}

	/** More games and Exit: NO returns to the menu. */
	@Test
	public void noOnMoreGamesAndExitReturnsToTheMenu() throws Exception {
		assertEquals(4, tap(LEFT));
		// NO is the 160x80 button in the bottom right corner (YES, bottom left, ends the process)
		open(() -> point(400, 760));
		assertEquals(4, shown());
		tap(LEFT);
		tap(LEFT);
		assertEquals(3, tap(LEFT));
		open(() -> point(400, 760));
		assertEquals(3, shown());
	}

	/** Daily gift: a gift the first time in a day, none again that day (the fishDate record). */
	@Test
	public void aGiftOnlyTheFirstTimeInADay() throws Exception {
		CommonFunction.delRecord("fishDate");
		for (int time = 0; time < 2; time++) {
			KeyCodePerformer.flow = 3; // as START leaves it
			KeyCodePerformer.gifts = -1;
			Ggame.everydayEcoin = false;
			// as the game thread opens it, with the saved record if there is one
			RecordStore rs = CommonFunction.getRMS("fishDate");
			byte[] saved = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			EverydayGift gift = new EverydayGift(kcp, g, saved);
			// a touch held on the panel starts the draw, picks a box and closes both notices
			point(240, 400);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			PrintStream stderr = System.err;
			System.setErr(new PrintStream(err, true));
			try {
				run(gift::run, () -> {});
			} finally {
				System.setErr(stderr);
			}
			assertFalse(err.toString(), err.toString().contains("EverydayGift")); // no frame threw
			assertEquals(time == 0, KeyCodePerformer.gifts >= 0);
			assertEquals(time == 0, Ggame.everydayEcoin);
			assertEquals(4, KeyCodePerformer.flow); // on to the tank
		}
	}

	private static void point(int x, int y) {
		KeyCodePerformer.pointPX = x;
		KeyCodePerformer.pointPY = y;
	}

	/** Touches the menu for one of its frames, six after its last action; returns the frame it then shows. */
	private int tap(int... at) {
		point(at[0], at[1]);
		Gtitle.delayIndex = 6;
		title.insertCMD();
		return shown();
	}

	/** The title_menu frame on the screen, told by its label's colour. */
	private int shown() {
		title.paint();
		int label = screen.getPixel(136, 345);
		NewSprite menu = NewSprite.getNewSprite("title_menu");
		menu.setPosition(40, 310);
		for (int frame = 0; frame < 10; frame++) {
			menu.setFrameSequenceData(frame);
			menu.paint(g);
			if (screen.getPixel(136, 345) == label) {
				return frame;
			}
		}
		return -1;
	}

	/**
	 * Taps the centre, whose screen runs inside the menu's frame; `close` is done once that screen
	 * waits for its next frame. Back on the menu the key is used up (else the menu's loop would take
	 * it too and fall back to the any-key prompt) and the game has not started.
	 */
	private void open(Runnable close) throws InterruptedException {
		run(() -> tap(CENTRE), close);
		assertFalse(MainActivity.isBackKeyProc);
		assertEquals(0, KeyCodePerformer.flow);
	}

	/** Runs a blocking loop on its own thread, as the game thread would; asserts that it ends. */
	private static void run(Runnable loop, Runnable then) throws InterruptedException {
		Thread t = new Thread(loop);
		t.setDaemon(true);
		t.start();
		while (t.isAlive() && t.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(5);
		}
		then.run();
		t.join(10000);
		assertFalse("still open", t.isAlive());
	}
}
