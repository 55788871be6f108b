/*
 * Shows a full-screen quit prompt and runs its own frame loop until the player leaves it. Each
 * pass of run() advances the shared delay counter in Gtitle, tests taps on the two buttons, then
 * repaints. The no button raises MainActivity.isBackKeyProc, which ends the loop, and the yes
 * button exits the program. Button hit areas are cached in back_pos and sure_pos during painting
 * and are zeroed after a tap so that the next paint rebuilds them. The constructor also wraps
 * strAbout into rows stored in kcp.linkArr, which other code can read through KeyCodePerformer.
 */
package core.title;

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

public class MenuExit {

	/**
	 * Once true, run() returns. Nothing here sets it back to false, so showing the prompt again
	 * needs a new instance.
	 */
	private boolean				sleeping;
	KeyCodePerformer			kcp;
	/**
	 * Hit rectangle of the no button as returned by prs.getPos. A first element of 0 means it has
	 * not been filled yet.
	 */
	private int[]				back_pos				= new int[4];
	/**
	 * Hit rectangle of the yes button, with the same zero-means-unset rule as back_pos.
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
	 * The font size is set before splitText runs, so the character widths it measures match that
	 * size when it wraps rows 400 px wide.
	 */
	public MenuExit(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		// Sleeping 33 ms per frame gives about 30 frames per second.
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
			// Starts below the bottom edge, at the screen height plus the sprite height plus 20,
			// so it stays off-screen until gamePaint moves it.
			levelStatement.setPosition(0, MainActivity.targetHeight + levelStatement.getHeight() + 20);

			membersBackground = Image.createImage("/open/g_bg_exit.png");

			ext_ask = Image.createImage("/images/logo/g_exit_ask.png");
		} catch (IOException e) {
			// A failed image load is only printed. The button sprites are created after this block
			// either way.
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

				// This is checked after painting, so the frame in which no is tapped is still
				// drawn. Clearing the flag keeps it from also closing whatever screen reads it
				// next.
				if (MainActivity.isBackKeyProc) {
					sleeping = true;
					MainActivity.isBackKeyProc = false;
				}
				try {
					Thread.sleep(frameDelay);
				} catch (InterruptedException e) {
				}
			} else {
				// A pause ends the loop at once rather than waiting for it to lift.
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
	 * Draws back to front: a black fill, the background, the centred question image, the statement
	 * sprite where it applies, and then both buttons. It also fills the button hit areas, and
	 * flushGraphics pushes the finished frame out through kcp.
	 */
	private void gamePaint(Graphics g) {
		g.setColor(0xFF000000);
		g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);
		// Anchor 20 is TOP|LEFT, so the image's top-left corner sits at the origin.
		g.drawImage(membersBackground, 0, 0, 20);

		g.drawImage(ext_ask, (MainActivity.targetWidth - ext_ask.getWidth()) / 2,
				(MainActivity.targetHeight - ext_ask.getHeight()) / 2, 20);

		g.setColor(138, 85, 52);

		// Its own height above the bottom. With a 60 px sprite, moveY is 740 and the sprite goes
		// to y 760 in cases 0 and 2.
		int moveY = MainActivity.targetHeight - levelStatement.getHeight();
		switch (Billing.NOW_BILLING_TYPE) {
		case 0:
			// The sprite is handled only on tall screens. With a 60 px sprite, cases 0 and 2 need
			// members_hight above 1820, and case 1 needs it above 1610.
			if (members_hight > 1880 - levelStatement.getHeight()) {
				// setPosition is skipped when y already equals the target, which here is moveY +
				// 20.
				if (levelStatement.getY() != MainActivity.targetHeight - levelStatement.getHeight() + 20)
					levelStatement.setPosition((MainActivity.targetWidth - levelStatement.getWidth()) / 2,
							moveY + 20);
			}

			break;
		case 1:
			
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

		// The no button goes in the bottom-right corner.
		noButton.setPosition(MainActivity.targetWidth - noButton.getWidth(), MainActivity.targetHeight
				- noButton.getHeight());

		// The yes button goes in the bottom-left corner, using the no button's height for its y.
		yesButton.setPosition(0, MainActivity.targetHeight - noButton.getHeight());

		// Hit areas come from the positions just set. Because run() tests taps before painting,
		// the first frame tests against the zero-filled arrays.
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
		// A result of 1 from PressJD_one counts as a tap. Zeroing back_pos[0] makes the next paint
		// fetch the area again.
		if (prs.PressJD_one(back_pos) == 1) {
			MainActivity.isBackKeyProc = true;
			back_pos[0] = 0;

		}
		if (prs.PressJD_one(sure_pos) == 1) {
			sure_pos[0] = 0;
			// Terminates the whole program from inside the frame loop.
			System.exit(0);
		}

	}

	private int[] setPos(int[] pos, Sprite sp) {
		// Asks prs for a new rectangle only while pos[0] is 0. Otherwise it returns the cached
		// array unchanged.
		return (pos[0] == 0 ? prs.getPos(sp) : pos);
	}

	/**
	 * Splits text at each literal backslash-n marker, then wraps every segment to rowLen pixels by
	 * summing font character widths. It breaks at the last space when the row has one.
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

		// Empty text yields a single empty row. The outer loop does not run, because totalLen is
		// 0.
		if (text.length() == 0)
			breaks.addElement(text);

		while (s_line < totalLen) {
			// The marker is the two characters backslash and n, exactly as written in strAbout,
			// not a newline character.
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
				// Adds character widths until the row reaches rowLen or the segment ends. l_wsp
				// keeps the index just past the last space seen.
				while (w_line < lineLen && i < s_line) {
					ch = text.charAt(i);
					w_line += f.charWidth(ch);
					i++;
					if (ch == ' ') {
						l_wsp = i;
					}
				}

				if (i == s_line && w_line <= lineLen) {
					f_line = true;
				} else {
					// For a row that is too wide, the cut goes before the last space, or else
					// drops the character that pushed the width to rowLen. With 24 px characters
					// and rowLen 400, the loop stops after 17 characters at 408 px, so 16 are
					// kept.
					if (l_wsp != -1) {
						i = l_wsp - 1;
					} else {
						i = i - 1;
					}
				}

				String split_line = text.substring(s_start, i);

				breaks.addElement(split_line);
				// After a finished segment, the two marker characters are skipped. After a break
				// at a space, the space is skipped. The final segment ends at totalLen, so nothing
				// is skipped there.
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
