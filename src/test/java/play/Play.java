package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import billing.standin.BillingServer;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.title.KeyCodePerformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Plays the device for the game: starts MainActivity on a 480x800 screen and runs the script named by
 * -Dplay, one step a line (see README). Run on request: mvn test -Dtest=Play -Dplay=play/title.txt
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", shadows = Play.LoopingMediaPlayer.class)
public class Play {
	static final int W = 480, H = 800;
	static volatile Integer exitStatus;

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<IntentForResult> requests = new ArrayList<>();
	private File out;

	@Test
	public void play() throws Exception {
		List<String> script = Files.readAllLines(Paths.get(System.getProperty("play")), StandardCharsets.UTF_8);
		out = new File(System.getProperty("play.out", "target/play"));
		out.mkdirs();
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		BillingServer server = BillingServer.start(8080);
		SecurityManager oldManager = System.getSecurityManager();
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		// System.exit ends the run, not the JVM: the exiting thread ends on an Exit that Play keeps quiet.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new Exit(status);
			}
		});
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (exitStatus == null) {
				System.out.println("thread " + t.getName() + " died:");
				e.printStackTrace(System.out);
			}
		});
		try {
			stack.add(Robolectric.buildActivity(MainActivity.class).setup());
			requests.add(null);
			for (String line : script) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (ended()) {
					break;
				}
				System.out.println("> " + line);
				try {
					step(line.split("\\s+", 3));
					follow();
				} catch (RuntimeException | Error e) {
					if (exitStatus == null) {
						throw e;
					}
				}
			}
			System.out.println(exitStatus != null ? "> end: System.exit(" + exitStatus + ")"
					: stack.isEmpty() ? "> end: the last activity finished" : "> end of script");
		} finally {
			System.setSecurityManager(oldManager);
			Thread.setDefaultUncaughtExceptionHandler(oldHandler);
			server.stop();
		}
	}

	/** An Error, so that the game's catch (Exception) blocks let it end the thread that exits. */
	static final class Exit extends Error {
		Exit(int status) {
			super("System.exit(" + status + ")");
		}
	}

	/**
	 * Robolectric's media player, less one slip: when a looping sound ends, its restart schedules the
	 * next end and the playback handler then schedules it again, so the title music's pending events
	 * double every loop until the main queue holds millions and each post from the game thread crawls
	 * through them. Posting an event again replaces its pending post, so a loop keeps one.
	 */
	@Implements(MediaPlayer.class)
	public static class LoopingMediaPlayer extends ShadowMediaPlayer {
		@Override
		public void postEventDelayed(MediaEvent e, long delay) {
			getHandler().removeMessages(MEDIA_EVENT, e);
			super.postEventDelayed(e, delay);
		}
	}

	private boolean ended() {
		return exitStatus != null || stack.isEmpty();
	}

	private void step(String[] s) throws Exception {
		switch (s[0]) {
		case "wait":
			pass(Integer.parseInt(s[1]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, s);
			pass(100);
			touch(MotionEvent.ACTION_UP, s);
			break;
		case "press":
			touch(MotionEvent.ACTION_DOWN, s);
			break;
		case "release":
			touch(MotionEvent.ACTION_UP, s);
			break;
		case "back":
			Dialog d = topDialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (d != null) {
					d.dispatchKeyEvent(key);
				} else {
					top().dispatchKeyEvent(key);
				}
			}
			break;
		case "shot":
			shot(s[1]);
			break;
		case "click":
			find(s[1]).performClick();
			break;
		case "type":
			((TextView) find(s[1])).setText(s.length > 2 ? s[2] : "");
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + s[0]);
		}
		idle(0);
	}

	/** Lets the game run for ms, idling the main looper in small slices as its clock goes on. */
	private void pass(int ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!ended()) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				break;
			}
			Thread.sleep(Math.min(10, left));
			idle(10);
			follow();
		}
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Builds each activity the app started and hands a finished one's result back to its caller;
	 * an SMS that the app hands the device is reported sent.
	 */
	private void follow() throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams text = sms.getLastSentTextMessageParams();
		if (text != null) {
			sms.clearLastSentTextMessageParams();
			System.out.println("  SMS sent to " + text.getDestinationAddress());
			if (text.getSentIntent() != null) {
				text.getSentIntent().send(Activity.RESULT_OK);
			}
		}
		IntentForResult next;
		while (!ended() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			if (next.intent.getComponent() == null) {
				System.out.println("  not started (no activity here): " + next.intent);
				continue;
			}
			String name = next.intent.getComponent().getClassName();
			System.out.println("  start " + name);
			stack.get(stack.size() - 1).pause().stop();
			stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next.intent).setup());
			requests.add(next);
		}
		while (!ended() && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			IntentForResult request = requests.remove(requests.size() - 1);
			Activity a = done.get();
			int code = shadowOf(a).getResultCode();
			System.out.println("  finish " + a.getClass().getName() + ", result " + code);
			done.pause().stop().destroy();
			if (stack.isEmpty()) {
				return;
			}
			ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
			caller.restart();
			if (request.requestCode >= 0) {
				shadowOf(caller.get()).receiveResult(request.intent, code, shadowOf(a).getResultIntent());
			}
			caller.resume();
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The top activity's dialogs still showing, oldest first. */
	private List<Dialog> dialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && c == top()) {
				list.add(d);
			}
		}
		return list;
	}

	private Dialog topDialog() {
		List<Dialog> list = dialogs();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The view of that resource name (the app's, else Android's) in the top-most window. */
	private View find(String name) {
		Activity a = top();
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		if (id == 0) {
			id = a.getResources().getIdentifier(name, "id", "android");
		}
		Dialog d = topDialog();
		View root = d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
		View v = id == 0 ? null : root.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + " in the top window");
		}
		return v;
	}

	/** A touch at the game's 480x800 coordinates: to the top dialog, else the game view (scaled), else the window. */
	private void touch(int action, String[] s) {
		float x = Float.parseFloat(s[1]), y = Float.parseFloat(s[2]);
		View target = top().getWindow().getDecorView();
		View game = gameView(target);
		Dialog d = topDialog();
		if (d != null) {
			Rect at = place(d);
			target = d.getWindow().getDecorView();
			x -= at.left;
			y -= at.top;
		} else if (game != null) {
			target = game;
			x = x * game.getWidth() / W;
			y = y * game.getHeight() / H;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		target.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Where the window manager puts a dialog: by its gravity (none means centred) and x, y. */
	private static Rect place(Dialog d) {
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		View decor = d.getWindow().getDecorView();
		Rect at = new Rect();
		Gravity.apply(lp.gravity != 0 ? lp.gravity : Gravity.CENTER, decor.getWidth(), decor.getHeight(),
				new Rect(0, 0, W, H), lp.x, lp.y, at);
		return at;
	}

	private static View gameView(View v) {
		if (v instanceof KeyCodePerformer) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = gameView(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the top activity and its showing dialogs (dimmed behind as Android does) into NAME.png. */
	private void shot(String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		top().getWindow().getDecorView().draw(canvas);
		for (Dialog d : dialogs()) {
			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor((int) (lp.dimAmount * 255) << 24);
			}
			Rect at = place(d);
			canvas.save();
			canvas.translate(at.left, at.top);
			d.getWindow().getDecorView().draw(canvas);
			canvas.restore();
		}
		File file = new File(out, name + ".png");
		try (OutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("  saved " + file);
	}
}
