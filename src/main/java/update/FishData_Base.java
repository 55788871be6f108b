package update;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import kiwi.database.newsprite.NewSprite;

/**
 * <b>Fish 的資料</b>
 * 
 * 
 * 
 */
public class FishData_Base
{
	/** Fish 的編號 **/
	int id;
	/** 可吐幾次汚泥 **/
	int eatMax;
	/**
	 * 上次進食的飽氧度
	 * **/
	public int lastHungryTime;
	/***
	 * fishstate
	 * */
	boolean LorR, // true is L
			die, // /is it dead 當hp为零
			hide,// 是否住在毒瓦斯裡
			isTitle,// This fish 是title fish? 不能出現在下方隨機點!
			isShowDie,// 是否在秀死魚?
			reeat,// is Fish 要搶香蕉中?
			reset, // is FuncBegin;
			delete, // is deletable
			isCollectToDied,// 是否為要吃的死魚
			colidefood, // 是否碰撞到食物
			talking,// 是否說話
			play, // 是否在開始搖擺
			eating,// 是否吃東西
			happy, // 是否高興;
			wheel; // 是否正在轉動

	int // 生命
	hunger,
			// 豆腐發光時間
			lite,
			// 現在長出的Gem時間
			OriginalGemTime,
			// timer(吐汚泥)
			timer,
			// timer(甩水)
			velocity,
			likes,
			goods,
			// 死亡時間
			deadline,
			// 減少得到的gem時間
			gtime,
			// 增加得到的gem時間
			getGT,
			// 讀取資料時的座標
			read_x, read_y,
			/***
			 * fishtime
			 * */
			stoptime, // 在destanst停留的時間
			// 死魚消失的時間
			dieTime;
	NewSprite normalSprite, // Empty
			talk, special, // 魚的饅頭,問號,可撿起,死魚吐汚泥的選單動畫
			sprite; // 顯示魚飽養度的吐汚泥Bar.Falf.Wheel.die 的動畫
	/**
	 * Not part of the saved record; it always starts at 180.
	 */
	int litetime = 180;
	int moveX, moveY, delayindex;
	/*
	 * set once the fish data has been read from a stream
	 */
	private boolean isReadData = false;
	boolean isLite;
	private int showtime;

	/**
	 * Reads nothing; each subclass decides whether to call readData.
	 */
	public FishData_Base(DataInputStream dis)
	{

	}

	/**
	 * Field order must match saveData exactly. A record is 11 ints and 2 booleans, which is 46
	 * bytes.
	 */
	public void readData(DataInputStream dis)
	{
		try
		{
			// Set before reading, so it stays true after a failed read. Fields read before the
			// failure keep their values, the rest keep defaults, and the caller sees no exception.
			isReadData = true;
			id = dis.readInt();
			eatMax = dis.readInt();
			lastHungryTime = dis.readInt();
			OriginalGemTime = dis.readInt();
			die = dis.readBoolean();
			hide = dis.readBoolean();
			deadline = dis.readInt();
			getGT = dis.readInt();
			likes = dis.readInt();
			read_x = dis.readInt();
			read_y = dis.readInt();
			dieTime = dis.readInt();
			goods = dis.readInt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Write errors are printed and swallowed, so a partial record can be left in the stream.
	 */
	public void saveData(DataOutputStream dos)
	{
		try
		{
			dos.writeInt(id);
			dos.writeInt(eatMax);
			dos.writeInt(lastHungryTime);
			dos.writeInt(OriginalGemTime);
			dos.writeBoolean(die);
			dos.writeBoolean(hide);
			dos.writeInt(deadline);
			dos.writeInt(getGT);
			dos.writeInt(likes);
			dos.writeInt(read_x);
			dos.writeInt(read_y);
			dos.writeInt(dieTime);
			dos.writeInt(goods);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
