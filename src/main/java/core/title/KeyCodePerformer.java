/*
 * Acts as the game's canvas and shared holder of input and settings state. Construction loads
 * optional settings, fixes the logical screen at 480 by 800, prepares one shared press-sound
 * player, and then starts the Main loop thread. That thread reads the static flow value to choose
 * a screen. Touch presses and releases become static pointer coordinates that other screens read.
 * Volume lives in static state through setVolume and getVolume.
 */
package core.title;

import android.app.Activity;

import com.fenvinix.fantasyfish.zhcn.R;
import com.fenvinix.sound.MusicPlayer;

import core.Ggame;
import core.billing.Billing;
import core.util.CommonFunction;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class KeyCodePerformer extends GameCanvas {
	/**
	 * Negative values are the soft-key and direction codes; the digit constants equal their
	 * characters' codes, so NUM_0 is '0' (48) and NUM_9 is '9' (57).
	 */
	public static final byte LEFT_SOFT = -6, RIGHT_SOFT = -7, UP_PRESSED = -1,
			DOWN_PRESSED = -2, LEFT_PRESSED = -3, RIGHT_PRESSED = -4,
			FIRE_PRESSED = -5, NUM_STAR = '*', NUM_0 = 48, NUM_1 = 49,
			NUM_2 = 50, NUM_3 = 51, NUM_4 = 52, NUM_5 = 53, NUM_6 = 54,
			NUM_7 = 55, NUM_8 = 56, NUM_9 = 57, NUM_OTHER = '#';

	/**
	 * flow is read by the Main loop to pick the next screen; starting at 1 sends the first pass
	 * straight to the title menu.
	 */
	public static int flow = 1, errorTimes, presstimes_game;
	public static boolean isAudioValue = true;
	public static int pointPX, pointPY, Width, Height, StartY, EndY, PX, PY;
	public static Object ObjEventData; 
	public static MusicPlayer mp,effectPlayer;
	public static int pauseApp, startApp, hideNotify, showNotify;
	public static long pressTime;
	static int volume = 52;
	static boolean musicEnable = true;

	static String rmsName = "sh_RMS";
	public static int DEFAULT_WIDTH = 480, DEFAULT_HEIGHT = 800;
	public static boolean isPause = false;
	public static int gifts = -1;
	public static byte isHide = 0;
	public static boolean hiding = false;
	public int ReleasekeyCode;
	public boolean backKeyDownOn;

	Graphics g;
	private int keycode;
	public boolean skipLogo = false;
	private int device = 0;
	public String[] linkArr = { "DEFAULT" };
	public String[] staffArr = { "DEFAULT" };
	public int mupr, mupg, mupb, mdownr, mdowng, mdownb;

	public KeyCodePerformer(Activity ac) {
		super(ac);
		mupr = 162;
		mupg = 71;
		mupb = 16;
		mdownr = 29;
		mdowng = 14;
		mdownb = 6;
		readSet();
		// These assignments run after readSet, so any width and height read from the settings file
		// are replaced by 480 and 800.
		this.Width = DEFAULT_WIDTH = 480;
		this.Height = DEFAULT_HEIGHT = 800;
		DEFAULT_WIDTH = 480;
		DEFAULT_HEIGHT = 800;
		// With Height 800, StartY and EndY both come out as 400.
		StartY = this.Height / 2;
		EndY = this.Height - StartY;
	
       // The press sound player is static, so only the first instance builds it and later ones
       // share it.
       if(effectPlayer==null){
        effectPlayer = new MusicPlayer(context,R.raw.press);
        effectPlayer.setRepeat(false);     
       }
		
		// The Main thread starts last, after every field above is set, because its loop reads them
		// straight away.
		new Main(this).start();
	} 
	
	public void playEffect(){
		// Playback starts only when effectPlayer.getState() is false; otherwise the call does
		// nothing.
		if(effectPlayer.getState()==false){	
	       if(KeyCodePerformer.isAudioValue==true){
	    	   effectPlayer.setVolume(1);
	       }else{
	    	   effectPlayer.setVolume(0);
	       }	 
		// Rewinding to zero makes each accepted press replay the sound from its start.
		effectPlayer.getPlayer().seekTo(0);
		effectPlayer.getPlayer().start();
		}	      
	}

	protected void pointerPressed(int x, int y) {
		SetPointPressState(x, y, true);
	}

	protected void pointerDrag(int x, int y) {

	}

	protected void pointerReleased(int x, int y) {
		SetPointPressState(x, y, false);
        Ggame.fishload=1;
	}
 
	private void SetUsePointCode(boolean state, int x, int y) {

		if (true == state) {
			pointPX = x;
			PX = x;
			// PX keeps the touch x, while PY is drawn from CommonFunction.getRandomValue(500, 580)
			// instead of the touch y.
			PY = CommonFunction.getRandomValue(500, 580);
			pointPY = y;
		} else {
			// Release zeroes only pointPX and pointPY; PX and PY keep their last values.
			pointPX = 0;
			pointPY = 0;
		}
	}

	private void SetPointPressState(int x, int y, boolean State) {
		if (true == State) {
			SetUsePointCode(State, x, y);
		} else {
			SetUsePointCode(State, x, y);
		}
	}

	/**
	 * Only billing type 2 names a settings file; when none is named or found, the defaults stay.
	 * File order: boolean, device int, width, height, a link count and that many UTF strings, a
	 * staff count and that many UTF strings, then six colour ints. An IOException midway keeps the
	 * fields already read.
	 */
	public void readSet() {
		String tempSetName = "";
		switch (Billing.NOW_BILLING_TYPE) {
		case 2:
			tempSetName = "/billing_cn_set";
			break;
		default:
			break;
		}

		InputStream is = tempSetName.isEmpty() ? null : this.getClass().getResourceAsStream(tempSetName);
		if (is != null) {
			DataInputStream dis = new DataInputStream(is);
			try {
				this.skipLogo = dis.readBoolean();
				this.device = dis.readInt();
				DEFAULT_WIDTH = dis.readInt();
				DEFAULT_HEIGHT = dis.readInt();

				int tempInt = dis.readInt();
				linkArr = new String[tempInt];
				for (int i = 0; i < tempInt; i++) {
					linkArr[i] = dis.readUTF();
				}
				tempInt = dis.readInt();
				staffArr = new String[tempInt];
				for (int i = 0; i < tempInt; i++) {
					staffArr[i] = dis.readUTF();
				}
				this.mupr = dis.readInt();
				this.mupg = dis.readInt();
				this.mupb = dis.readInt();
				this.mdownr = dis.readInt();
				this.mdowng = dis.readInt();
				this.mdownb = dis.readInt();
				is.close();
				dis.close();
			} catch (IOException e) {
				System.err.println("read screen size error!!");
				e.printStackTrace();
			}
		}
	}

	public static boolean setVolume(int vol) {
		boolean retVal = true;
		// Only 0 to 100 is accepted: setVolume(0) stores 0, turns music off and returns true,
		// while setVolume(101) changes nothing and returns false.
		if ((vol <= 100) && (vol >= 0)) {
			volume = vol;
			if (vol == 0)
				musicEnable = false;
			else
				musicEnable = true;
		} else
			retVal = false;
		return retVal;
	}

	public static int getVolume() {
		return volume;
	}

	private boolean isContinueTap = true;
	int wait = 0;

}
