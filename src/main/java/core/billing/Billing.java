/*
 * Runs a full-screen in-game shop as a frame loop and handles SMS-based purchases. run() calls
 * delayCalculate, insertCMD and paint about every 30 ms until sleeping is set. The static flow
 * value picks the screen: 0 item list, 1 launch a charging activity, 3 result with a confirm
 * button, 4 paged text, 5 waiting. sendMessage sends a text with a PendingIntent that broadcasts
 * back to SendResultReceiver; the receiver then credits Ggame.Money or Ggame.Gold by itemIdex and
 * moves flow to 3 or 4. The constructor registers the receiver, and Clear must later unregister
 * it.
 */
package core.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import java.security.SecureRandom;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.Press;
import core.util.Templet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import brasaria.android.charging.Brasaria_StartChargingActivity;

/**
 * Thread body for the shop; the owner starts it through Templet and stops it when sleeping becomes
 * true.
 */
public class Billing extends Templet{
	private KeyCodePerformer kcp;
	public static final byte BILLING_OLLEH = 0;
	public static final byte BILLING_SKTStore = 1;
	public static final byte BILLING_ANDROID_MARKET = 2;
	public static byte NOW_BILLING_TYPE;
	public static final String SMS_RECEIVER_SEND_RESULT = "sms_receiver_send_result";
	/**
	 * Set true by init and set false when the close button is pressed on the item list, at the
	 * same moment the loop is told to stop.
	 */
	public static boolean isWorkingIGB=true;
	public static boolean payboolean=false;;
	public static int payID=0;
	/*
	 * @Fields ggame : 游戏状态类
	 */
	private Ggame ggame = null;
	/**
	 * 1:请求激活 2.请求确认 3:成功 4:失败
	 */
	public int bill_state = 1;

	public final int bill_activation = 1;
	public final int bill_areyousure = 2;
	public final int bill_success = 3;
	public final int bill_fail = 4;
	public String gameshop = "game";
	public String gameTip = "";
	public static String ActivationStr = "激活关卡，信息费为5元（不含通信费），通过短信代收，是否确认购买？";
	public static boolean waitting = false;
	private Graphics g;
	private long st, dt;
	private boolean sleeping;
	private Press prs;

	/**
	 * Screen state shared by insertCMD, paint, sendMessage and the receiver: 0 item list, 1
	 * pending purchase launch, 3 result, 4 paged text, 5 waiting for the SMS result.
	 */
	public static int flow=0;
	
	private Sprite igbBack,item,item1,chooseBuy,nn,yy,statement,chooseBuyBack;
	private SendResultReceiver resultReceiver;
	/**
	 * Random token for the send in progress, written on the game thread and read on the main
	 * thread by the receiver; volatile so the receiver sees the latest value.
	 */
	private volatile String sendToken;
	/**
	 * Frame counter that debounces input: each accepted press needs delayIndex above 5 and resets
	 * it to 0, so presses are at least six frames (about 180 ms) apart.
	 */
	private static int delayIndex;
	
	private Sprite alarm,alarm1,alarm2,alarm3;
	
	Sprite MB1;
	
	/**
	 * Row chosen on the item list, 0 to 4, or -1 when none is chosen; the receiver uses it to
	 * decide what to credit.
	 */
	public static int itemIdex = -1;
	String[][] info;
	public static int itemIdex1 = -1;
	
	public Billing(KeyCodePerformer kcp, Graphics g,Ggame game) {
		this.g=g;
		this.kcp=kcp;
		this.ggame = game;
		prs=new Press();
		resultReceiver=new SendResultReceiver();
		// The action name includes payID, so sendMessage and this filter only match while payID
		// keeps the value it had here.
		MainActivity.activity.registerReceiver(resultReceiver, new IntentFilter(SMS_RECEIVER_SEND_RESULT+payID));
		g.getFont().setSize(24);
		init();
	}

