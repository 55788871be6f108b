/*
 * Shows a five-page help screen over the title or game screen: a centred panel with a help title,
 * the current page image, page-turn arrows and a close button. The constructor positions the
 * arrows and records their touch areas once. init then loads the title and the first page. run()
 * loops insertCMD, paint and backProcTouch about every 30 ms until a pause, the back key or a
 * touch on the close button. The page index 0..4 selects the image that loadNewMessage loads again
 * after each arrow touch.
 */
package core.ui;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.title.Gtitle;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.Press;
import core.util.Templet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Introduction extends Templet{

	Press prs;
	Sprite back,title,message,arrow_right,arrow_left,MB;
	private int [] back_pos  = new int[4];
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

	public Introduction(Object object) {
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
		arrow_right = CommonFunction.createSprite("/images/pagedown.png", 2, 1);
		// The arrow straddles the panel's right edge and is centred vertically. For example, with
		// the panel at x=40, width 400, and an arrow width of 60, the arrow lands at
		// 40+400-30+10=420.
		arrow_right.setPosition(back.getX()+back.getWidth()-arrow_right.getWidth()/2+10,back.getY()+(back.getHeight()-arrow_right.getHeight())/2);
		// The arrows never move, so their touch areas are taken once here instead of in paint.
		arrowR_Pos = prs.getPos(arrow_right);
		arrow_left = CommonFunction.createSprite("/images/pageup.png", 2, 1);
		// The left arrow mirrors the right one, half outside the panel's left edge and 10 px
		// further out, on the same row.
		arrow_left.setPosition(back.getX()-arrow_left.getWidth()/2-10, arrow_right.getY());
		arrowL_Pos = prs.getPos(arrow_left);
		MB = CommonFunction.createSprite("/images/lr_menu.png",2,2);
		init();
	}

	@Override
	public void init() {
		title=CommonFunction.createSprite("/images/inst/help.png", 1, 1);
		// page is still 0 here, so the first image loaded is 0.png.
		loadNewMessage();
	}

	@Override
	public void run() {
		while (!sleeping) {
			if(!KeyCodePerformer.isPause){
				try {
					startTime = System.currentTimeMillis();
					insertCMD();
					paint();
					backProcTouch();
					// keep roughly 30 ms per frame
					deltaTime =System.currentTimeMillis() - startTime;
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
		// Because of else-if, at most one page turn happens per frame, and the right arrow is
		// checked first.
		if (this.prs.PressJD_one(arrowR_Pos)==1) {
			page++;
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
		if(MainActivity.isBackKeyProc){
			sleeping = true;
			MainActivity.isBackKeyProc = false;
		}
	}
	private void loadNewMessage(){
		// Replaces the page sprite on each call; for example, page 2 loads /images/inst/2.png.
		message=CommonFunction.createSprite("/images/inst/"+page+".png", 1, 1);
}

	@Override
	public void paint() {
		if (gt2 != null) {
			gt2.paint();
		} else {
			game.paintgraphics();
		}
		back.paint(g);
		// Only arrows that lead to another page are drawn: page 4 shows just the left arrow, and
		// page 0 shows just the right one.
		if(page==4){
			arrow_left.paint(g);
		}else if(page==0){
			arrow_right.paint(g);
		}else{
			arrow_right.paint(g);
			arrow_left.paint(g);
		}
		title.setPosition(back.getX()+(back.getWidth()-title.getWidth())/2, back.getY()+20);
		title.paint(g);
		// Centred horizontally, 20 px below the title.
		message.setPosition(back.getX()+(back.getWidth()-message.getWidth())/2, title.getY()+title.getHeight()+20);
		message.paint(g);
		MB.setFrame(2);
		MB.setPosition(MainActivity.targetWidth-MB.getWidth(), back.getY()+back.getHeight()-MB.getHeight()+10);
		// MB is always set to frame 2 just above, so its touch area is captured on the first
		// paint.
		if(MB.getFrame()==2){
			back_pos =setPos(back_pos, MB);
		}
		MB.paint(g);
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
			// A touch on the close button stops the loop directly, unlike the back key, which goes
			// through insertCMD.
			sleeping = true;
			back_pos[0] = 0;
		}
	}

}
