package core;

public class FishData {
	/**
	 * levelUpHintNeed and both reward arrays set the lengths of the per-level arrays saved by
	 * DBFishDataForIAP.
	 */
	public static final int maxFishAmount=34;
	public int bring[];// 转身距离
	public int hunger[];//饿度
	public int fishHeat[];//幽火
	public int fishPrice[];//鱼价格
	public int letFreeBouns[];//放生奖励金额
	public int gemCost[];//吸钻石代金券
	public int getSingleGemExp[];//吸钻石经验
	public int isGoldSelling[];//是金币吗
	public int hungerExtent[];//鱼饿度的范围
	public int expUp[];//升级经验
	public int levelUpHintNeed[];
	public int levelGetMoneyRewardNeed[];
	public int levelGetFishRewardNeed[];
}
