/*
 * Turns a two-digit message code into a drawable popup and applies that message's effect on the
 * game. The constructor stores the code and calls isMatchMessage. That method splits the code into
 * fore (tens digit, the message kind) and tail (units digit, the variant) and loads images through
 * a MessageShowMessage. It also changes game state, such as raising Level, adding Gold, adding
 * food or registering a fish. showMessage later switches on the same fore/tail to call the
 * matching draw method, and touchToCloseMsg reports a confirm press. Because effects happen at
 * construction, each new instance applies its reward again.
 */
package core.message;

import core.Food;
import core.Ggame;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;

public class Message_base {
	/**
	 * Holds the images loaded in isMatchMessage; showMessage draws from this same instance, so
	 * loading and drawing must share it.
	 */
	protected MessageShowMessage msm;
	Ggame ggame;
	/**
	 * fore is messageNum's tens digit, which selects the kind; tail is its units digit, which
	 * selects the variant within that kind.
	 */
	public int fore,tail;
	// message type
	public int messageNum;
	/**
	 * Value drawn by the show step: the level for hint messages and the coin count for money
	 * rewards.
	 */
	public int amount;
	/**
	 * Kind constants are matched against fore, while each kind's variants restart at 0 and are
	 * matched against tail, so equal values such as LEVEL_UP_HINT and LEVEL_UP_HINT_06 mean
	 * different things by digit.
	 */
	public final byte
	LEVEL_UP = 0,
	LEVEL_UP_HINT = 1,
	LEVEL_UP_HINT_02 = 0,
	LEVEL_UP_HINT_06 = 1,
	LEVEL_UP_HINT_10 = 2,
	LEVEL_UP_HINT_18 = 3,
	LEVEL_UP_HINT_26 = 4,
	LEVEL_UP_HINT_35 = 5,
	LEVEL_UP_HINT_53 = 6,
	LEVEL_UP_HINT_58 = 7,
	LEVEL_UP_HINT_63 = 8,
	LEVEL_UP_HINT_68 = 9,
	LEVEL_UP_REWARD_MONEY = 2,
	LEVEL_UP_REWARD_MONEY_05 = 0,
	LEVEL_UP_REWARD_MONEY_22 = 1,
	LEVEL_UP_REWARD_MONEY_40 = 2,
	LEVEL_UP_REWARD_MONEY_51 = 3,
	LEVEL_UP_REWARD_MONEY_55 = 4,
	LEVEL_UP_REWARD_MONEY_60 = 5,
	LEVEL_UP_REWARD_MONEY_65 = 6,
	LEVEL_UP_REWARD_MONEY_70 = 7,
	LEVEL_UP_REWARD_MONEY_75 = 8,
	LEVEL_UP_REWARD_FISH = 3,
	LEVEL_UP_REWARD_FISH_08 = 0,
	LEVEL_UP_REWARD_FISH_15 = 1,
	LEVEL_UP_REWARD_FISH_30 = 2,
	LEVEL_UP_REWARD_FISH_45 = 3,
	LEVEL_UP_REWARD_FISH_54 = 4,
	LEVEL_UP_REWARD_FISH_59 = 5,
	LEVEL_UP_REWARD_FISH_64 = 6,
	LEVEL_UP_REWARD_FISH_71 = 7,
	BUY = 4,
	BUY_SUCCEED = 0,
	BUY_NOT_ENOUGH = 1,
	LITEFISH_LEAVE = 5,
	FRIEND_FEED_FISH = 6,
	AUTO_PICK = 7,
	BUYED_AUTO_PICK = 0,
	NOT_BUYED_AUTO_PICK = 1,
	FISH_DEAD = 8,
	CHANGE_FISH = 9,
	FISH_0 = 0,
	FISH_1 = 1,
	FISH_2 = 2;

/**
 * Loading and all side effects run here, so constructing the object is what applies the message.
 */
public Message_base(Ggame gameInstance,int msg){
		ggame = gameInstance;
		messageNum = msg;
		msm = new MessageShowMessage(ggame);
		isMatchMessage();
	}
	public boolean isMatch;
	public int touchToCloseMsgByYesNo(){
		return 0;
	}
	/**
	 * Switches on the fore/tail values set at construction; codes with no matching case draw
	 * nothing.
	 */
	public void showMessage(){
	switch(fore){
	case LEVEL_UP://升级
		msm.showLevelUpMessage();
		break;
	case LEVEL_UP_HINT://money&fish
		// Hint variants split by whether they announce a money or a fish reward; in both cases
		// amount holds the level number.
		switch(tail){
		case LEVEL_UP_HINT_02:
		case LEVEL_UP_HINT_18:
		case LEVEL_UP_HINT_35:
		case LEVEL_UP_HINT_53:
		case LEVEL_UP_HINT_58:
		case LEVEL_UP_HINT_63:
		case LEVEL_UP_HINT_68:
			msm.showLevelUpHintMoney(amount);
			break;
		case LEVEL_UP_HINT_06:
		case LEVEL_UP_HINT_10:
		case LEVEL_UP_HINT_26:
			msm.showLevelUpHintFish(amount);
			break;
		}
		break;
	case LEVEL_UP_REWARD_MONEY:
		msm.showLevelUpGetMoney(amount);
		break;
	case LEVEL_UP_REWARD_FISH:
			msm.showLevelUpGetFish();
		break;
	case LITEFISH_LEAVE:
		msm.showLiteFishLeave();
		break;
	case FRIEND_FEED_FISH:
		msm.showFriendFeedFish();
		break;
	case AUTO_PICK:
		msm.showAutoPick();
		break;
	case FISH_DEAD:
		msm.showFishDead();
		break;
	case CHANGE_FISH:
		msm.showChangeFish();
		break;
	}
	}
	/**
	 * Returns true only when close_m_touch returns 1 and the confirm sprite's setFrameReactPaint
	 * returns true; the stored touch point is then reset to 0,0.
	 */
	public boolean touchToCloseMsg(){
		boolean b = false;
		if (ggame.close_m_touch() == 1) {
			if (ggame.confirm.setFrameReactPaint(1, ggame.g)) {
				b = true;
				KeyCodePerformer.pointPX = 0;
				KeyCodePerformer.pointPY = 0;
			}
		}
		return b;
	}
	 public void isMatchMessage(){
		// Example: messageNum 26 gives fore 2 (LEVEL_UP_REWARD_MONEY) and tail 6
		// (LEVEL_UP_REWARD_MONEY_65), which adds 3 Gold and stores 3 in amount.
		fore=messageNum/10;
		tail=messageNum%10;
		switch(fore){
		case LEVEL_UP:
			msm.loadLevelUp();
			// Level is incremented between the two loads so that loadLevelUpAddFish tests the new
			// level; exp then restarts at 0.
			ggame.Level++;
			msm.loadLevelUpAddFish();
			ggame.exp = 0;
			break;
		case LEVEL_UP_HINT:
			switch(tail){
			case LEVEL_UP_HINT_02:
				// Each hint stores a fixed level in amount for display; for example, tail 0 stores
				// 5.
				amount = msm.loadHintLevelMoney(5);
				break;
			case LEVEL_UP_HINT_06:
				amount = msm.loadHintLevelFish(8,"20");
				break;
			case LEVEL_UP_HINT_10:
				amount = msm.loadHintLevelFish(15,"17");
				break;
			case LEVEL_UP_HINT_18:
				amount = msm.loadHintLevelMoney(22);
				break; 
			case LEVEL_UP_HINT_26:
				amount = msm.loadHintLevelFish(30,"19");
				break;
			case LEVEL_UP_HINT_35:
				amount = msm.loadHintLevelMoney(40);
				break;
			case LEVEL_UP_HINT_53:
				amount = msm.loadHintLevelMoney(55);
				break;
			case LEVEL_UP_HINT_58:
				amount = msm.loadHintLevelMoney(60);
				break;
			case LEVEL_UP_HINT_63:
				amount = msm.loadHintLevelMoney(65);
				break;
			case LEVEL_UP_HINT_68:
				amount = msm.loadHintLevelMoney(70);
				break;
			}
			break;
		case LEVEL_UP_REWARD_MONEY:
			switch(tail){
			case LEVEL_UP_REWARD_MONEY_05:
				// Gold changes at load time, and the same count goes into amount so the panel
				// shows what was added.
				Ggame.Gold++;
				amount = msm.loadLevelUpGetMoney(1);
				break;
			case LEVEL_UP_REWARD_MONEY_22:
			case LEVEL_UP_REWARD_MONEY_51:
			case LEVEL_UP_REWARD_MONEY_55:
				Ggame.Gold+=2;
				amount = msm.loadLevelUpGetMoney(2);
				break;
			case LEVEL_UP_REWARD_MONEY_40:
			case LEVEL_UP_REWARD_MONEY_60:
			case LEVEL_UP_REWARD_MONEY_65:
				Ggame.Gold+=3;
				amount = msm.loadLevelUpGetMoney(3);
				break;
			case LEVEL_UP_REWARD_MONEY_70:
				Ggame.Gold+=4;
				amount = msm.loadLevelUpGetMoney(4);
				break; 
			case LEVEL_UP_REWARD_MONEY_75:
				Ggame.Gold+=5;
				amount = msm.loadLevelUpGetMoney(5);
				break;
			}
			break;
		case LEVEL_UP_REWARD_FISH:
			switch(tail){
			case LEVEL_UP_REWARD_FISH_08:
				msm.loadLevelUpGetFish("20");
				break;
			case LEVEL_UP_REWARD_FISH_15:
				msm.loadLevelUpGetFish("17");
				break;
			case LEVEL_UP_REWARD_FISH_30:
				msm.loadLevelUpGetFish("19");
				break;
			case LEVEL_UP_REWARD_FISH_45:
				msm.loadLevelUpGetFish("21");
				break;
			case LEVEL_UP_REWARD_FISH_54:
				msm.loadLevelUpGetFish("23");
				break;
			case LEVEL_UP_REWARD_FISH_59:
				msm.loadLevelUpGetFish("24");
				break;
			case LEVEL_UP_REWARD_FISH_64:
				msm.loadLevelUpGetFish("25");
				break;
			case LEVEL_UP_REWARD_FISH_71:
				msm.loadLevelUpGetFish("26");
				break;
			}
			break;
		case LITEFISH_LEAVE:
			// Reads the pending fish's id and then clears readyToRemoveLiteFish, so that field
			// must be set before this message is constructed.
			msm.loadLiteFishLeave(String.valueOf(ggame.readyToRemoveLiteFish.id));
			ggame.readyToRemoveLiteFish = null;
			break;
		case FRIEND_FEED_FISH:
			// One random food type selects the message image and is used for all four Food objects
			// added, each built with its own getRandomValue(20, 210) value.
			int randName=CommonFunction.getRandomValue(1, 4);
			msm.loadFirendFeedFish(String.valueOf(randName));
			for(int i=0;i<4;i++){
				ggame.addfood(new Food(randName,CommonFunction.getRandomValue(20, 210),true));
			}
			break;
		case AUTO_PICK:
			switch(tail){
			case BUYED_AUTO_PICK:
				msm.loadAutoPick("08");
				break;
			case NOT_BUYED_AUTO_PICK:
				msm.loadAutoPick("09");
				break;
			}
			break;
		case FISH_DEAD:
			msm.loadFishDead();
			break;
		// Each variant maps to a fixed fish name image, so tail 2 loads name_33.
		case CHANGE_FISH:
			switch(tail){
			case FISH_0:
				msm.loadChangeFish("31");
				break;
			case FISH_1:
				msm.loadChangeFish("32");
				break;
			case FISH_2:
				msm.loadChangeFish("33");
				break;
			}
			break;
		}
	}
}
