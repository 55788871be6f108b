/*
 * Holds a whole save state: counters, fixed-size arrays, and vectors of fish, gems and
 * backgrounds. The constructor allocates every array and vector, so subclasses start with zeroed
 * arrays and empty vectors.
 */
package update;

import core.Bg;
import core.Gem;

import java.util.Vector;

/**
 * 資料架構
 * 
 * 
 */
public class AlldataStructure
{
	// 現在持有的錢
	int Money;
	// 經驗，等級
	int exp, Level;
	// Gold
	int Gold;
	// Bg vector 大小
	int bgvSize;
	// 魚的最大size
	int fishCountSize;
	// 飼料皮膚
	int[] fishfood;
	// 是否購買自動抓gem
	boolean isBuyAutoPick;
	// 住在毒氣裡的魚數量
	int hideSize;
	int[] goods;
	/**
	 * 27 slots here; Ver1Structure swaps in 31.
	 */
	int[] Gem;
	int gemsSize;
	int extraCount;
	int Bg[][];
	int[] reward;
	int[] allbuyed;
	// 活著的魚
	Vector<Fish_ver0> fishCount;
	// 現在已經挖到的Gem
	Vector<Gem> Gems;
	// bg相關資料
	Vector<Bg> Bgv;
	// 存放住在毒氣中的魚
	Vector<Fish_ver0> hide;

	public AlldataStructure()
	{
		fishfood = new int[4];
		goods = new int[8];
		Gem = new int[27];
		Bg = new int[6][2];
		reward = new int[13];
		allbuyed = new int[2];
		fishCount = new Vector<Fish_ver0>();
		Gems = new Vector<Gem>();
		Bgv = new Vector<Bg>();
		hide = new Vector<Fish_ver0>();
	}
}
