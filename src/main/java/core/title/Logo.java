/*
 * Plays a splash sequence of three centred images, cp.png, sp.png and then 480_800.png, while the
 * logo music plays. Each image sits under an overlay whose alpha falls, holds at zero and rises
 * again. The constructor loads the sprites, centres them and starts the music. run() then draws
 * one frame about every 33 ms through gamePaint until stop() sets sleeping. logostate0 picks the
 * image, gameFlow picks the phase (0 fade-in, 1 hold, 2 fade-out), and alphaValue and time carry
 * over between frames.
 */
package core.title;

import com.fenvinix.fantasyfish.zhcn.MainActivity;
import com.fenvinix.fantasyfish.zhcn.R;
import com.fenvinix.sound.MusicPlayer;

import core.util.CommonFunction;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Logo {
	public Sprite logo1;
	public Sprite logo2;
	public Sprite auerlogo_Spr;
	private Graphics g;
    public int logostate0=0;
	private final int cplogo0 = 0;
	private final int splogo1 = 1;
	private final int gmaelogo1 = 2;

	private boolean sleeping;

    private short time;  
    
    private KeyCodePerformer kcp;
    private long frameDelay;
  protected short gameFlow=0;
	protected static final short GF_AUER_1 = 0;
	protected static final short GF_AUER_2 = 1;
	protected static final short GF_FADE_IN_WHITE=2;
	
	/**
	 * Alpha of the overlay painted over the logo; it starts fully opaque at 255 and is not reset
	 * between logos.
	 */
	private int alphaValue=255;

	public Logo(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
        this.frameDelay = 33L;
		// dataload must come before intset, which positions the sprites that dataload creates.
		dataload();
		intset();
		MainActivity.onKcp = true;
	}

	private void dataload() {
		try {
			auerlogo_Spr = new Sprite(Image.createImage("/open/480_800.png"));
			logo1 = new Sprite(Image.createImage("/open/cp.png"));
			logo2 = new Sprite(Image.createImage("/open/sp.png"));
			System.gc();
		} catch (IOException e) {
			System.err.println("Failed loading images!");
		}
	}

	protected void intset() {// 初始化一些数值
		// Each sprite is centred on the target: a 480 by 800 image on a 480 by 800 target lands at
		// (0, 0).
		auerlogo_Spr.setPosition((MainActivity.targetWidth-auerlogo_Spr.getWidth())/2,(MainActivity.targetHeight-auerlogo_Spr.getHeight())/2);
		logo1.setPosition((MainActivity.targetWidth-logo1.getWidth())/2,(MainActivity.targetHeight-logo1.getHeight())/2);
		logo2.setPosition((MainActivity.targetWidth-logo2.getWidth())/2,(MainActivity.targetHeight-logo2.getHeight())/2);
		gameFlow=0;
		// mp is static on KeyCodePerformer, so stop() is what closes and clears this player.
		KeyCodePerformer.mp = new MusicPlayer(kcp.context); 
			KeyCodePerformer.mp.initPlayer(R.raw.logo);
			KeyCodePerformer.mp.setRepeat(false);
			KeyCodePerformer.mp.getPlayer().start();
	}

	public void run() {
		while (!sleeping) {
			// While paused, the loop keeps spinning without drawing or sleeping and resumes the
			// sequence where it stopped.
			if (KeyCodePerformer.isPause) {
			} else {
				try {
					gamePaint(g);
					// A back-key flag raised during the splash is cleared each frame, so it does
					// not carry past the splash.
					if (MainActivity.isBackKeyProc) {
						MainActivity.isBackKeyProc = false;
					}

					Thread.sleep(frameDelay);
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	private void gamePaint(Graphics g) {
		switch (logostate0) {
		case cplogo0:
			if (gameFlow == 0) {
				// Every frame first fills the whole target with opaque white, so nothing from the
				// previous frame shows through.
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
                 //透明度递减
                alphaValue-=5;
                logo1.paint(g);
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				// Fade-in drops alpha by 5 a frame: from 255 it reaches 0 after 51 frames, while
				// the later logos start from 260 and need 52.
				if(alphaValue<1){
					gameFlow = 1; 
				}
			} else if (gameFlow == 1) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				logo1.paint(g);
				// time is shared by all three logos and reset when the next logo starts, so each
				// hold lasts 22 frames (time 0 to 21).
				if(time>20){
					gameFlow = 2; 
				}
				time++;
			} else if (gameFlow == 2) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				logo1.paint(g);
				// Fade-out adds 10 a frame from 0, so alphaValue passes 254 after 26 frames, at
				// 260, and the next logo starts from that value.
				alphaValue+=10;
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				if(alphaValue>254){
					// The switching frame is painted plain white, so the last flushed frame of
					// each logo is blank.
					g.setAlpha(255);
					g.setColor(255,255,255);
					g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
					logostate0 = splogo1; 
					gameFlow = 0;
					time = 0;
				} 
			}
			break;
		case splogo1:
			if (gameFlow == 0) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
                 //透明度递减
                alphaValue-=5;
                logo2.paint(g);
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				if(alphaValue<1){
					gameFlow = 1; 
				}
			} else if (gameFlow == 1) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				logo2.paint(g);
				if(time>20){
					gameFlow = 2; 
				}
				time++;
			} else if (gameFlow == 2) { 
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				logo2.paint(g);
				alphaValue+=10;
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				if(alphaValue>254){
					g.setAlpha(255);
					g.setColor(255,255,255);
					g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
					logostate0 = gmaelogo1; 
					gameFlow = 0;
					time = 0;
				} 
			}
			break;
			
		case gmaelogo1:
			if (gameFlow == 0) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
                 //透明度递减
                alphaValue-=5;
                auerlogo_Spr.paint(g);
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				if(alphaValue<1){
					gameFlow = 1; 
				}
			} else if (gameFlow == 1) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				auerlogo_Spr.paint(g);
				if(time>20){
					gameFlow = 2; 
				}
				time++;
			} else if (gameFlow == 2) {
				g.setAlpha(255);
				g.setColor(255,255,255);
				g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
				auerlogo_Spr.paint(g);
				alphaValue+=10;
				CommonFunction.pasteBg_SETALPHA(g, 0, 0, MainActivity.targetWidth, MainActivity.targetHeight, alphaValue);
				if(alphaValue>254){
					g.setAlpha(255);
					g.setColor(255,255,255);
					g.fillRect(0,0,MainActivity.targetWidth,MainActivity.targetHeight);
					// Only the third logo ends the sequence; stop() makes run() leave its loop
					// after this frame's flush.
					stop();
				} 
			}
			break;
		}
		// One flush per call pushes the frame, whichever branch ran.
		kcp.flushGraphics();
	}

	private void stop() {
		sleeping = true;
		// flow 2 sends the Main loop to the title menu once this screen returns.
		KeyCodePerformer.flow = 2;
		if (auerlogo_Spr != null) {
			auerlogo_Spr = null;
		}
		
		if (logo1 != null) {
			logo1 = null;
		}
		if (logo2 != null) {
			logo2 = null;
		}
		
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
		}
		System.gc();
	}
}
