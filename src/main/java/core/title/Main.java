/*
 * Runs the game's top-level loop on its own thread. Each pass fetches the canvas graphics, scales
 * them to the target size and runs the screen chosen by KeyCodePerformer.flow; that screen's run
 * call blocks until it finishes. A screen picks the next pass's screen by changing flow. An
 * unmatched flow value only flushes and waits, and every pass is padded to about 30 ms.
 */
package core.title;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.Ggame;
import core.util.CommonFunction;
import core.util.ReadXls;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import kiwi.database.map.Map;

public class Main implements Runnable{
	public static Main main;
	KeyCodePerformer keycode;
	Graphics g;
	public boolean sleeping;
	public static Vector<Map> preLoadMap = new Vector<Map>(); 
	public Main(KeyCodePerformer keycode) {
		this.keycode = keycode;
        
	}
   
	public void start() {
		new Thread(this).start();
	}
 
	@Override
	public void run() {
		while(!sleeping){
			g = keycode.getGraphics();
			if(g!=null){
			g.setRate(1, MainActivity.targetWidth, MainActivity.targetHeight, keycode.getWidth(),keycode.getHeight());
			}
			long st = System.currentTimeMillis();
			switch (KeyCodePerformer.flow) {
			case 0:
				//显示logo
				KRLogo KLg=new KRLogo(keycode,g);
				KLg.run();
				// falls through to the title menu
			case 1:
			case 2:
				//显示游戏主菜单 
				Gtitle Gt=new Gtitle(keycode,g);
				Gt.run();
				Gt.Clear();
				break;
			// 派发功衣提示	
			case 3:
				try {
					// Record 1 of the fishDate store, if the store has any records, is handed to
					// EverydayGift; otherwise it gets null.
					if (CommonFunction.isExist("fishDate")) {
						System.out.println("is exsist");
				          RecordStore rs = CommonFunction.getRMS("fishDate");
						byte[] b = null;
				          if(rs.getNumRecords()>0){
				        	  b = rs.getRecord(1);
				          }
				              rs.closeRecordStore();
						EverydayGift EG = new EverydayGift(keycode, g, b);
						EG.run();
			}else{ 
				EverydayGift EG = new EverydayGift(keycode, g, null);
				EG.run();
			}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    break;  
			case 4:
				try {
					// The spreadsheet data is loaded into Ggame.fishdata before the game is built,
					// and the save comes from the separate fishdata store.
					ReadXls lxs = new ReadXls() ; 
						lxs.read_fishdata(Ggame.fishdata);
						lxs.read_Exp(Ggame.fishdata);
						lxs.read_Hint(Ggame.fishdata);
					if (CommonFunction.isExist("fishdata")) {
				          RecordStore rs = CommonFunction.getRMS("fishdata");
						byte[] b = null;
				          if(rs.getNumRecords()>0){
				        	  b = rs.getRecord(1);
				          }
				              rs.closeRecordStore();
				              Ggame gg = new Ggame(keycode, g,b);
				              gg.run();
			}else{
				System.out.println("No Save"); 
			Ggame gg = new Ggame(keycode, g,null);
			gg.run();
			gg = null;  
			}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			break;   
			case 6: 
				Info IFCanvas = new Info(keycode, g);
				IFCanvas.run();
				break; 
			}
			System.gc();
			
			keycode.flushGraphics();
			
			/* 帧 */
			long dt = System.currentTimeMillis() - st;
			// Frame pacing: a pass taking 12 ms sleeps 18 more, while one taking 45 ms sleeps just
			// 1.
			if (dt < 30) { 
				CommonFunction.sleep((int) (30 - dt));
			} else {
			CommonFunction.sleep(1);
		 }		
		}
	}
	
	
}