	/**
	 * Loads every shop sprite; MB1 shows frame 3 of a 2x2 sheet at a fixed position.
	 */
	public void init(){
		igbBack=CommonFunction.createSprite("/images/igb/igbBack.png", 1, 1);
		item=CommonFunction.createSprite("/images/igb/item.png", 1, 1);
		item1=CommonFunction.createSprite("/images/igb/ourp.png", 1, 1);
		yy=CommonFunction.createSprite("/images/igb/yy.png", 1, 1);
		nn=CommonFunction.createSprite("/images/igb/nn.png", 1, 1);
		statement = CommonFunction.createSprite("/images/igb/igbBack.png", 1, 1);
		chooseBuyBack = CommonFunction.createSprite("/images/igb/blueback.png", 1, 1);
		alarm =null; 
		alarm=CommonFunction.createSprite("/images/igb/alarm.png", 1, 1);
		alarm1=CommonFunction.createSprite("/images/igb/shopsucc.png", 1, 1);
		alarm2=CommonFunction.createSprite("/images/igb/shopfail.png", 1, 1);
		alarm3=CommonFunction.createSprite("/images/igb/wait.png", 1, 1);
		nn=CommonFunction.createSprite("/images/igb/nn.png", 1, 1);
		yy=CommonFunction.createSprite("/images/igb/yy.png", 1, 1);
		
		MB1=CommonFunction.createSprite("/images/lr_menu1.png", 2, 2);
		MB1.setFrame(3);
		MB1.setPosition(381, 620);
		
		isWorkingIGB=true;
	}
    /**
     * Handles input for the current flow, once per frame.
     */
    public void insertCMD() {
    	switch (flow) {
		case 0:
			// The close button stops the run loop and clears the selection.
			if (prs.PressJD_one(nn_pos) == 1 && delayIndex>5) {
		    	sleeping=true;
		    	isWorkingIGB=false;
		    	delayIndex=0;
		    	itemIdex = -1;
			}
			// PressJD_forLoop_Y splits item_pos into 5 rows and returns the pressed row, so
			// picking row 2 sets itemIdex 2, loads "/images/igb/2.png" and moves to flow 1.
			for (byte i = 0; i < 5; i++) {
				if (prs.PressJD_forLoop_Y((byte) 5, item_pos) == i
						&& delayIndex>5) {
					itemIdex = i;
					delayIndex=0;
					flow = 1;
					chooseBuy = null;					
					chooseBuy = CommonFunction.createSprite("/images/igb/"
							+ itemIdex + ".png", 1, 1);
					System.out.println("itemIdex : " + itemIdex);
				}
			}
			break;

		case 1:
			// Waits out the debounce, then returns flow to 0 before launching the charging
			// activity, so the list shows again afterwards; gameshop gains a new timestamp on
			// every launch.
			if(delayIndex>5){
			delayIndex=0;
			flow=0;
			gameshop+=System.currentTimeMillis();
			switch (itemIdex) {
			case 0:
				/**
				 * 购买10000个鱼币
				 */
				Brasaria_StartChargingActivity info = new Brasaria_StartChargingActivity(MainActivity.activity, MainActivity.activity, "61", "42",null, "购买鱼币10000个", "", "");	
				info.Start_Brasaria_ChargingActivity();
				break;
			case 1:
				/**
				 * 购买4个金币
				 */
				Brasaria_StartChargingActivity info1 = new Brasaria_StartChargingActivity(MainActivity.activity, MainActivity.activity, "61", "43",null, "购买金币4个", "", "");				
				info1.Start_Brasaria_ChargingActivity();
				break;
			case 2:
				/**
				 * 购买10个金币
				 */
				Brasaria_StartChargingActivity info2 = new Brasaria_StartChargingActivity(MainActivity.activity, MainActivity.activity, "61", "44",null, "购买金币10个", "", "");			
				info2.Start_Brasaria_ChargingActivity();
				break;
			case 3:
				/**
				 * 购买4000个鱼币
				 */
				Brasaria_StartChargingActivity info3 = new Brasaria_StartChargingActivity(MainActivity.activity, MainActivity.activity, "61", "45",null, "购买鱼币4000个", "", "");
				info3.Start_Brasaria_ChargingActivity();
				break;
			case 4:
				/**
				 * 购买50000个鱼币和50个金币
				 */
				Brasaria_StartChargingActivity info4 = new Brasaria_StartChargingActivity(MainActivity.activity, MainActivity.activity, "61", "46",null, "购买鱼币50000个，金币50个", "", "");
				info4.Start_Brasaria_ChargingActivity();
				break;
			}}


			break;

		case 3:
			// The confirm button on the result screen goes back to the item list.
			if (prs.PressJD_one(yy_pos) == 1&& delayIndex>5) {
				delayIndex=0;
				flow=0;
			}
			break;

		case 4:
			// Copies up to three entries of info per page into info1. With 7 entries, 7 / 3 = 2 is
			// not zero, so pageNum = 3, and page 1 shows entries 3, 4 and 5.
			if (info != null) {
				if (info.length / info1.length == 0) {
					pageNum = info.length / info1.length;
				} else {
					pageNum = info.length / info1.length + 1;
				}

				// Blanks every slot first, so a short page does not show entries left over from
				// the previous page.
				for (int j = 0; j < info1.length; j++) {
					info1[j] = "";
				}

				if (currentPage * 3 < info.length
						&& info[currentPage * 3 + 0][0] != null) {
					info1[0] = info[currentPage * 3 + 0][0];
				}

				if (currentPage * 3 + 1 < info.length
						&& info[currentPage * 3 + 1][0] != null) {
					info1[1] = info[currentPage * 3 + 1][0];
				}

				if (currentPage * 3 + 2 < info.length
						&& info[currentPage * 3 + 2][0] != null) {
					info1[2] = info[currentPage * 3 + 2][0];
				}
			}

			if (prs.PressJD_one(yy_pos) == 1&& delayIndex>5) {
				delayIndex=0;
				// With pageNum 3, page 0 advances to 1 (0 < 1), and page 1 stays at 1 because 1 <
				// 1 is false.
				if (currentPage < pageNum - 2) {
					currentPage += 1;
				} else {
					currentPage = 1;
				}

			}

			// The cancel button leaves the paged view for the item list.
			if (prs.PressJD_one(nn_pos) == 1 && delayIndex>5) {
				delayIndex=0;
				flow = 0;
			}

			break;
		}
	}

