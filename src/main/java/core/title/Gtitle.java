/*
 * Runs the title screen on one thread: run() loops until sleeping is set, and each frame ticks the
 * shared delayIndex counter, handles touches for the current flow state in insertCMD(), draws in
 * paint() and flushes. In flow 0 a tap anywhere other than the help icon opens the menu; in flow 1
 * the left and right arrows move select through menuFrames, and the centre area triggers the
 * chosen item; flow 2 is a yes/no dialog. Help, info, exit and more-games screens run their own
 * blocking loops inside insertCMD(). start() releases the shared music player, sets
 * KeyCodePerformer.flow to 3 and ends the loop.
 */
package core.title;

import android.content.res.Resources;
import android.os.Message;

import com.fenvinix.fantasyfish.zhcn.MainActivity;
import com.fenvinix.fantasyfish.zhcn.R;
import com.fenvinix.sound.MusicPlayer;

import core.Fish;
import core.ui.Introduction;
import core.util.CommonFunction;
import core.util.Press;
import core.util.Templet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.map.Map;
import kiwi.database.newsprite.NewSprite;

public class Gtitle extends Templet{
	
//**********************************
//Attributes 属性参量定义区
//**********************************
		public static int delayIndex;
		private NewSprite titleWord;
		private Image titleWord_andykey;
		private NewSprite titleMenu;
		private Map map;
		private Press prs;
		private Vector<Fish> fishv = new Vector<Fish>();//鱼
		private Sprite messageBack;//背板
		private Sprite No_dark,No_light;
		private Sprite Yes_dark,Yes_light;
		/**
		 * Touch areas of the dialog's YES and NO buttons, in the four-int form returned by
		 * prs.getPos; a first element of 0 means paint() has not filled them in yet.
		 */
		private int[] yes_pos = new int[4];
		private int[] no_pos = new int[4];

		private byte flow;//Title流程（0-Anykey，1-Menu，2-确认弹窗）
		private int select;//菜单栏指针0=start，1=audio，2=vibrator, 3=More games, 4=Introduction, 5=Information, 6=Exit
		private boolean sleeping;//线程开/关标记

		long st, dt;

		private RecordStore recordStore;//RMS

		public KeyCodePerformer kcp;
		public Graphics g;
		private SaveSetting saveSetting = new SaveSetting();
		Resources res;
		
		/**
		 * Indexed by select, so each entry is the titleMenu frame shown for that item; entries 1
		 * and 2 are rewritten at run time to show the audio state (5 on, 6 off) and the vibration
		 * state (7 on, 8 off).
		 */
		private byte[] menuFrames ={ //各菜单选项对应的帧
				1,//start
				5, //AUDIO ON
				7, //VIB ON
				3, //More games
				9, //Introduction
				2, //Information
				4//exit
		};
		
		/**
		 * Kept in the same four-int form that PressJD_one tests, like the areas built by
		 * prs.getPos.
		 */
		private int[] leftArrow = { //点击左右箭头时的触屏坐标
				40,
				310,
				70,
				70
		};
		
		private int[] rightArrow = { //点击左右箭头时的触屏坐标
				360,
				310,
				70,
				70
		};
		
		private int[] centerMenu = { //点击中部选项时的触屏坐标
				130,
				310,
				200,
				70
		};		
				
		//Introduction
		private Sprite introduction;
		/**
		 * Touch area of the help icon, taken in init() after the icon is positioned.
		 */
		private int[] ins_Pos; 


//**********************************
//Constructor 构造函数块
//**********************************	
	public Gtitle(KeyCodePerformer kcp, Graphics g){//主构造函数	
	//数据初始化
		this.kcp = kcp;
		this.g   = g;
		// init() reads kcp.getResources(), so kcp must be assigned before this call.
		init();
		saveSetting.readSetting();

		// The player is static and shared; start() closes it and sets it to null, so the next
		// title screen builds a new looping one here.
		if(KeyCodePerformer.mp == null){
			KeyCodePerformer.mp = new MusicPlayer(kcp.context, R.raw.game);
			KeyCodePerformer.mp.setRepeat(true);
		}
	  //选项初始化
		if(MainActivity.isVibrator)
			menuFrames[2] = 7;
		else
			menuFrames[2] = 8;
		
	  //清除垃圾信息
		System.gc();
	}
	
