/*
 * Shows a full-screen prompt whose yes button sends the player to a web page in the system browser
 * and then shuts the application down. run() repeats a fixed cycle each frame: it advances the
 * Gtitle delay counter, checks taps, and repaints. The no button raises
 * MainActivity.isBackKeyProc, which stops the loop after that frame. Tap rectangles are kept in
 * back_pos and sure_pos, which are filled lazily while painting. The constructor wraps strAbout
 * into kcp.linkArr for shared use.
 */
package core.title;

import android.content.Intent;
import android.net.Uri;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.billing.Billing;
import core.util.CommonFunction;
import core.util.Press;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MenuMoreGame {

	/**
	 * Ends run() when true. It is never cleared here, so a finished instance cannot be run again.
	 */
	private boolean				sleeping;
	KeyCodePerformer			kcp;
	/**
	 * No-button tap area from prs.getPos. A first element of 0 marks it as not yet computed.
	 */
	private int[]				back_pos				= new int[4];
	/**
	 * Yes-button tap area, with the same zero sentinel.
	 */
	private int[]				sure_pos				= new int[4];

	/** 帮助内容 */
	public String				strAbout				= "游戏名称：梦幻鱼鱼水族箱\\n游戏类型：益智类\\n公司名称：示例工作室\\n客服电话：000-00000000\\n免责声明：“本游戏的版权归\\n范例娱乐所有，游戏\\n中的文字、图片等内容均为游戏版\\n权所有者的个人态度或立场，中国\\n电信对此不承担任何法律责任。”\\n版 本 号：V1.0.0";

	private Image				membersBackground;
	/** 会员升级声明 */
	private Sprite				levelStatement;
	private Image				ext_ask;
	/** 确认按钮 */
	Sprite						yesButton;
	/** 取消按钮 */
	Sprite						noButton;

	/** 两次按键之间的时间间隔 */
	private int					inputDelay;
	/** 帧与帧之间的时间间隔 */
	private long				frameDelay;
	private short				members_hight;
	/** 画笔 */
	Graphics					g;

	Press						prs;

	/**
	 * Assets load first, then the screen height is captured. The 24-size font is set before
	 * wrapping so that splitText measures widths at that size.
	 */
	public MenuMoreGame(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		// A 33 ms pause between frames gives roughly 30 frames per second.
		frameDelay = 33;
		inputDelay = 0;

		dataload();

		members_hight = (short) MainActivity.targetHeight;
		g.getFont().setSize(24);

		kcp.linkArr = splitText(strAbout, 400, g.getFont());
	}

	private void dataload() {
		try {
			levelStatement = new Sprite(Image.createImage("/open/level_statement.png"));
			// Initially placed below the visible area, at the screen height plus the sprite height
			// plus 20.
			levelStatement.setPosition(0, MainActivity.targetHeight + levelStatement.getHeight() + 20);

			membersBackground = Image.createImage("/open/g_bg_exit.png");

			ext_ask = Image.createImage("/images/logo/g_exit_ask1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		noButton = CommonFunction.createSprite("/images/logo/g_no.png", 1, 1);
		yesButton = CommonFunction.createSprite("/images/logo/g_yes.png", 1, 1);
	}

	public void run() {
		while (!sleeping) {
			if (!KeyCodePerformer.isPause) { // 防止暂停时还对数据进行分析处理
				Gtitle.delayCalculate();
				data();
				backProcTouch();
				gamePaint(g);

				// This runs after paint, so the tapping frame is shown. Resetting the flag stops
				// it from affecting the next screen that checks it.
				if (MainActivity.isBackKeyProc) {
					sleeping = true;
					MainActivity.isBackKeyProc = false;
				}
				try {
					Thread.sleep(frameDelay);
				} catch (InterruptedException e) {
				}
			} else {
				// When paused, the loop stops instead of idling.
				sleeping = true;
			}
		}
	}

	private void data() {
		int targetHeight = MainActivity.targetHeight;
		int length = kcp.linkArr.length;
		int f_hight = g.getFont().getHeight();
	}

	private void keyWork() {
		if (prs.pressAnyWhere() && Gtitle.delayIndex > 5) {
			sleeping = true;
			Gtitle.delayIndex = 0;

		}

	}

	/**
	 * Paints the black fill, the background, the centred prompt image and, in case 1, the
	 * statement sprite. Then it places and paints both buttons and flushes through kcp. It also
	 * caches the tap areas from the button positions.
	 */
	private void gamePaint(Graphics g) {
		g.setColor(0xFF000000);
		g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);
		g.drawImage(membersBackground, 0, 0, 20);

		g.drawImage(ext_ask, (MainActivity.targetWidth - ext_ask.getWidth()) / 2,
				(MainActivity.targetHeight - ext_ask.getHeight()) / 2, 20);

		g.setColor(138, 85, 52);

		// Minus twice the sprite height puts the statement above the top edge. With a 60 px
		// sprite, case 1 sets y to -110 and cases 0 and 2 set it to -100. The getY test compares
		// against a bottom-based y, so when a branch runs, setPosition is called every frame.
		int moveY = -levelStatement.getHeight() * 2;
		switch (Billing.NOW_BILLING_TYPE) {
		case 0:
			if (members_hight > 1880 - levelStatement.getHeight()) {
				if (levelStatement.getY() != MainActivity.targetHeight - levelStatement.getHeight() + 20)
					levelStatement.setPosition((MainActivity.targetWidth - levelStatement.getWidth()) / 2,
							moveY + 20);
			}

			break;
		case 1:
			
			// Only screens taller than 1670 minus the sprite height enter this branch. With a 60
			// px sprite, that means above 1610.
			if (members_hight > 1670 - levelStatement.getHeight()) {
				if (levelStatement.getY() != MainActivity.targetHeight - levelStatement.getHeight() + 10)
					levelStatement.setPosition((MainActivity.targetWidth - levelStatement.getWidth()) / 2,
							moveY + 10);
				levelStatement.paint(g);
			}
			break;
		case 2:
			if (members_hight > 1880 - levelStatement.getHeight()) {
				if (levelStatement.getY() != MainActivity.targetHeight - levelStatement.getHeight() + 20)
					levelStatement.setPosition((MainActivity.targetWidth - levelStatement.getWidth()) / 2,
							moveY + 20);
			}
			break;

		default:
			break;
		}

		// No button goes bottom-right, yes button bottom-left, and both share the no button's
		// height for their y.
		noButton.setPosition(MainActivity.targetWidth - noButton.getWidth(), MainActivity.targetHeight
				- noButton.getHeight());

		yesButton.setPosition(0, MainActivity.targetHeight - noButton.getHeight());

		// Because run() calls backProcTouch before gamePaint, the first frame's taps are tested
		// against all-zero arrays.
		if (back_pos[0] == 0) {
			back_pos = setPos(back_pos, noButton);
		}

		if (sure_pos[0] == 0) {
			sure_pos = setPos(sure_pos, yesButton);
		}
		
		


		noButton.paint(g);
		yesButton.paint(g);

		kcp.flushGraphics();
	}

	private void backProcTouch() {
		// PressJD_one returning 1 is treated as a tap. Clearing back_pos[0] forces a fresh
		// rectangle on the next paint.
		if (prs.PressJD_one(back_pos) == 1) {
			MainActivity.isBackKeyProc = true;
			back_pos[0] = 0;

		}
		if (prs.PressJD_one(sure_pos) == 1) {
			sure_pos[0] = 0;
			
			 Uri uri = Uri.parse("http://wapgame.189.cn");  
	         // The ACTION_VIEW intent is started before any teardown, so the browser launch is
	         // requested while the activity is still alive. Afterwards the activity is finished,
	         // ondes runs, the process is killed, and System.exit follows.
	         Intent it = new Intent(Intent.ACTION_VIEW, uri);  
	         MainActivity.activity.startActivity(it);
	         
	                MainActivity.activity.finish();
	                MainActivity.activity.ondes();
                   android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
		}

	}

	private int[] setPos(int[] pos, Sprite sp) {
		// Fetches a rectangle from prs only when pos[0] is 0. Otherwise it hands back the same
		// array.
		return (pos[0] == 0 ? prs.getPos(sp) : pos);
	}

	/**
	 * Cuts text at literal backslash-n markers and wraps each piece so its summed character widths
	 * stay under rowLen, preferring a break at the last space.
	 */
	private static String[] splitText(String text, int rowLen, Font f) {
		int s_start = 0;
		int s_line = 0;
		int lineLen;
		int w_line;
		int l_wsp;
		int totalLen = text.length();
		char ch;
		Vector breaks = new Vector();

		// Empty input returns one empty row, and the loop below is skipped.
		if (text.length() == 0)
			breaks.addElement(text);

		while (s_line < totalLen) {
			s_line = text.indexOf("\\n", s_start);
			if (s_line == -1) {
				s_line = totalLen;
			}

			boolean f_line = false;
			while (!f_line) {
				lineLen = rowLen;
				w_line = 0;
				l_wsp = -1;
				int i = s_start;
				// l_wsp ends up one past the last space, so l_wsp - 1 below excludes that space
				// from the row.
				while (w_line < lineLen && i < s_line) {
					ch = text.charAt(i);
					w_line += f.charWidth(ch);
					i++;
					if (ch == ' ') {
						l_wsp = i;
					}
				}

				// The row is complete only when the segment's end is reached within rowLen.
				// Otherwise one character is dropped: if 17 characters of 24 px reach 408, the row
				// keeps 16.
				if (i == s_line && w_line <= lineLen) {
					f_line = true;
				} else {
					if (l_wsp != -1) {
						i = l_wsp - 1;
					} else {
						i = i - 1;
					}
				}

				String split_line = text.substring(s_start, i);

				breaks.addElement(split_line);
				// i += 2 steps over the two-character marker, and i++ steps over the space used as
				// a break.
				if (f_line && i < totalLen) {
					i += 2;
				} else if (l_wsp != -1) {
					i++;
				}
				s_start = i;
			}
		}

		String[] temp = new String[breaks.size()];
		for (int ii = 0; ii < temp.length; ii++) {
			temp[ii] = (String) breaks.elementAt(ii);
		}
		return temp;
	}
}