	int pageNum = 0;
	int currentPage = 0;
	/**
	 * Destination numbers, picked by the money index passed to sendMessage.
	 */
	String[] phones = new String[] { "10659811011",
			"10659811001",
			"10659811002",
			"10659811003",
			"10659811004",
			"10659811005",
			"10659811006",
			"10659811007",
			"10659811008",
			"10659811009",
			"10659811010",
			"10659811012",
			"10659811015",
			"10659811018",
			"10659811020"
	};

	String[] message = new String[] {
			"0211C1113811022121369711022121300301MC099806000000000000000000000000",
			"0411C1113811022121369711022121300401MC099806000000000000000000000000",
			"0211C1113811022121369711022121300501MC099806000000000000000000000000",
			"0411C1113811022121369711022121300601MC099806000000000000000000000000"

	};
    String []info1=new String[3];
	
	/**
	 * Hit rectangles taken from the sprites on first paint; a zero first element means not yet
	 * measured, so presses can only match after paint has run once.
	 */
	int[] yy_pos = new int[4];
	int[] nn_pos = new int[4];
	int[] item_pos = new int[4];	
	int[] item_pos1 = new int[4];

	/**
	 * Draws MB1, then the screen for the current flow, and flushes the frame.
	 */
	public void paint() {
		MB1.paint(g);
	switch (flow) {
		
			/**
			 * 物品选择
			 */
		case 0:
			// Centres the panel: for example, a target width of 480 and a panel width of 400 give
			// x = 40.
			igbBack.setPosition((MainActivity.targetWidth -igbBack.getWidth()) / 2,(MainActivity.targetHeight -igbBack.getHeight()) / 2);
			igbBack.paint(g);
			
			// Anchors the close button to the panel's bottom-right corner, 6 px in from the side
			// and 7 px up from the bottom.
			nn.setPosition(igbBack.getX()+igbBack.getWidth()-nn.getWidth()-6,igbBack.getY()+igbBack.getHeight()-nn.getHeight()-7);
			nn.paint(g);
			if(nn_pos[0]==0){
				nn_pos = prs.getPos(nn);
			}

			item.setPosition(igbBack.getX()+ (igbBack.getWidth() - item.getWidth()) / 2,igbBack.getY() + 81);
			if(item_pos[0]==0){
				item_pos = prs.getPos(item);
			}
			item.paint(g);
			break;

		case 2:
			igbBack.setPosition((MainActivity.targetWidth -igbBack.getWidth()) / 2,(MainActivity.targetHeight -igbBack.getHeight()) / 2);
			igbBack.paint(g);
			chooseBuyBack.setPosition(igbBack.getX()+ (igbBack.getWidth() - chooseBuyBack.getWidth()) / 2,igbBack.getY() + 80);
			
			break;
		case 3:
			igbBack.setPosition((MainActivity.targetWidth -igbBack.getWidth()) / 2,(MainActivity.targetHeight -igbBack.getHeight()) / 2);
			igbBack.paint(g);
			g.setColor(0xFF000000);
			// Anchor 3 is HCENTER|VCENTER, so the tip is centred on the screen.
			g.drawString(gameTip, MainActivity.targetWidth/2, MainActivity.targetHeight / 2,3);
			
			yy.setPosition(igbBack.getX()+6,igbBack.getY()+igbBack.getHeight()-yy.getHeight()-7);
			yy.paint(g);
			if(yy_pos[0]==0){
				yy_pos = prs.getPos(yy);
			}

			break;

		case 4:
			igbBack.setPosition((MainActivity.targetWidth -igbBack.getWidth()) / 2,(MainActivity.targetHeight -igbBack.getHeight()) / 2);
			igbBack.paint(g);
			if(info1!=null){
			    for(int i=0;i<info1.length;i++){
			    	g.setColor(0xFF000000);
			    	if(info1[i]!=null){
			    		// Anchor 20 is TOP|LEFT; each line drops by one font height.
			    		g.drawString(info1[i], MainActivity.targetWidth/2,MainActivity.targetHeight/2+g.getFont().getHeight()*i,20);
			    	}
			    		
			    }
			}
			yy.setPosition(igbBack.getX()+6,igbBack.getY()+igbBack.getHeight()-yy.getHeight()-7);
			yy.paint(g);

			nn.setPosition(igbBack.getX()+igbBack.getWidth()-nn.getWidth()-6,igbBack.getY()+igbBack.getHeight()-nn.getHeight()-7);
			nn.paint(g);
			
			if(yy_pos[0]==0){
				yy_pos = prs.getPos(yy);
			}
			break;
		case 5:
			igbBack.setPosition((MainActivity.targetWidth -igbBack.getWidth()) / 2,(MainActivity.targetHeight -igbBack.getHeight()) / 2);
			igbBack.paint(g);
			chooseBuyBack.setPosition(igbBack.getX()+ (igbBack.getWidth() - chooseBuyBack.getWidth()) / 2,igbBack.getY() + 80);
			alarm3.setPosition(igbBack.getX()+ (igbBack.getWidth() - alarm3.getWidth()) / 2,chooseBuyBack.getY() + chooseBuyBack.getHeight()+10);
			alarm3.paint(g);
			break;
			
		}

		kcp.flushGraphics();
		
	}

