/*
 * Version-1 save layout: base fields plus per-level hint and reward arrays of 10, 9 and 8 slots,
 * and a step widening Gem.
 */
package update;

public class Ver1Structure extends AlldataStructure
{
	public int[] levelHint;
	public int[] levelGetMoneyReward;
	public int[] levelGetFishReward;

	public Ver1Structure()
	{
		super();
		levelHint = new int[10];
		levelGetMoneyReward = new int[9];
		levelGetFishReward = new int[8];
	}

	// gem count array gets a new, larger size
	public void Ver1Structure_UpdateFrom0()
	{
		// The earlier 27 values are dropped, not copied; all 31 slots start at zero.
		Gem = null;
		Gem = new int[31];
	}

	String versionCode;

}
