/*
 * Confirmation dialog for leaving: a panel with a brand image, the leave message, and yes and no
 * buttons, looping until one of the buttons is touched. When built with a Ggame, it redraws the
 * game behind it and writes the choice to game.exitmenu, true for yes and false for no. The
 * three-argument constructor loads its own brand sprite and only closes the dialog. Press,
 * KeyCodePerformer and Graphics all come from the caller.
 */
package core.ui;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.Press;
import core.util.Templet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Leftgame extends Templet{

	private Sprite back,yes,no,message;
	private boolean sleeping;
	int [] yes_pos = new int[4];
	int [] no_pos = new int[4];
	Press prs;
	Sprite brandName2;
	KeyCodePerformer kcp;
	Graphics g;
	Ggame game;

	public Leftgame(KeyCodePerformer kcpp,Graphics gg,Press press,Ggame gam) {
		kcp =  kcpp;
		g = gg;
		prs = press;
		game=gam;
		if(brandName2==null){
			// Reuses the game's brand sprite instead of loading the image again.
			brandName2 = game.brandName2;
		}
		init();
	}
	public Leftgame(KeyCodePerformer kcpp,Graphics gg,Press press) {
		kcp =  kcpp;
		g = gg;
		prs = press;
		if(brandName2==null){
			brandName2 = CommonFunction.createSprite("/images/brand_2word.png", 1, 5);
		}
		init();
	}
	@Override
	public void init() {
		message = CommonFunction.createSprite("/images/leave.png", 1, 1);
		back=CommonFunction.createSprite("/images/messageBg.png", 1, 1);
		yes = CommonFunction.createSprite("/images/yes.png", 2, 1);
		no = CommonFunction.createSprite("/images/no.png", 2, 1);
		System.out.println(" left gameleft gameleft gameleft gameleft game");
	}

	@Override
	public void run() {
		// There is no pause check or frame timing here: each pass sleeps a fixed 30 ms, then
		// flushes.
		while (!sleeping) {
			insertCMD();
			paint();
			CommonFunction.sleep(30);
			kcp.flushGraphics();
		}
	}
	@Override
	public void insertCMD() {
		// The two checks are independent; if both report 1 in the same pass, no wins, because
		// exitmenu is assigned last.
		if (this.prs.PressJD_one(yes_pos)==1) {
			// The pressed frame stays set, so the paint later in the same pass also shows it
			// before run flushes and exits.
			yes.setFrame(1);
			yes.paint(g);
			sleeping = true;
			if (game != null) game.exitmenu=true;
		}
		if (this.prs.PressJD_one(no_pos)==1) {
			no.setFrame(1);
			no.paint(g);
			sleeping = true;
			if (game != null) game.exitmenu=false;
		}
	}

	@Override
	public void paint() {
		if (game != null) {
			game.paintgraphics();
		}
		back.setPosition((MainActivity.targetWidth-back.getWidth())/2,(MainActivity.targetHeight-back.getHeight())/2);
		back.paint(g);

		brandName2.setFrame(2);
		brandName2.setPosition(back.getX()+(back.getWidth()-brandName2.getWidth())/2, back.getY()+30);
		brandName2.paint(g);

		message.setPosition(back.getX()+(back.getWidth()-message.getWidth())/2, back.getY()+(back.getHeight()-message.getHeight())/2);
		message.paint(g);
		// Yes sits 20 px left of the message and 30 px above the panel's bottom; no goes at the
		// message's right edge minus 60, on the same row.
		yes.setPosition(message.getX()-20, back.getY()+back.getHeight()-yes.getHeight()-30);
		yes.paint(g);
		// Touch areas are captured on the first paint. insertCMD runs before paint, so its first
		// pass tests all-zero arrays.
		if (yes_pos[0]==0) {
			yes_pos = prs.getPos(yes);
		}
		no.setPosition(message.getX()+message.getWidth()-60, yes.getY());
		no.paint(g);
		if (no_pos[0]==0) {
			no_pos = prs.getPos(no);
		}
	}

}
