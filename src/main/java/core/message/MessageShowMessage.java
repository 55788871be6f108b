/*
 * Loads and paints the game's popup message panels. Each kind of message has a load method and a
 * matching show method. The load method builds resource paths and stores the images in the
 * inherited hint1/hint2 fields, or in lvupImg/addfishImg for level-up. The show method draws them
 * on ggame.g. Each show method first calls head for the shared panel, title and confirm button.
 * Load must run before show, since every show method except showLevelUpMessage draws its images
 * without a null check. loadLevelUpGetFish also adds a Fish to ggame.litefish while loading.
 */
package core.message;

import core.Fish;
import core.Ggame;
import core.util.CommonFunction;
import core.util.DrawTool;

/**
 * 消息体描述类
 * 
 *
 */
public class MessageShowMessage extends MessageBody{
	public MessageShowMessage(Ggame gameInstance){
		super(gameInstance);
	}
	/**
	 * Paints the parts every panel shares after calling ggame.messageCloose(3): the title sprite
	 * at frame 2, and the confirm button at frame 0, centred on messageBack's width and placed 80
	 * pixels above its bottom edge.
	 */
	private void head(){
		ggame.messageCloose(3);
		ggame.brandName2.setFrame(2);
		ggame.brandName2.setPosition(ggame.cx3+128, ggame.cy3+21);
		ggame.brandName2.paint(ggame.g);
		ggame.confirm.setFrame(0);
		ggame.confirm.setPosition(ggame.cx3 + (ggame.messageBack.getWidth() - ggame.confirm.getWidth()) / 2,  ggame.cy3 + ggame.messageBack.getHeight()-80);
		ggame.confirm.paint(ggame.g);
	}
	/**
	 * The name image path is built from fishID, so "31" loads /images/fish/name_31.png.
	 */
	public void loadChangeFish(String fishID){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/qq_07.png");
		hint2 = CommonFunction.createImage("/images/fish/name_"+fishID+".png");
	}
	/**
	 * Both images are centred across the full screen Width rather than within the panel.
	 */
	public void showChangeFish(){
		head();
		ggame.g.drawImage(hint1, (ggame.Width - hint1.getWidth()) / 2,  ggame.cy3 + 92, 0);
		ggame.g.drawImage(hint2, (ggame.Width - hint2.getWidth()) / 2,  ggame.cy3 + 122, 0);
	}
	public void loadFishDead(){
		hint1 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_30.png");
	}
	public void showFishDead(){
		head();
		ggame.g.drawImage(hint1, (ggame.Width - hint1.getWidth()) / 2,  ggame.cy3 + 108, 0);
	}
	/**
	 * fullOrMin is spliced into the file name, so "08" loads /images/message/qq_08.png.
	 */
	public void loadAutoPick(String fullOrMin){
		hint1 = null;
		hint1 = CommonFunction.createImage("/images/message/qq_"+fullOrMin+".png");
	}
	public void showAutoPick(){
		head();
		ggame.g.drawImage(hint1, (ggame.Width - hint1.getWidth()) / 2,  ggame.cy3 + 80, 0);
	}
	public void loadFirendFeedFish(String foodName){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_20.png");
		hint2 = CommonFunction.createImage("/images/food/food_name_"+foodName+".png");
	}
	/**
	 * Unlike the centred layouts, both images sit at fixed offsets from the panel origin cx3/cy3.
	 */
	public void showFriendFeedFish(){
		head();
		ggame.g.drawImage(hint1, ggame.cx3+47, ggame.cy3+95, 0);
		ggame.g.drawImage(hint2, ggame.cx3+52, ggame.cy3+128, 0);
	}
	public void loadLiteFishLeave(String fishID){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_18.png");
		hint2 = CommonFunction.createImage("/images/fish/name_"+fishID+".png");
	}
	public void showLiteFishLeave(){
		head();
		ggame.g.drawImage(hint1, ggame.cx3+(ggame.messageBack.getWidth() - hint1.getWidth()) / 2,ggame. cy3 + 92, 0);
		// Anchor 17 is TOP|HCENTER in MIDP Graphics, so 160 is the image's horizontal centre as an
		// absolute screen x, not an offset from cx3.
		ggame.g.drawImage(hint2, 160,ggame. cy3+89, 17);
	}
	public void loadLevelUpGetFish(String fishID){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_12.png");
		hint2 = CommonFunction.createImage("/images/fish/name_"+fishID+".png");
		// fishID is parsed to a byte, so a non-numeric id throws NumberFormatException; the fish
		// is added when the message loads, before anything is shown.
		ggame.litefish.add(new Fish((byte)Integer.parseInt(fishID),997,-1,false,true));
	}
	public void showLevelUpGetFish(){
		head();
		// Vertical positions here are taken from cy2, while head places the panel from cy3.
		ggame.g.drawImage(hint1, ggame.cx3+(ggame.messageBack.getWidth() - hint1.getWidth()) / 2, ggame.cy2+113, 0);
		ggame.g.drawImage(hint2, ggame.cx3+100,ggame.cy2+108, 17);
	}
	/**
	 * Returns money unchanged so the caller can keep it as the amount to draw; hint2 is loaded
	 * here for the show step.
	 */
	public int loadLevelUpGetMoney(int money){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_13.png");
		hint2 = CommonFunction.createImage("/images/message/hint_00.png");
		return money;
	}
	public void showLevelUpGetMoney(int amount){
		head();
		ggame.g.drawImage(hint1, ggame.cx3+(ggame.messageBack.getWidth() - hint1.getWidth()) / 2, ggame.cy2+113, 0);
		// The amount is drawn in the redNumber digit images at a fixed offset from the panel
		// origin.
		DrawTool.drawNumber(ggame.g, ggame.redNumber, amount, ggame.cx3+290,ggame. cy3+115,1, 17, true);
		ggame.g.drawImage(hint2, ggame.cx3+(ggame.messageBack.getWidth() - hint2.getWidth()) / 2, ggame.cy2+211, 0);
	}	
	/**
	 * Returns level unchanged for the caller to keep; fishName selects the fish name image the
	 * same way fishID does elsewhere.
	 */
	public int loadHintLevelFish(int level,String fishName){
		hint1 = null;
		hint2 = null;
		hint1 = CommonFunction.createImage("/images/message/hint21.png");
		hint2 = CommonFunction.createImage("/images/fish/name_"+fishName+".png");
		return level;
	}
	public void showLevelUpHintFish(int level){
		head();
		ggame.g.drawImage(hint1, ggame.cx3+(ggame.messageBack.getWidth() - hint1.getWidth()) / 2,  ggame.cy2+113, 0);
		ggame.g.drawImage(hint2, ggame.cx3+209,  ggame.cy2+110, 0);
		DrawTool.drawNumber(ggame.g, ggame.redNumber, level, ggame.cx3+135,  ggame.cy3+115,1, 24, true);
	}
	public int loadHintLevelMoney(int level){
		hint1 = null;
		hint1 = CommonFunction.createImage("/images/message/hint_26.png");
		return level;
	}
	public void showLevelUpHintMoney(int level){
		head();
		ggame.g.drawImage(hint1, ggame.cx3+(ggame.messageBack.getWidth() - hint1.getWidth()) / 2,  ggame.cy2+113, 0);
		DrawTool.drawNumber(ggame.g, ggame.redNumber, level, ggame.cx3+122,  ggame.cy3+114,1, 17, true);
	}
	public void loadLevelUp(){
		lvupImg = null;
		lvupImg = CommonFunction.createImage("/images/message/hint_31.png");
	}
	/**
	 * Loads the extra image only when the current Level is one of the listed values; otherwise
	 * addfishImg stays null and showLevelUpMessage skips it. Message_base increments Level between
	 * loadLevelUp and this call, so the new level is tested.
	 */
	public void loadLevelUpAddFish(){
		addfishImg = null;
		if ((ggame.Level == 3) || (ggame.Level == 5) || (ggame.Level == 8) || (ggame.Level == 11) || (ggame.Level == 14)
				|| (ggame.Level == 17) || (ggame.Level == 20)
				 || (ggame.Level == 23) || (ggame.Level == 28) || (ggame.Level == 33) || (ggame.Level == 38) 
				 || (ggame.Level == 43) || (ggame.Level == 48)) {
			addfishImg = CommonFunction.createImage("/images/message/hint32.png");
		}
	}
	public void showLevelUpMessage(){
		head();
		if (lvupImg != null) {
			ggame.g.drawImage(lvupImg, (ggame.Width - lvupImg.getWidth()) / 2, ggame.cy3+108, 0);
			if (addfishImg != null) {
				// The x uses lvupImg's width, so addfishImg shares the level-up image's left edge
				// instead of being centred on its own width.
				ggame.g.drawImage(addfishImg, (ggame.Width - lvupImg.getWidth()) / 2, ggame.cy3+215, 0);
			}
		}
	}
}
