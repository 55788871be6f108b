/*
 * Shows an information screen in its own blocking loop on the caller's thread. The constructor
 * loads the images, sets the scroll offset and splits strAbout into display lines, which it stores
 * in kcp.linkArr. Each pass of run(), roughly every 33 ms, ticks Gtitle's shared counter, checks
 * the on-screen back button and redraws. The loop ends when the back flag is set, either by that
 * button or by the hardware key, or when the game is paused.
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

public class Info {
	//**********************************************
	//Attributes 属性物件区
	//**********************************************	
	Sprite MB;
	private Sprite levelStatement;
	private Image membersBackground;
	/**
	 * The text holds a two-character backslash-n marker rather than a newline, and splitText()
	 * breaks lines on that marker.
	 */
	public String strAbout = "游戏名称：梦幻鱼鱼水族箱\\n客服电话：010-00000000";
	private short members_hight;
	private int inputDelay;
	private long frameDelay;
	private boolean sleeping;

	//**********************************************
	//Touch Screen 触屏功能区
	//**********************************************		
		 KeyCodePerformer kcp; //触屏反应构件
		 Graphics g;
		 Press prs;
		 private int[] back_pos = new int[4];	
	//**********************************************
	//Constructor 主构造函数
	//**********************************************	
	public Info(KeyCodePerformer kcp, Graphics g){
		this.kcp = kcp;
		this.g   = g;
		
		prs = new Press(kcp, g);
		this.frameDelay = 33;
		this.inputDelay = 0;
    	dataload();
    	
		//会员卷轴起始位置
		this.members_hight = (short)MainActivity.targetHeight;

		// The font size is set before splitting, so the measured character widths match the font
		// used for drawing.
		g.getFont().setSize(24);
		// Lines are at most 400 px wide; gamePaint() draws them from targetWidth/2 - 200, which
		// centres the column.
		kcp.linkArr = splitText(strAbout, 400, g.getFont());
	}
//**********************************************
//loading data 读取档案区
//**********************************************
	private void dataload(){
    	try {   		
		    levelStatement = new Sprite(Image.createImage("/open/level_statement.png"));
		    // Starts below the bottom edge; gamePaint() moves it on screen once the scroll
		    // threshold for the billing type is passed.
		    levelStatement.setPosition(
		    		0,
					MainActivity.targetHeight+levelStatement.getHeight()+20
		    );
		    this.membersBackground = Image.createImage("/open/back.png");
		} catch (IOException e) {
		    e.printStackTrace();
		}

    	//退出
		MB = CommonFunction.createSprite("/images/lr_menu.png",
    			2,
    			2);
    }
