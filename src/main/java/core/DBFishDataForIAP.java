/*
 * Turns the player's progress into one byte array and back: level, experience, money, gold,
 * counters, item arrays, and lists of fish, gems, backgrounds and hidden fish. saveData stores the
 * array as record 1 of the "fishdata" record store, and loadData rebuilds the state from such an
 * array. The format has no field tags, so both methods must read and write the same fields in the
 * same order. The constructor sizes the three level arrays from the matching arrays of the shared
 * static FishData.
 */
package core;

import android.util.Log;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.util.CommonFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class DBFishDataForIAP {
	public static String TAG="DBFishDataForIAP";
	/**
	 * Static, so all instances share it; it is saved and loaded as 4 ints.
	 */
	static int[] fishfood=new int[4];
	public int Money=50000000,  Gold = 5000, Level, exp;
	/**
	 * Only the first 6 of the 15 Bg rows are saved and loaded, at two ints per row.
	 */
	int  Gem[] = new int[35],Bg[][]=new int[15][2] ,allbuyed[] = new int[2];
	static int extraCount;
	Vector <Fish> fishCount ;
	Vector <Gem> Gems ;
	Vector <Bg> Bgv ;
	Vector <Fish>hide ;
	static int  tempCounter;
	RecordStore rms;
	static FishData fishdata = new FishData();
	int[] levelHint;
	int[] levelGetMoneyReward;
	int[] levelGetFishReward;
	boolean isBuyAutoPick;
	/**
	 * Fills the fields in saveData's order and returns Gold. The lists are appended to, not
	 * cleared, so loading into an instance that already has entries keeps the old ones ahead of
	 * the new.
	 */
	public int loadData(byte[] byteData)
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(byteData);
		DataInputStream dis = new DataInputStream(bis);

		try {
			// version string, not checked
			dis.readUTF();
			Level = dis.readInt();
			exp = dis.readInt();
			Money = dis.readInt();
			Gold = dis.readInt();
			Log.i(TAG, "Gold in db is: "+Gold);

			extraCount=dis.readInt();
			for(int i=0;i<fishfood.length;i++)
			{
				fishfood[i]=dis.readInt();
			}
			for(int i=0;i<goods.length;i++)
			{
				goods[i]=dis.readInt();
			}
			for(int i=0;i<Gem.length;i++)
			{
				Gem[i]=dis.readInt();
			}
			for(int i=0;i<6;i++)
			{
				for(int j=0;j<2;j++)
				{
					Bg[i][j]=dis.readInt();
				}
			}
			for(int i=0;i<allbuyed.length;i++)
			{
				allbuyed[i] = dis.readInt();
			}
			//fish
			byte getCount = dis.readByte();
			// Each list starts with a one-byte count, and each element is then read by its class's
			// stream constructor.
			for(int i=0; i<getCount; i ++)
			{
				Fish cf = new Fish(dis);
				fishCount.addElement(cf);
			}
			//gems
			getCount = dis.readByte();
			for(int i=0; i<getCount; i ++)
			{
				Gem gem = new Gem(dis);
				Gems.addElement(gem);
			}
			//bgs
			getCount = dis.readByte();
			for(int i=0; i<getCount; i ++)
			{
				Bg bg = new Bg(dis);
				Bgv.addElement(bg);
			}
			//hide
			getCount = dis.readByte();
			for(int i=0; i<getCount; i ++)
			{
				Fish cf = new Fish(dis);
				hide.addElement(cf);
			}
			isBuyAutoPick=dis.readBoolean();
			for(int i=0;i<levelHint.length;i++)
			{
				levelHint[i]=dis.readInt();
			}
			for(int i=0;i<levelGetMoneyReward.length;i++)
			{
				levelGetMoneyReward[i]=dis.readInt();
			}
			for(int i=0;i<levelGetFishReward.length;i++)
			{
				levelGetFishReward[i]=dis.readInt();
			}
		
		} catch (Exception e) {
			// Any read failure, including running out of bytes, stops loading here; fields already
			// read keep their new values and later ones keep their old ones, so Gold may be the
			// previous value.
			e.printStackTrace();
		}
		return Gold;
	}
	
	/**
	 * Writes every field into a byte buffer, then stores the buffer in the record store,
	 * overwriting it if present and creating it if not.
	 */
	public void saveData()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
	    try {
	    	// Written as "ver:" plus the app's version code; loadData reads it and discards it.
	    	dos.writeUTF("ver:"+String.valueOf(MainActivity.pi.versionCode));
			dos.writeInt(Level);
			dos.writeInt(exp);
			dos.writeInt(Money);
			dos.writeInt(Gold);
			dos.writeInt(extraCount);
			for(int i=0;i<fishfood.length;i++)
			{
				dos.writeInt(fishfood[i]);
			}
			for(int i=0;i<goods.length;i++)
			{
				dos.writeInt(goods[i]);
			}
			for(int i=0;i<Gem.length;i++)
			{
				dos.writeInt(Gem[i]);
			}
			for(int i=0;i<6;i++)
			{
				for(int j=0;j<2;j++)
				{
					dos.writeInt(Bg[i][j]);
				}
			}
			for(int i=0;i<allbuyed.length;i++)
			{
				dos.writeInt(allbuyed[i]);
			}
			//fish
			dos.writeByte(fishCount.size());
			// writeByte keeps only the low 8 bits of each size, and loadData reads the count back
			// with the signed readByte.
			for(int i=0; i<fishCount.size(); i++)
			{
				Fish fish = fishCount.elementAt(i);
				fish.saveData(dos);
			}
			//gems
			dos.writeByte(Gems.size());
			for(int i=0; i<Gems.size(); i++)
			{
				Gem gem = Gems.elementAt(i);
				gem.saveData(dos);
			}
			//bgs
			dos.writeByte(Bgv.size());
			for(int i=0; i<Bgv.size(); i++)
			{
				Bg obj = Bgv.elementAt(i);
				obj.saveData(dos);
			}
			//hide
			dos.writeByte(hide.size());
			for(int i=0; i<hide.size(); i++)
			{
				Fish fish = hide.elementAt(i);
				fish.saveData(dos);
			}
			dos.writeBoolean(isBuyAutoPick);
			for(int i=0;i<levelHint.length;i++)
			{
				dos.writeInt(levelHint[i]);
			}
			for(int i=0;i<levelGetMoneyReward.length;i++)
			{
				dos.writeInt(levelGetMoneyReward[i]);
			}
			for(int i=0;i<levelGetFishReward.length;i++)
			{
				dos.writeInt(levelGetFishReward[i]);
			}
			// A new record store numbers its first record 1, so addRecord here creates the record
			// that setRecord(1, ...) overwrites on later saves.
			if(CommonFunction.isExist("fishdata")){
				try {
					rms = RecordStore.openRecordStore("fishdata", false);
					byte[] byteData = bos.toByteArray();
					rms.setRecord(1, byteData, 0, byteData.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CloseRecord();
				
			}else{
				try {	
					rms = RecordStore.openRecordStore("fishdata", true);
					byte[] byteData = bos.toByteArray();
					rms.addRecord(byteData, 0, byteData.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CloseRecord();
			}
			
			
			
		}catch(Exception e) 	{ 	e.printStackTrace(); 	}
	}
	/**
	 * The lists must exist before loadData appends to them, and the level arrays take their
	 * lengths from fishdata.
	 */
	public DBFishDataForIAP(){
		fishCount = new Vector <Fish>() ;
		Gems = new Vector <Gem>() ;
		Bgv = new Vector <Bg>() ;
		hide = new Vector <Fish>() ;
rms = null;
levelHint=new int[fishdata.levelUpHintNeed.length];
levelGetMoneyReward=new int[fishdata.levelGetMoneyRewardNeed.length];
levelGetFishReward=new int[fishdata.levelGetFishRewardNeed.length];

	}
	/**
	 * Any exception from closing is swallowed, including one caused by rms being null after a
	 * failed open.
	 */
	public void CloseRecord() {
	    try {
	    	rms.closeRecordStore() ;
	    } catch (Exception e) {}
	      
	}
	/**
	 * Initialized at construction like the other fields; its 8 ints are saved right after
	 * fishfood.
	 */
	int[] goods = new int[8];
}