	@Override
	public void run() {
        // Each frame aims for 30 ms: work taking 12 ms sleeps 18 ms, and overruns still sleep 1
        // ms; while paused the frame work is skipped.
        while (!sleeping) {
            if (!KeyCodePerformer.isPause) {
                try {
                    st = System.currentTimeMillis();
                    delayCalculate();
                    insertCMD();
                    paint();
                    
                    dt = System.currentTimeMillis() - st;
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
	}
	
    /**
     * Wraps to 0 after 50, so a waiting press may need the counter to climb past 5 again.
     */
    private void delayCalculate() {
    	delayIndex++;
    	if(delayIndex>50) {
    		delayIndex=0;
    	}
	}
    
    
    /**
	 * 画背景
	 */
	public void paintBack() {
		if (ggame != null) {
			ggame.paintgraphics();
		}
	}

	/**
	 * 发短信
	 * 
	 * @param money
	 * @param billingkey
	 */
	public void sendMessage(final int money,final String billingkey) {
		    // Switches to the waiting screen before sending; the receiver ignores results unless
		    // flow is still 5.
		    ActivationStr = " 激活中，请稍候...";
		    flow = 5;
			
			SmsManager sms = SmsManager.getDefault();
			
			try { 
			// A fresh token per send lets the receiver tell this result apart from earlier
			// broadcasts.
			sendToken = Long.toHexString(new SecureRandom().nextLong());
			Bundle bundle = new Bundle();
			bundle.putString("phone", phones[money]);
			bundle.putString("token", sendToken);
			
			// Limits the broadcast to this app's package and uses the same action the receiver was
			// registered for.
			Intent it = new Intent(SMS_RECEIVER_SEND_RESULT + payID);
			it.setPackage(MainActivity.activity.getPackageName());
			it.putExtras(bundle);
			
			// FLAG_ONE_SHOT lets the sent-status intent be used only once.
			PendingIntent pi = PendingIntent.getBroadcast(MainActivity.activity
					.getBaseContext(), 0, it, PendingIntent.FLAG_ONE_SHOT);
					sms.sendTextMessage(phones[money], null, billingkey, pi, null);
					
			}catch (Exception e) {
				// A send that throws takes the same failure state as a failed broadcast.
				bill_state = bill_fail;
				ActivationStr = "短信发送失败，请重试";
				flow = 4;
				e.printStackTrace();
			}
						
	}

	/**
	 * Releases sprites and unregisters the receiver; paint must not run afterwards, and a second
	 * call would make Android throw because the receiver is no longer registered.
	 */
	public void Clear() {
		igbBack=null;
		item=null;
		nn=null;
		statement=null;
		chooseBuyBack=null;
		alarm1 = null;
		alarm1 = null;
		nn=null;
		yy=null;
		MainActivity.activity.unregisterReceiver(resultReceiver);
	}

	/**
	 * Receives the sent-status broadcast for sendMessage on the app's main thread.
	 */
	private class SendResultReceiver extends BroadcastReceiver {
		private int receiverCount = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String token = sendToken;
			// Acts only on the matching action while waiting, and only when the token matches the
			// one from the latest send.
			if (action != null
					&&(SMS_RECEIVER_SEND_RESULT + payID).equals(action)
					&& flow == 5
					&& token != null
					&& token.equals(intent.getStringExtra("token"))) {
				// Clearing the token means a repeated broadcast for the same send is ignored.
				sendToken = null;
				int resultCode = getResultCode();
				intent.getExtras().getString("phone");

				receiverCount++;

				switch (resultCode) {
				// On success it credits by itemIdex: for example, itemIdex 1 adds 10000 to
				// Ggame.Money. Index 4 or -1 sets the result screen without crediting anything.
				case Activity.RESULT_OK:
					ActivationStr = "短信发送成功";
					
					bill_state = bill_success;
					flow = 3;
					Log.i("Billing", ActivationStr);
					

					switch (itemIdex) {
					case 0:
						MainActivity.mSku = "gold60";
						Ggame.Money+=4000;
						break;
					case 1:
						MainActivity.mSku = "gold125";
						Ggame.Money+=10000;
						break;
					case 2:
						MainActivity.mSku = "gold195";
						Ggame.Gold+=4;
						break;
					case 3:
						MainActivity.mSku = "gold195";
						Ggame.Gold+=10;
						break;
					}
					
					break;
				// The listed radio errors and any other code lead to the same failure screen.
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					bill_state = bill_fail;
					ActivationStr = "短信发送失败，请重试";
					flow = 4;
					break;
				default:
					bill_state = bill_fail;
					ActivationStr = "短信发送失败，请重试";
					flow = 4;
					break;
				}
			}
		}

	}

}
