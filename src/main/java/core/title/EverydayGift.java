/*
 * Runs a once-a-day gift mini-game. The constructor compares a saved day and month with the
 * current ones and either ends at once through stop() or loads sprites in init(). run() then loops
 * at about 30 ms per frame, calling screenTouch() to react to the touch point and PaintGraphics()
 * to draw. The integer gf is their shared stage: 0 waits for a tap, 1 drops three random gifts
 * into boxes and shuffles them, 2 lets the player pick a box, 3 reveals one gift and saves today's
 * date to the "fishDate" record store, and 4 waits for a last tap before stop(). chance() must run
 * before stage 1 because painting reads the gift sprites it fills.
 */
package core.title;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.ui.Leftgame;
import core.util.CommonFunction;
import core.util.DrawTool;
import core.util.Press;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.map.Map;

public class EverydayGift {
    public int boxX1,boxX2;// horizontal shuffle offsets of the left and right boxes
    public int giftY; 	 // vertical drop offset of the gifts
    /**
     * RL1 and RL2 hold the shuffle direction of the left and right box: false while boxX1 rises to
     * 96 or boxX2 falls to -96, true on the way back to 0.
     */
    public boolean RL1,RL2;
    public Sprite Number;
    private Sprite back;
    public Sprite box;
    public Sprite arrow;
    /**
     * gf is the stage, 0 to 4, that both screenTouch and PaintGraphics switch on.
     */
    public int gf, g1, g2, g3;
    int BigHeight;
    /**
     * select is the box tapped in stage 2, which is drawn raised; selectv is the slot 0..2 that is
     * actually revealed, drawn at random in screenTouch.
     */
    public int select,selectv;
    RecordStore rms = null;
    public int day,month;
    Sprite start;
    Sprite explain1;
    Sprite explain2;
    public KeyCodePerformer keycode;
	public Graphics g;
    /**
     * delay counts frames after a tap sets next; the pending action fires on the sixth frame
     * (delay>5), and then both are reset.
     */
    int delay;
	boolean next;
	public int Width = KeyCodePerformer.DEFAULT_WIDTH, Height = KeyCodePerformer.DEFAULT_HEIGHT;
	public boolean sleeping;
	/**
	 * TimeStop grows by three per frame in stage 1 (once per box), so reaching 120 takes about 40
	 * frames.
	 */
	public int TimeStop;
	Sprite[] giftSpr = new Sprite[3];
	Sprite[] itemName = new Sprite[3];
	/**
	 * Only slots holding gift indices 9 to 11 get a nonzero amount (300, 500 or 999);
	 * PaintGraphics uses 0 to tell items from coins.
	 */
	int[] moneyValue= new int[3];
	int[] cloose_pos=new int[4];// x, y, width, height of the message background
    /**
     * Each of the 12 gift indices already drawn is marked with 1, so chance() can reject repeats
     * and then list the picks in ascending order.
     */
    private int[] gifts = new int[12];
	/**
	 * Each index's chance is its bound minus the previous bound: index 4 covers only 31 (1 in
	 * 100), while index 0 covers 0..19 (20 in 100).
	 */
	private int[] gifts_randvalue={19,24,27,30,31,51,56,61,64,84,94,99};
	/**
	 * Maps slot 0..2 to its gift index, in ascending order because chance() fills it while
	 * scanning gifts upward.
	 */
	private int[] threeChoose = new int[3];
	public int delayindex;
	Map map;
	/**
	 * The day and month in data are compared with getTime(3) and getTime(2), the same values
	 * saveData() writes. A match calls stop() and skips init(), so the sprites stay null, but
	 * run() then exits at once because sleeping is true.
	 */
	public EverydayGift(KeyCodePerformer k, Graphics graphics,byte[] data) {
		keycode = k;
		this.g = graphics;
		BigHeight = keycode.getHeight();
		if (data != null) {
			loadData(data);
			if(CommonFunction.getTime(3)==day & CommonFunction.getTime(2)==month)
				stop();
			else
				init();
		} else {
			init();	
		}
	}
	