	/**
	 * Moves and draws every decorative fish; paint() calls it after the map so the fish appear
	 * over the background.
	 */
	private void fishmove(){
		for(int j = 0;j < fishv.size();j++){
			Fish fish = fishv.elementAt(j);
			fish.randrun(g, false, false);
	 	}
	}
	
	@Override
	public void init () {
		res = kcp.getResources();
		
		try {
			titleWord_andykey = Image.createImage("/images/anykey.png");
		} catch (IOException e) {
			
			e.printStackTrace();
		}

			
			titleWord = NewSprite.getNewSprite("title");//标题文字
			titleWord.setFrameSequenceData(0);
			titleMenu = NewSprite.getNewSprite("title_menu");//选填栏
			titleMenu.setFrameSequenceData(0);//横写选单
			titleMenu.setPosition(
					titleMenu.getX(),
					titleMenu.getY() - 15);  //选单位置

			map = Map.getMap(
					"top.map", 
					"/newsprite/", 
					MainActivity.targetWidth,
					MainActivity.targetHeight);//背景地图
			
			g.setClip(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);//剪接整个游戏画面

			prs = new Press();//初始化触屏控制器

			fishv.addElement(new Fish(0, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(4, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(13, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(14, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(16, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(17, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(19, 997, 10, true, false));//生成鱼
			fishv.addElement(new Fish(20, 997, 10, true, false));//生成鱼

			
			introduction = CommonFunction.createSprite(
					"/images/inst.png", 
					1, 
					1);
			// The icon sits 10 px from the right edge, four fifths of the way down; the division
			// comes first, so a height of 803 gives 803/5*4 = 160*4 = 640.
			introduction.setPosition(
					MainActivity.targetWidth - introduction.getWidth() - 10,
					MainActivity.targetHeight/5*4);
			// Taken after setPosition so the touch area matches where the icon is drawn.
			ins_Pos = prs.getPos(introduction);
	}

//**********************************
//Flow Controller 行动控制区
//**********************************

	public static void delayCalculate(){//延时器（累加）
		// Cycles through 0..50 and wraps to 0 on the 51st tick. Every input check in this class
		// and in Info requires a value above 5, and handlers reset it to 0, so about six frames
		// (roughly 180 ms at 30 ms a frame) must pass before the next touch counts.
		delayIndex += 1;
		if(delayIndex > 50){
			delayIndex = 0;
		}
	}

	
	@Override
	public void insertCMD(){//动作控制器
		
		switch(flow){
		
		//流程0:Any key
			case 0:
				// Skipping touches on the help icon keeps a tap on the icon from also leaving the
				// any-key screen.
				if(prs.PressJD_one(ins_Pos) != 1 && (prs.pressAnyWhere())
						&& delayIndex > 5){
					delayIndex = 0;
					flow = 1;
					//进行Audio状态初始化
					if(KeyCodePerformer.isAudioValue){
						KeyCodePerformer.mp.setVolume(1.0f);
						menuFrames[1] = 5;
					}else{
						KeyCodePerformer.mp.setVolume(0.0f);
						menuFrames[1] = 6;}

					KeyCodePerformer.mp.getPlayer().start();
					kcp.playEffect();
					titleMenu.setFrameSequenceData(1);
					titleWord.setFrameSequenceData(1);
				}
				break;
				
		//流程1:介面菜单
			case 1:
			{
				// Left wraps from the first item to the last: with select 0 it becomes 6.
				if((prs.PressJD_one(leftArrow) == 1)&& delayIndex > 5 ){
					if(select > 0 ){
						select--;
					}else{select = menuFrames.length - 1;}
					kcp.playEffect();
					titleMenu.setFrameSequenceData(menuFrames[select]);
					delayIndex = 0;
				}
				// Right wraps from the last item to the first: with select 6 it becomes 0.
				if((prs.PressJD_one(rightArrow) == 1)&& delayIndex > 5 ){					
					if(select < menuFrames.length - 1){
						select++;
					}else{select = 0;}
					kcp.playEffect();
					delayIndex = 0;
					titleMenu.setFrameSequenceData(menuFrames[select]);
				}
				
				if((prs.PressJD_one(centerMenu) == 1)&& delayIndex > 5 ){//触动开始选项	
					if(select == 0){//开始游戏选项
						kcp.playEffect();
						start();//开始游戏
						
					}else if(select == 1){//音效选项
						//触屏控制模块
						if(KeyCodePerformer.isAudioValue){
							// In this branch the flag is true, so the toggle sets it false and the
							// volume is lowered; the else branch does the reverse.
							KeyCodePerformer.isAudioValue = KeyCodePerformer.isAudioValue ? false :true;
							KeyCodePerformer.mp.subtractVolume(1.0f);
							menuFrames[select] = 6;
							titleMenu.setFrameSequenceData(menuFrames[select]);
						}else{
							KeyCodePerformer.isAudioValue = KeyCodePerformer.isAudioValue ? false :true;
							KeyCodePerformer.mp.addVolume(1.0f);
							menuFrames[select] = 5;
							titleMenu.setFrameSequenceData(menuFrames[select]);
						}
						
					}else if(select == 4){//Introduction
						kcp.playEffect();
						sleeping = true;
						delayIndex = 0;
						Introduction itd= new Introduction(this);
						itd.run();
						sleeping = false;
					}
					else if(select == 5){//Information
						kcp.playEffect();
						sleeping = true;
						delayIndex = 0;
						Info IFCanvas = new Info(kcp, g);
						IFCanvas.run();
						sleeping = false;
					}
					else if(select == 6){//退出游戏选项
						// Settings are saved before the exit screen opens.
						saveSetting.sava();
						sleeping = true;
						MenuExit menuexit = new MenuExit(kcp, g);
						menuexit.run();
						sleeping = false;
					}
					else if(select == 2){//Vibrate
						MainActivity.isVibrator = MainActivity.isVibrator ? false :true;
						if(MainActivity.isVibrator){					
							menuFrames[select] = 7;
						}else{
							menuFrames[select] = 8;							
						}
						titleMenu.setFrameSequenceData(menuFrames[select]);
					}else if(select == 3){//More games
						saveSetting.sava();
						sleeping = true;
						MenuMoreGame menuMoreGame = new MenuMoreGame(kcp, g);
						menuMoreGame.run();
						sleeping = false;
					}
					// Whatever item ran, the counter is reset and a message with what = 4 goes to
					// MainActivity's handler.
					delayIndex = 0;
					vibrator();
				}
				if((prs.PressJD_one(ins_Pos) == 1)&& delayIndex > 5 ){//Introduction icon
					kcp.playEffect();
					// The icon lies under the help screen's BACK, so its touch is used up here.
					KeyCodePerformer.pointPX = KeyCodePerformer.pointPY = 0;
					Introduction itd= new Introduction(this);
					itd.run();
					delayIndex = 0;
				}
				break;
			}
			
		//流程2：确认弹窗
			case 2:{
				// Choosing NO returns to the menu and clears the dialog sprites; paint() draws the
				// box only while messageBack is not null.
				if((prs.PressJD_one(no_pos) == 1) && delayIndex > 5){//选择NO
					No_light.setPosition(No_dark.getX(), No_dark.getY());
					No_light.paint(g);
					flow = 1;
					messageBack = null;
					No_dark = null;
					Yes_dark= null;
					No_light = null;
					Yes_light = null;
					delayIndex = 0;
				}else if((prs.PressJD_one(yes_pos) == 1) && delayIndex > 5){//选择YES
					// Choosing YES deletes both record stores before the game starts.
					Yes_light.setPosition(Yes_dark.getX(), Yes_dark.getY());
					Yes_light.paint(g);
					//清掉记录数据
					CommonFunction.delRecord("fishdata"); 
					CommonFunction.delRecord("fishDate"); 
					kcp.playEffect();
					start();//开始游戏
				}
				break;
			}
		}
	}

	
	public void start(){//开始游戏触屏选项
		// Setting the player to null makes the constructor create a fresh one the next time a
		// title screen is built.
		KeyCodePerformer.mp.closePlayer();//关闭音乐播放器
		KeyCodePerformer.mp = null;//音乐播放器清空
		sleeping = true;//结束线程循环
		saveSetting.sava();
		// Control passes to KeyCodePerformer's flow 3; sleeping ends this run() loop once the
		// current frame finishes.
		KeyCodePerformer.flow = 3;//切换流程
		System.gc();
	}
	

	
//**********************************
//Draw Screen 画面描写区
//**********************************
	
	@Override
	public void run() {
		
		while(!sleeping){
			
			// While paused the title screen returns to the any-key state, so after resuming the
			// player has to tap again.
			if(!KeyCodePerformer.isPause){
				try{
					st = System.currentTimeMillis();//刷新帧率设定启动
					delayCalculate();//累进器
					insertCMD();//动作主控器
					paint();
					kcp.flushGraphics();//绘制的游戏界面呈现到屏幕上
		
					// Back: in flow 0 it saves and ends the process; in flow 1 it returns to the
					// any-key screen with select 0; in flow 2 it returns to the menu. The flag is
					// cleared only in flows 1 and 2.
					if(MainActivity.isBackKeyProc){					
						switch(flow){//返回键对应反应
							case 0://Press to be start
								saveSetting.sava();
								System.exit(0);
								break;
							case 1://Main menu
								flow = 0;
								select = 0;
								titleWord.setFrameSequenceData(0);
								titleMenu.setFrameSequenceData(0);
								MainActivity.isBackKeyProc = false;
								break;
							case 2://Exit message
								flow = 1; 
								MainActivity.isBackKeyProc = false;
								break;
						}
					}
					// Frames are paced to at least 30 ms: a 12 ms frame sleeps 18 ms, a 40 ms
					// frame sleeps 1 ms. paint() runs before this line, so animations use the
					// previous frame's dt.
					dt = System.currentTimeMillis() - st;
					if (dt < 30) {
						CommonFunction.sleep((int) (30 - dt));
					}else{
						CommonFunction.sleep(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				titleWord.setFrameSequenceData(0);
				titleMenu.setFrameSequenceData(0);
				flow = 0;
			}
		}
	}
	
	
	/**
	 * Asks the activity to run its what = 4 action on the UI thread through the handler.
	 */
	private void vibrator(){
		Message msg = new Message();
		msg.what =4;
		MainActivity.mHandler.sendMessage(msg);
	}	
	
	@Override
	public void paint(){
	
		// Draw order is background, fish, title text, then the any-key prompt or the menu, then
		// the help icon, with the dialog on top.
		map.paint(g, 0, 0, dt);//把背景图画上去(固定)
		fishmove();
		titleWord.nextFrame(dt);//使标题文字的图片的下一帧成为当前帧
		titleWord.paint(g);//标题文字的位置
		if(flow == 0 ){
			g.drawImage(titleWord_andykey, (MainActivity.targetWidth / 2), 
					MainActivity.targetHeight / 2 , 
					Graphics.HCENTER | Graphics.VCENTER);
		}else{
			titleMenu.paint(g);//选填总
		}
		
		introduction.paint(g);

		
		g.setColor(125, 125, 125);
		// A black layer at alpha 200 dims the whole screen behind the dialog.
		if(flow == 2){	
			//透明黑色遮掩灰色幕布
			g.setColor(0, 0, 0);
			g.setAlpha(200);
			g.fillRect(0, 0, MainActivity.targetWidth, MainActivity.targetHeight);
			if(messageBack != null){	
				//画框框
				g.setAlpha(255);
				//设置灰色窗体的位置
				messageBack.setPosition(
						(MainActivity.targetWidth - messageBack.getWidth()) / 2,
						(MainActivity.targetHeight - messageBack.getHeight()) / 2);
				//获取文字窗口图片
				messageBack.paint(g);
				//设置并获取 YES 按钮位置图片
				Yes_dark.setPosition(
						messageBack.getX() + 50,
						messageBack.getY()
							+ messageBack.getHeight() - Yes_dark.getHeight() - 50);//Yes按钮Y轴停靠在文字框的下方
				// The button positions never change, so each touch area is computed once and
				// reused.
				if(yes_pos[0] == 0) yes_pos = prs.getPos(Yes_dark);//取得Yes的触屏座标
				Yes_dark.paint(g);//画出YES按钮
				//设置并获取 NO 按钮位置图片
				No_dark.setPosition(
						messageBack.getX() + messageBack.getWidth() - No_dark.getWidth() - 50,
						Yes_dark.getY());//最后与YES按钮的Y轴同高
				if(no_pos[0] == 0) no_pos = prs.getPos(No_dark);//取得NO的触屏座标
				No_dark.paint(g);//画出NO按钮
			}
		}
	}
	
// **************************************
//	Clear Data
// **************************************	
	
	public void Clear(){
		// Drops references so they can be garbage-collected; after this the object can no longer
		// paint or run.
		titleWord = null;
		titleWord_andykey = null;
		titleMenu = null;
		map = null;
		prs = null;
		fishv = null;
		
		messageBack = null;
		No_dark = null;
		Yes_dark= null;
		No_light = null;
		Yes_light = null;
		
		introduction= null;
		
		recordStore = null;
		saveSetting = null;
	}
}