//**********************************************
//Flow Controller 流程控制区
//**********************************************	
	public void run(){

		while(!sleeping){
			if(!KeyCodePerformer.isPause){		
				Gtitle.delayCalculate();
				data();
				backProcTouch();
				gamePaint(g);
				
				// This loop clears the back flag itself, so Gtitle's run() does not act on the
				// same press when control returns.
				if(MainActivity.isBackKeyProc){
					sleeping = true;
					MainActivity.isBackKeyProc = false;
				}
				
				try {
					Thread.sleep(frameDelay);
				} catch (InterruptedException e) {
				}
			
			}else{
				// A pause closes this screen instead of waiting for a resume.
				sleeping = true;
			}
		}
		
	}
	//**********************************************
	//Data 加工脚本
	//**********************************************
	private void data(){//数据组
		
		int anyHeight = MainActivity.targetHeight;
		int listsize = kcp.linkArr.length;
		int fontHeight = g.getFont().getHeight();
	}
	//画面动态物件回应
	private void keyWork(){
		//触屏控制模块
		if(prs.pressAnyWhere() && Gtitle.delayIndex > 5){
			sleeping = true;
			Gtitle.delayIndex = 0;
		}
		
	}
	//**********************************************
	//Draw Screen 画面绘图区
	//**********************************************	
	private void gamePaint(Graphics g){
		g.setColor(0xbbecff);
		g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);
		
		g.drawImage(membersBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Fills 10 px bands whose colour runs from kcp's mup values to its mdown values: with a
		// height of 800 there are 81 bands, and i = 0 and i = 80 get the two end colours.
		for (int i = 0; i <= MainActivity.targetHeight/10;i++){//清屏并绘出背景
			g.setColor(kcp.mupr-(kcp.mupr-kcp.mdownr)*i/(MainActivity.targetHeight/10), 
					kcp.mupg-(kcp.mupg-kcp.mdowng)*i/(MainActivity.targetHeight/10),
					kcp.mupb-(kcp.mupb-kcp.mdownb)*i/(MainActivity.targetHeight/10));
			g.fillRect(0, i*10, MainActivity.targetWidth, 10);						
		}

        g.setColor(0x8a5534);
		for(int index=0;index<kcp.linkArr.length;index++){
			// A line is drawn only if its offset lies between -10 and targetHeight.
			if(MainActivity.targetHeight+g.getFont().getHeight()*index-members_hight>-10
					&&MainActivity.targetHeight+g.getFont().getHeight()*index-members_hight<MainActivity.targetHeight){
				g.drawString(kcp.linkArr[index], MainActivity.targetWidth/2-200, MainActivity.targetHeight+g.getFont().getHeight()*(index+1)-members_hight,Graphics.TOP|Graphics.LEFT);
			}
		}
		int moveY = MainActivity.targetHeight-levelStatement.getHeight();
		// In case 1 the statement image is also painted; cases 0 and 2 only move it.
		switch (Billing.NOW_BILLING_TYPE) {
		case 0:
			if(members_hight>1880-levelStatement.getHeight()&&levelStatement.getY() != MainActivity.targetHeight-levelStatement.getHeight()+20){
				levelStatement.setPosition(
						(MainActivity.targetWidth - levelStatement.getWidth())/2,
						moveY+20
				);
			}
			break;
		case 1:
			if(members_hight > 1670 - levelStatement.getHeight()){
				if(levelStatement.getY() != MainActivity.targetHeight-levelStatement.getHeight()+10){
					levelStatement.setPosition(
							(MainActivity.targetWidth - levelStatement.getWidth())/2,
							moveY+10
					);
				}
				levelStatement.paint(g);	
			}
			break;
		case 2:
			if(members_hight>1880-levelStatement.getHeight()&&levelStatement.getY() != MainActivity.targetHeight-levelStatement.getHeight()+20){
				levelStatement.setPosition(
						(MainActivity.targetWidth - levelStatement.getWidth())/2,
						moveY+20
				);
			}
			break;	
		}

		MB.setFrame(2);
		MB.setPosition(
				MainActivity.targetWidth - MB.getWidth(),
				MainActivity.targetHeight - MB.getHeight()
		);
		// The touch area is taken once; backProcTouch() clears its first element after a press, so
		// it is taken again on the next frame.
		if(MB.getFrame() == 2 && back_pos[0] == 0){//取得返回键的位置
			back_pos = setPos(back_pos, MB);
		}
		MB.paint(g);


		kcp.flushGraphics();
	}
	
	//**********************************************
	//Touch Screen 触屏相关设定区
	//**********************************************
	
	//点击返回按钮区域时触发的功能
	private void backProcTouch(){
		// Only sets the shared back flag; run() ends the loop on the same pass.
		if(prs.PressJD_one(back_pos) == 1){
			MainActivity.isBackKeyProc = true;//触发手机返回键
			back_pos[0] = 0;
		}
	}
	
	/**
	 * Keeps an existing area and calls prs.getPos only when the first element is 0.
	 */
	private int[] setPos(int[] pos, Sprite sp){
		return pos[0] == 0 ? prs.getPos(sp) :pos ;
	}
	
	//**********************************************
	//换行功能
	//**********************************************
    private static String[] splitText(String input, int maxwidth, Font f){
    	//reset data
    	int pos = 0;
    	// Breaks the text at each marker and wraps it to maxwidth. Example with the text "ab",
    	// marker, "cd" (6 chars, both halves fitting): the first line ends at index 2, pos skips
    	// the marker to 4, the second line runs to 6, and the result is {"ab","cd"}.
    	int index = 0;
    	int len = input.length();
    	Vector<String> vector = new Vector<String>();
    	// Empty input skips the loop and returns a single empty line.
    	if(input.length() == 0){
    		vector.addElement(input);
    	}
    	while(index < len){
    		//get next new line
    		index = input.indexOf("\\n", pos);
    		// Without another marker, the rest of the text is one paragraph.
    		if(index == -1){
    			index = len;
    		}
    		boolean endLine = false;
    		while(!endLine){
    			int start = pos;
    			int maxw = 0;
    			int space = -1;
    			int mw = maxwidth;
    			//累计字符宽度直到超出行宽
    			while(maxw < mw && pos < index){
    				char c = input.charAt(pos);
    				maxw += f.charWidth(c);
    				pos++;
    				if(c == ' '){//记录空格位置
    					space = pos;
    				}
    			}
    			// The paragraph's remaining characters fit, so this is its last line.
    			if(pos == index && maxw <= mw){
    				//到达换行符，本段结束
    				endLine = true;
    			}else{
    				// Overflow: pos goes back to the last space, so the line ends before it and
    				// pos++ below skips it; with no space, the character that crossed the width is
    				// dropped from the line and starts the next one.
    				if(space != -1){
    					pos = (space - 1);
    				}else{
    					pos--;
    				}
    			} 
    			vector.addElement(input.substring(start, pos));
    			// Skips the two marker characters, but only when the text continues past this
    			// line.
    			if((endLine && (pos < len)))pos += 2;//跳过两位的换行标记
    			//跳过空格
    			else if(space != -1)pos++;
    		}
    	} 
    	//装入array
    	String[] splitText = new String[vector.size()];
    	for (int i = 0; i < splitText.length; i++){
    		splitText[i] = vector.elementAt(i);
    	}
    	return splitText;
    }
}