	/**
	 * Reads the two ints in saveData()'s order, day then month; a short array throws, is printed,
	 * and leaves unread fields at 0.
	 */
	public void loadData(byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			day = dis.readInt();
			month = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a random roll of 0..99 to a gift index using the cumulative thresholds.
	 * @return the gift index
	 */
	private int getRandGift() {
		int tempRand = CommonFunction.getRandomValue(0, 99);

		// Thresholds are cumulative upper bounds: a roll of 0..19 gives 0, 20..24 gives 1, 25..27
		// gives 2, and so on. A roll of 25 lands in (24,27] and yields 2. Rolls of 95..99 yield 11.
		return (tempRand < 0 || tempRand > gifts_randvalue[0] ) ? (tempRand > gifts_randvalue[0]
				&& tempRand <= gifts_randvalue[1]) ? 1:(tempRand > gifts_randvalue[1]
				&& tempRand <= gifts_randvalue[2]) ? 2:(tempRand > gifts_randvalue[2]
				&& tempRand <= gifts_randvalue[3]) ? 3:(tempRand > gifts_randvalue[3]
				&& tempRand <= gifts_randvalue[4]) ? 4:(tempRand > gifts_randvalue[4]
				&& tempRand <= gifts_randvalue[5]) ? 5:(tempRand > gifts_randvalue[5]
				&& tempRand <= gifts_randvalue[6]) ? 6:(tempRand > gifts_randvalue[6]
				&& tempRand <= gifts_randvalue[7]) ? 7:(tempRand > gifts_randvalue[7]
				&& tempRand <= gifts_randvalue[8]) ? 8:(tempRand > gifts_randvalue[8]
				&& tempRand <= gifts_randvalue[9]) ? 9:(tempRand > gifts_randvalue[9]
				&& tempRand <= gifts_randvalue[10]) ? 10:(tempRand > gifts_randvalue[10]
				&& tempRand <= gifts_randvalue[11]) ? 11 : -1 : 0;
	}
	
	/**
	 * Draws three distinct gift indices, then scans all 12 upward and fills the next slot for each
	 * marked one with its picture, name sprite and index, plus an amount for indices 9 to 11. For
	 * example, draws of 9, 0 and 5 give slots holding 0, 5 and 9, and only slot 2 gets a
	 * moneyValue (300).
	 */
	private void chance() {
		int tempReturn;
		int tempCount=0;
		for(int i=0;i<3;i++){
			// Rerolls until an unmarked index comes up; with 12 indices and three picks this ends,
			// though rare indices can take several rolls.
			while(true){
				tempReturn=getRandGift();
				System.out.println("tempReturn:"+tempReturn);
				if(gifts[tempReturn]==0) {
					gifts[tempReturn]=1;
					break;
				}
			}
		}
		
		for(int i=0;i<gifts.length;i++) {
			System.out.println("gifts["+i+"]: "+gifts[i]);
			if(gifts[i]==1) {
				switch(i) {
					case 0:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/goods/tool_1.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/goods/tool_name_1.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 1:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/goods/tool_2.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/goods/tool_name_2.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 2:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/goods/tool_3.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/goods/tool_name_3.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 3:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/goods/tool_4.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/goods/tool_name_4.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 4:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/goods/tool_6.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/goods/tool_name_6.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 5:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/food/food_bag_5.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/food/food_name_1.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 6:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/food/food_bag_6.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/food/food_name_2.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 7:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/food/food_bag_7.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/food/food_name_3.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 8:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/food/food_bag_8.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/food/food_name_4.png",1,1);
						threeChoose[tempCount]=i;
						break;
					case 9:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/gift/dp_05.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/money_icon1.png",1,1);
						moneyValue[tempCount]=300;
						threeChoose[tempCount]=i;
						break;
					case 10:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/gift/dp_05.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/money_icon1.png",1,1);
						moneyValue[tempCount]=500;
						threeChoose[tempCount]=i;
						break;
					case 11:
						giftSpr[tempCount]=CommonFunction.createSprite("/images/gift/dp_05.png",1,1);
						itemName[tempCount]=CommonFunction.createSprite("/images/money_icon1.png",1,1);
						moneyValue[tempCount]=999;
						threeChoose[tempCount]=i;
						break;
				}
			// tempCount advances only on marked indices, so it ends at 3 with every slot filled.
			tempCount++;
			}
		}
	}
	
	
    /**
     * Handles the tap for the active stage and then runs the delayed step; in stages 2 and 3 a tap
     * only sets next, and the work happens six frames later.
     */
    private void screenTouch(){
		if (gf == 0) {
	        // A tap inside the message background starts the game; the gifts are drawn before gf
	        // becomes 1 because stage 1 painting reads giftSpr.
	        if(PressJudge_start()==0){
				chance();				
			    start.setFrame(1);
				start.setPosition((Width - start.getWidth()) / 2,
						box.getY() + box.getHeight() + 25);
				start.paint(g);
		        gf =  1;
		        keycode.playEffect();
			}
		} else if (gf == 2) {
			// Each PJ_choose call re-tests the same touch point, and whichever column matches
			// becomes select.
			if(PJ_choose()==0){
				select=0;
				next=true;
			} else if(PJ_choose()==1){
				select=1;
				next=true;
			} else if(PJ_choose()==2){
				select=2;
				next=true;
			}
		} else if(PressJudge_start()==0 & gf == 3) {
			next=true;
			explain1 = null;
	    	explain1=CommonFunction.createSprite("/images/message/qq_11.png",1,1);
		} else if(PressJudge_start()==0 & gf == 4) {
			Ggame.everydayEcoin=true;
			stop();
			delay=0;
		}
        if(next) {
        	delay++;
        	// After the pause, a fresh random selectv picks the revealed slot and its gift index
        	// goes to KeyCodePerformer.gifts. explain1 and explain2 are swapped for the pictures
        	// that stage 3 draws.
        	if(delay>5 & gf == 2) {
        		keycode.playEffect();
        		selectv=CommonFunction.getRandomValue(0, 2);
        		for(byte i=0;i<threeChoose.length;i++) {
        			System.out.println("threeChoose["+i+"]:"+threeChoose[i]);
        		}
        		System.out.println("threeChoose["+selectv+"]:"+threeChoose[selectv]);
        		delay=0;
	        	next=false;
	        	explain1 = null;
	        	explain1=CommonFunction.createSprite("/images/message/qq_07.png",1,1);
	        	explain2 = null;
	        	explain2=CommonFunction.createSprite("/images/gift/dp_02.png",1,1);
	        	gf=3;
	            KeyCodePerformer.gifts=threeChoose[selectv];
        	}
        	// Writing today's date to record 1 of "fishDate" is what makes the constructor call
        	// stop() on a later start the same day. An existing store is overwritten; otherwise
        	// the store is created and the record added.
        	if(delay>5 & gf == 3) {
        		keycode.playEffect();
	        	 if (CommonFunction.isExist("fishDate")) {
	             	try {
	 					rms = RecordStore.openRecordStore("fishDate",false);
						rms.setRecord(1, saveData(), 0, saveData().length);	
	 				} catch (Exception e) {
	 					e.printStackTrace();
	 				}
	             	CloseRecord();
	             } else {
	            	try{
					rms = RecordStore.openRecordStore("fishDate",true);
	            	rms.addRecord(saveData(), 0, saveData().length);	            
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	            	CloseRecord();
	            }	
	        	delay=0;
	        	gf=4;
	        	next=false;
        	}
        }
    }

    /**
     * Splits the message background into three columns of width cloose_pos[2]/3 and returns the
     * column under the touch point, or -1. With a width of 300, x offsets 1..99 give 0 and
     * 101..199 give 1; a point exactly on a border or edge matches nothing because every test is
     * strict.
     */
    private byte PJ_choose(){
    	for(byte i=0;i<3;i++){
    		if(KeyCodePerformer.pointPX > cloose_pos[0] + (cloose_pos[2]/3)*i &
    				KeyCodePerformer.pointPX <cloose_pos[0] + (cloose_pos[2]/3)* (i+1) &
    				KeyCodePerformer.pointPY > cloose_pos[1] & KeyCodePerformer.pointPY < cloose_pos[1] + cloose_pos[3]){
    			return (byte) (0 + i);
    		}
    	}
    	return -1;
    }
    
    /**
     * Returns 0 when the touch lies strictly inside the rectangle in cloose_pos, else -1; init()
     * must have set those bounds first.
     */
    private byte PressJudge_start()
    {
    	return (KeyCodePerformer.pointPX>cloose_pos[0] & KeyCodePerformer.pointPX<cloose_pos[0]+cloose_pos[2]
    		  & KeyCodePerformer.pointPY>cloose_pos[1] & KeyCodePerformer.pointPY <cloose_pos[1]+cloose_pos[3]) ? (byte) 0 : (byte) -1;
    }
	
    /**
     * Writes the two current date values as ints, 8 bytes in all, in the order loadData() reads
     * them.
     */
    public byte[] saveData() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		byte[] buffers = null;
		try {
			dos.writeInt(CommonFunction.getTime(3) );
			dos.writeInt(CommonFunction.getTime(2));
			buffers = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffers;
	}
    
	/**
	 * Loads the sprites and map and stores the centred background's bounds in cloose_pos for the
	 * touch tests; a failure is printed and passed to CommonFunction.getException.
	 */
	public void init() {
		try {
			back=CommonFunction.createSprite("/images/messageBg.png",1,1);
			back.setPosition((MainActivity.targetWidth - back.getWidth()) / 2,
					(MainActivity.targetHeight - back.getHeight()) / 2);
			cloose_pos[0] = back.getX();
			cloose_pos[1] = back.getY();
			cloose_pos[2] = back.getWidth();
			cloose_pos[3] = back.getHeight();

			box=CommonFunction.createSprite("/images/gift/box.png",1,1);
			start=CommonFunction.createSprite("/images/gift/start.png",1,2);
			arrow=CommonFunction.createSprite("/images/cursor.png",1,1);
			
			map = Map.getMap("top.map",
					"/newsprite/", MainActivity.targetWidth,MainActivity.targetHeight);
			Number=CommonFunction.createSprite("/images/num_b.png",10,1);
	    	explain1=CommonFunction.createSprite("/images/gift/dp_01.png",1,1);
	    	explain2=CommonFunction.createSprite("/images/gift/dp_01_1.png",1,1);
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunction.getException(g,e.toString(),keycode);
		}
	}

	/**
	 * Clears the screen and draws the map, the background and the stage contents. Stage 1 also
	 * advances the drop and shuffle and switches gf to 2, so painting drives part of the state.
	 */
	public void PaintGraphics() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);

		map.paint(g, 0, 0, 30L);
		back.paint(g);
		switch(gf){
		case 0:
			for(int i=0;i<3;i++){
				// Boxes sit on a stride of back.getX()+20 plus one box width, starting 20 pixels
				// right of the background's left edge.
				box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i, (Height - 197) / 2 + 70);
				box.paint(g);
			}
	    	explain1.setPosition(back.getX()+(back.getWidth()-explain1.getWidth())/2, back.getY()+40);
	    	explain1.paint(g);
			start.setFrame(0);
			start.setPosition((Width - start.getWidth()) / 2,
					box.getY() + box.getHeight() + 25);
			start.paint(g);
			break;
		case 1:
	    	explain2.setPosition(back.getX()+(back.getWidth()-explain2.getWidth())/2, back.getY()+40);
	    	explain2.paint(g);
			for(int i=0;i<3;i++){
				if(giftY>=70){// gifts have dropped in: shuffle the outer boxes
					TimeStop++;
					if(TimeStop>=120) {// shuffling done, let the player choose
						TimeStop=0;
						gf=2;
					}
					if(i==0){
						// The left box moves 32 pixels per frame to 96 and back while the right
						// box mirrors it to -96, so the outer boxes cross and return every six
						// frames.
						if(RL1==false & boxX1<96) {
							boxX1+=32;
							if(boxX1==96) {
								RL1=true;
							}
						} else if(RL1==true & boxX1>0) {
							boxX1-=32;
							if(boxX1==0) {
								RL1=false;
							}
						}
						box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i+boxX1, (Height - 197) / 2 + 70);
					} else if(i==2){
						if(RL2==false & boxX2>-96) {
							boxX2-=32;
							if(boxX2==-96) {
								RL2=true;
							}
						} else if(RL2==true & boxX2<0) {
							boxX2+=32;
							if(boxX2==0) {
								RL2=false;
							}
						}
						box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i+boxX2, (Height - 197) / 2 + 70);
					} else{
							box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i, (Height - 197) / 2 + 70);
					}		
				}else{// gifts still dropping: boxes stay in place
					box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i, (Height - 197) / 2 + 70);
				}
					// giftY grows by 5 for each box drawn, so the gifts hang at staggered heights.
					// Once it passes 76 (it stops at 80), no gift is drawn, and the boxes painted
					// after them cover those spots.
					if(giftY<=76){
						giftY+=5;
						giftSpr[i].setPosition(box.getX()+(box.getWidth()-giftSpr[i].getWidth())/2,box.getY()-110+giftY);
						giftSpr[i].paint(g);
					}
					box.paint(g);
			}
			break;
		case 2:
	    	explain2.setPosition(back.getX()+(back.getWidth()-explain2.getWidth())/2, back.getY()+40);
	    	explain2.paint(g);
			for(int i=0;i<3;i++){
				if(i==select){
					// The tapped box is drawn 20 pixels higher than the others, with the cursor 20
					// pixels in from its corner.
					box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i, (Height - 197) / 2 + 50);
					arrow.setPosition(box.getX()+20, box.getY()+20);
				}else{
					box.setPosition(back.getX()+20+(back.getX()+20+box.getWidth())*i, (Height - 197) / 2 + 70);
				}
				box.paint(g);
				arrow.paint(g);
			}
			break;
		case 3:
	    	explain1.setPosition(back.getX()+(back.getWidth()-explain1.getWidth())/2, back.getY()+40);
	    	explain1.paint(g);
			// The amount is drawn only if the revealed slot holds coins, 30 pixels right of
			// centre, and it is redrawn at that spot once for each coin slot.
			for(byte i=0;i<moneyValue.length;i++){
				if(moneyValue[selectv]==0){
					continue;
				} else {
					if(moneyValue[i]!=0) {
		        		DrawTool.drawNumber(g,Number,moneyValue[selectv] , explain1.getX()+
		        				(explain1.getWidth()-Number.getWidth()*3)/2+30, explain1.getY()+32,1,0,true);
					} else {
						continue;
					}
				}
			}
			// Scanning marked indices upward, an item name is drawn centred at each index up to 8.
			// The scan stops at the first index above 8, where a coin name is drawn 30 pixels left
			// of centre to sit beside the amount.
			for(int i=0;i<gifts.length;i++){
				if(gifts[i]!=0){
					if(i>8) {
						if(moneyValue[selectv]!=0) {
							itemName[selectv].setPosition(explain1.getX()+(explain1.getWidth()-itemName[selectv].getWidth())/2-30, explain1.getY()+30);
			    			itemName[selectv].paint(g);
						} 
						break;
					}
					if(moneyValue[selectv]==0) {
						itemName[selectv].setPosition(explain1.getX()+(explain1.getWidth()-itemName[selectv].getWidth())/2, explain1.getY()+30);
		    			itemName[selectv].paint(g);
					}
				} else {
					continue;
				}
			}
			// The revealed gift goes 60 pixels below its name, and explain2 goes 40 pixels below
			// the gift.
			giftSpr[selectv].setPosition(back.getX()+(back.getWidth()-giftSpr[selectv].getWidth())/2, itemName[selectv].getY()+itemName[selectv].getHeight()+60);
			giftSpr[selectv].paint(g);
			explain2.setPosition(back.getX()+(back.getWidth()-explain2.getWidth())/2, giftSpr[selectv].getY()+giftSpr[0].getHeight()+40);
			explain2.paint(g);
			break;
		case 4:
	    	explain1.setPosition(back.getX()+(back.getWidth()-explain1.getWidth())/2,back.getY()+(back.getHeight()-explain1.getHeight())/2);
	    	explain1.paint(g);
        	// Stage 4 centres the last message and draws the number 1 at a fixed offset over it.
        	DrawTool.drawNumber(g,Number,1,back.getX()+(back.getWidth()-explain1.getWidth())/2+215, back.getY()+(back.getHeight()-explain1.getHeight())/2+37,1,0,true);
			break;
		}
		// Resets the clip so later drawing can reach the whole target screen.
		g.setClip(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);

	}
	
	/**
	 * Repeats input, drawing and flush until sleeping is set, padding each frame to 30 ms; a
	 * slower frame still sleeps 1 ms. The back key runs Leftgame inline, blocking this loop until
	 * it returns, and then waits one second.
	 */
	public void run() {
		while (!sleeping) {
			// While paused, the loop repeats without sleeping or drawing.
			if (KeyCodePerformer.isPause)
				continue;
			try {
				long st = System.currentTimeMillis();
				screenTouch();
				PaintGraphics();
				if (MainActivity.isBackKeyProc) {
					sleeping = true;
					Leftgame lgg = new Leftgame(keycode, g,new Press());
					lgg.run();
					MainActivity.isBackKeyProc = false;
					CommonFunction.sleep(1000);
					sleeping = false;
				}
				keycode.flushGraphics();
				long dt = System.currentTimeMillis() - st;
				if (dt < 30L) {
					CommonFunction.sleep((int) (30L - dt));
				} else {
					CommonFunction.sleep(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the store opened in screenTouch; any exception, including one from a null rms, is
	 * ignored.
	 */
	public void CloseRecord() {
		try {
			rms.closeRecordStore();
		} catch (Exception ee) {

		}
	}
	
	/**
	 * Setting sleeping ends run()'s loop after the current frame; KeyCodePerformer.flow is set to
	 * 4.
	 */
	public void stop() {
		sleeping = true;
		KeyCodePerformer.flow=4;
		System.gc();

	}

}
