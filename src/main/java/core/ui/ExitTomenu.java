/*
 * Runs a full-screen overlay loop that redraws the underlying title or game screen, then draws a
 * centred panel and two frames of the lr_menu sprite along its bottom corners. The constructor
 * takes either a Gtitle or a Ggame and borrows its Graphics and KeyCodePerformer. run() then
 * repeats insertCMD, paint and the two touch handlers about every 30 ms. The loop ends when
 * KeyCodePerformer.isPause is set or when insertCMD sees MainActivity.isBackKeyProc. Touching the
 * right-hand sprite only raises that flag, so the screen closes on the next frame.
 */
package core.ui;

import android.util.Log;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.title.Gtitle;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.Press;
import core.util.Templet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class ExitTomenu extends Templet{

	Press prs;
	Sprite back,MB,MB1;
	private int [] back_pos  = new int[4];
	private int [] back_pos1  = new int[4];
	Ggame game;
	Gtitle gt2;
	Graphics g;
	KeyCodePerformer kcp;
	boolean sleeping = false;
	int page;
	int delay;
	int[] arrowR_Pos = new int[4];
	int[] arrowL_Pos = new int[4];
	boolean isDelay;
	int state;
	long startTime;
	long deltaTime;

	/**
	 * Any object that is not a Gtitle is cast to Ggame, so any other type throws
	 * ClassCastException here.
	 */
	public ExitTomenu(Object object) {
		if(object instanceof Gtitle){
			gt2 = (Gtitle)object;
			g  = gt2.g;
			kcp = gt2.kcp;
		}
		else{
			game = (Ggame)object;
			g = game.g;
			kcp = game.keycode;
		}
		prs=new Press();
		back=CommonFunction.createSprite("/images/shopBg.png", 1, 1);
		back.setPosition((MainActivity.targetWidth-back.getWidth())/2,(MainActivity.targetHeight-back.getHeight())/2);
		MB = CommonFunction.createSprite("/images/lr_menu.png",2,2);
		MB1 = CommonFunction.createSprite("/images/lr_menu.png",2,2);
		init();
	}

	@Override
	public void init() {
		loadNewMessage();
	}

	@Override
	public void run() {
		while (!sleeping) {
			// When paused, the loop ends at once rather than waiting for the pause to lift.
			if(!KeyCodePerformer.isPause){
				try {
					startTime = System.currentTimeMillis();
					insertCMD();
					paint();
					backProcTouch();
					backProcTouch1();
					// keep roughly 30 ms per frame
					deltaTime =System.currentTimeMillis() - startTime;
					// For example, a frame that took 12 ms sleeps 18 ms, while one that took 40 ms
					// sleeps only 1 ms.
					if(deltaTime < 30){
						CommonFunction.sleep((int)(30-deltaTime));
					}else{
						CommonFunction.sleep(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				sleeping = true;
			}
		}
	}

	@Override
	public void insertCMD() {
		if (this.prs.PressJD_one(arrowR_Pos)==1) {
			page++;
			// Page is clamped to the range 0..4.
			if(page>4){
				page=4;
			}
			loadNewMessage();
			KeyCodePerformer.pointPX = 0;
			KeyCodePerformer.pointPY = 0;
		}
		else if (this.prs.PressJD_one(arrowL_Pos)==1) {
			page--;
			if(page<0){
				page=0;
			}
			loadNewMessage();
			KeyCodePerformer.pointPX = 0;
			KeyCodePerformer.pointPY = 0;
		}
		// The flag is cleared once it has been used, so a later screen that checks it does not
		// react to the same back press.
		if(MainActivity.isBackKeyProc){
			sleeping = true;
			MainActivity.isBackKeyProc = false;
		}
	}
	private void loadNewMessage(){
}

	@Override
	public void paint() {
		if (gt2 != null) {
			gt2.paint();
		} else {
			game.paintgraphics();
		}
		back.paint(g);
		MB.setFrame(2);
		// Pinned to the right screen edge, with its bottom 10 px below the panel's bottom.
		MB.setPosition(MainActivity.targetWidth-MB.getWidth(), back.getY()+back.getHeight()-MB.getHeight()+10);
		// Because back_pos starts as zeros, setPos records the touch area on the first paint and
		// reuses it afterwards.
		if(MB.getFrame()==2){
			back_pos =setPos(back_pos, MB);
		}
		MB.paint(g);

		MB1.setFrame(0);
		MB1.setPosition(0, back.getY()+back.getHeight()-MB1.getHeight()+10);
		if(MB1.getFrame()==2){
			back_pos1 =setPos(back_pos1, MB1);
		}
		MB1.paint(g);
		kcp.flushGraphics();
	}

	// touch area of the sprite, taken only while none is set yet
	private int[] setPos(int[] pos,Sprite sp) {
		int[] tmp  = pos;
		if (tmp[0] == 0) {
			tmp = prs.getPos(sp);
		}
		return tmp;
	}

	private void backProcTouch(){
		if(prs.PressJD_one(back_pos)==1){
			// This does not stop the loop directly. insertCMD consumes the flag on the next pass.
			MainActivity.isBackKeyProc = true;
			// Zeroing the first entry makes setPos read the area again on the next paint.
			back_pos[0] = 0;
		}
	}

	private void backProcTouch1(){
		if(prs.PressJD_one(back_pos1)==1){
			back_pos1[0] = 0;
			Log.i("TAGS", "into backProcTouch()");
		}
	}

}
