package core;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.billing.Billing;
import core.message.Message_base;
import core.title.KeyCodePerformer;
import core.ui.Introduction;
import core.ui.Leftgame;
import core.util.CommonFunction;
import core.util.DrawTool;
import core.util.Press;
import core.util.TimeCount;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.map.Map;
import kiwi.database.newsprite.NewSprite;

import update.Updator;

/**
 * The aquarium screen. run() blocks until the player leaves; the save goes through
 * DBFishDataForIAP, which holds the record layout.
 */
public class Ggame {
	public static FishData fishdata = new FishData();
	/** Outside a game they hold only credits paid since the last one; a load adds the save to them. */
	public static int Money, Gold;
	public static Vector<Food> foodv = new Vector<Food>();
	public static Vector<Goods> goodsv = new Vector<Goods>();
	public static Vector<Gem> Gems = new Vector<Gem>();
	public static int goodsgem;
	public static TimeCount tc = new TimeCount();
	public static NewSprite talk;
	public static int fishload;
	public static boolean everydayEcoin;

	/** Fish coins and gold of a new game. */
	public static final int NEW_MONEY = 1000, NEW_GOLD = 10;
	/** Gems a fish carries after taking tool 1 to 8 (Goods ids 0 to 7). */
	static final int[] TOOL_GEMS = { 2, 4, 6, 8, 5, 10, 15, 20 };
	static final int[] GIFT_COINS = { 300, 500, 999 };
	/** The inventory is two rows of six slots at the bottom: food bags 1 to 4, then tools 1 to 8. */
	static final int FLOOR = 620, TOP = 130, SLOT_W = 80, SLOT_H = 75;

	public KeyCodePerformer keycode;
	public Graphics g;
	public int Level, exp;
	public int Width = KeyCodePerformer.DEFAULT_WIDTH, Height = KeyCodePerformer.DEFAULT_HEIGHT;
	public int cx3, cy3, cy2;
	public Sprite messageBack, redNumber, brandName2;
	public Button confirm;
	public Vector<Fish> litefish = new Vector<Fish>();
	public Fish readyToRemoveLiteFish;
	public boolean exitmenu;

	DBFishDataForIAP db;
	Vector<Fish> fishv;
	Vector<Message_base> messages = new Vector<Message_base>();
	Vector<AddExp> popups = new Vector<AddExp>();
	Vector<int[]> popupPos = new Vector<int[]>();
	Press prs = new Press();
	Map map;
	Image addImg;
	Sprite levelWord, moneyIcon, goldIcon, shop, help;
	Sprite[] bags = new Sprite[4], tools = new Sprite[8];
	int[] shop_pos, help_pos;
	boolean sleeping, frozen, pauseSaved;

	public Ggame(KeyCodePerformer keycode, Graphics g, byte[] data) {
		this.keycode = keycode;
		this.g = g;
		foodv = new Vector<Food>();
		goodsv = new Vector<Goods>();
		goodsgem = 0;
		tc = new TimeCount();
		talk = NewSprite.getNewSprite("talk");
		// DBFishDataForIAP sizes its per-level arrays from the tables it holds.
		DBFishDataForIAP.fishdata = fishdata;
		db = new DBFishDataForIAP();
		if (data != null) {
			db.loadData(new Updator(data).getByteRecord());
			Level = db.Level;
			exp = db.exp;
			Money += db.Money;
			Gold += db.Gold;
			for (int i = 0; i < db.fishCount.size(); i++) {
				db.fishCount.elementAt(i).isShowDie = db.fishCount.elementAt(i).die;
			}
		} else {
			DBFishDataForIAP.fishfood = new int[4];
			Level = 1;
			exp = 0;
			Money += NEW_MONEY;
			Gold += NEW_GOLD;
			db.fishCount.addElement(newFish(0));
			db.fishCount.addElement(newFish(1));
		}
		fishv = db.fishCount;
		Gems = db.Gems;
		init();
		takeGift();
	}

	/** Built as Version0 rebuilds a fish, and full. */
	static Fish newFish(int id) {
		Fish f = new Fish(id, fishdata.fishHeat[id], fishdata.bring[id], false, false);
		f.lastHungryTime = f.eatMax;
		f.init(0, 0);
		return f;
	}

	void init() {
		map = Map.getMap("top.map", "/newsprite/", Width, Height);
		messageBack = CommonFunction.createSprite("/images/messageBg.png", 1, 1);
		redNumber = CommonFunction.createSprite("/images/num_b.png", 10, 1);
		brandName2 = CommonFunction.createSprite("/images/brand_2word.png", 1, 5);
		Image yes = CommonFunction.createImage("/images/yes.png");
		confirm = new Button(yes, yes.getWidth() / 2, yes.getHeight());
		addImg = CommonFunction.createImage("/images/addexp.png");
		levelWord = CommonFunction.createSprite("/images/level.png", 1, 1);
		moneyIcon = CommonFunction.createSprite("/images/money_icon1.png", 1, 1);
		goldIcon = CommonFunction.createSprite("/images/gold_icon.png", 1, 1);
		help = CommonFunction.createSprite("/images/inst.png", 1, 1);
		// The HUD stays below the ad banner at the top of the screen.
		help.setPosition(Width - help.getWidth() - 10, 62);
		help_pos = prs.getPos(help);
		shop = CommonFunction.createSprite("/images/shop.png", 1, 1);
		shop.setPosition(help.getX(), help.getY() + help.getHeight() + 6);
		shop_pos = prs.getPos(shop);
		for (int i = 0; i < bags.length; i++) {
			// Bags of food 1 to 4 are food_bag_5 to 8, as on the gift screen.
			bags[i] = CommonFunction.createSprite("/images/food/food_bag_" + (i + 5) + ".png", 1, 1);
		}
		for (int i = 0; i < tools.length; i++) {
			tools[i] = CommonFunction.createSprite("/images/goods/tool_" + (i + 1) + ".png", 1, 1);
		}
	}

	/** Applies once the gift EverydayGift left, as its screen shows it. */
	void takeGift() {
		int gift = KeyCodePerformer.gifts;
		if (gift >= 0 && gift <= 3) {
			db.goods[gift]++;
		} else if (gift == 4) {
			db.goods[5]++;
		} else if (gift >= 5 && gift <= 8) {
			DBFishDataForIAP.fishfood[gift - 5]++;
		} else if (gift >= 9 && gift <= 11) {
			Money += GIFT_COINS[gift - 9];
		}
		if (everydayEcoin) {
			Gold++;
		}
		KeyCodePerformer.gifts = -1;
		everydayEcoin = false;
	}

	public void run() {
		long dt = 0;
		// The tap that closed the screen before is not a tap in the tank.
		clearTouch();
		while (!sleeping) {
			if (KeyCodePerformer.isPause) {
				if (!pauseSaved) {
					save();
					pauseSaved = true;
				}
				CommonFunction.sleep(30);
				continue;
			}
			pauseSaved = false;
			try {
				long st = System.currentTimeMillis();
				tc.timeCount(dt);
				rules();
				paintgraphics();
				if (messages.size() > 0) {
					Message_base msg = messages.elementAt(0);
					msg.showMessage();
					if (msg.touchToCloseMsg()) {
						messages.removeElement(msg);
					}
				} else {
					insertCMD();
				}
				if (MainActivity.isBackKeyProc) {
					leave();
				}
				keycode.flushGraphics();
				dt = System.currentTimeMillis() - st;
				if (dt < 30) {
					CommonFunction.sleep((int) (30 - dt));
				} else {
					CommonFunction.sleep(1);
				}
				dt = System.currentTimeMillis() - st;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The back key: yes saves and returns to the title, no goes on. */
	void leave() {
		frozen = true;
		new Leftgame(keycode, g, prs, this).run();
		frozen = false;
		MainActivity.isBackKeyProc = false;
		clearTouch();
		if (exitmenu) {
			save();
			Money = Gold = 0;
			KeyCodePerformer.flow = 1;
			sleeping = true;
		}
	}

	void save() {
		db.Level = Level;
		db.exp = exp;
		db.Money = Money;
		db.Gold = Gold;
		db.saveData();
	}

	/** Feeding, tools, deaths, lite fish, auto pick and level-ups. */
	void rules() {
		for (int i = fishv.size() - 1; i >= 0; i--) {
			Fish fish = fishv.elementAt(i);
			if (fish.delete) {
				fishv.removeElementAt(i);
				continue;
			}
			if (fish.die) {
				if (!fish.isShowDie) {
					fish.isShowDie = true;
					messages.addElement(new Message_base(this, 80));
				}
				continue;
			}
			boolean ate = false;
			for (int j = 0; j < foodv.size() && !ate; j++) {
				Food food = foodv.elementAt(j);
				if (fish.colide(food)) {
					fish.addEmpty(food.getfoodID());
					foodv.removeElementAt(j);
					ate = true;
				}
			}
			// A tool test after a meal would clear the fish's eating state.
			for (int j = 0; j < goodsv.size() && !ate; j++) {
				Goods goods = goodsv.elementAt(j);
				if (fish.colide(goods)) {
					goodsgem = goods.getId();
					fish.goods = TOOL_GEMS[goods.getId()];
					goodsv.removeElementAt(j);
					break;
				}
			}
		}
		for (int j = foodv.size() - 1; j >= 0; j--) {
			if (foodv.elementAt(j).getY() > FLOOR) {
				foodv.removeElementAt(j);
			}
		}
		for (int i = litefish.size() - 1; i >= 0; i--) {
			Fish fish = litefish.elementAt(i);
			if (tc.getSeconds() == 1) {
				fish.litetime--;
			}
			if (fish.litetime <= 0) {
				readyToRemoveLiteFish = fish;
				litefish.removeElementAt(i);
				messages.addElement(new Message_base(this, 50));
			}
		}
		if (db.isBuyAutoPick) {
			for (int i = Gems.size() - 1; i >= 0; i--) {
				Gem gem = Gems.elementAt(i);
				if (gem.stop && gem.catchit == 0) {
					gem.catchit = 1;
				}
				if (gem.checkgem()) {
					collect(gem);
				}
			}
		}
		levelUp();
	}

	void levelUp() {
		if (Level - 1 < fishdata.expUp.length && exp >= fishdata.expUp[Level - 1]) {
			messages.addElement(new Message_base(this, 0));
			for (int i = 0; i < fishdata.levelUpHintNeed.length; i++) {
				if (fishdata.levelUpHintNeed[i] == Level && db.levelHint[i] == 0) {
					db.levelHint[i] = 1;
					messages.addElement(new Message_base(this, 10 + i));
				}
			}
			for (int i = 0; i < fishdata.levelGetMoneyRewardNeed.length; i++) {
				if (fishdata.levelGetMoneyRewardNeed[i] == Level && db.levelGetMoneyReward[i] == 0) {
					db.levelGetMoneyReward[i] = 1;
					messages.addElement(new Message_base(this, 20 + i));
				}
			}
			for (int i = 0; i < fishdata.levelGetFishRewardNeed.length; i++) {
				if (fishdata.levelGetFishRewardNeed[i] == Level && db.levelGetFishReward[i] == 0) {
					db.levelGetFishReward[i] = 1;
					messages.addElement(new Message_base(this, 30 + i));
				}
			}
		}
	}

	void collect(Gem gem) {
		int id = gem.getId();
		Money += fishdata.gemCost[id];
		exp += fishdata.getSingleGemExp[id];
		db.Gem[id]++;
		popups.addElement(new AddExp(fishdata.getSingleGemExp[id], addImg));
		popupPos.addElement(new int[] { gem.getX(), gem.getY() - 30 });
		Gems.removeElement(gem);
	}

	/** One tap at a time: buttons, gems, the inventory, then the water. */
	void insertCMD() {
		int px = KeyCodePerformer.pointPX, py = KeyCodePerformer.pointPY;
		if (px == 0 && py == 0) {
			return;
		}
		boolean onShop = prs.PressJD_one(shop_pos) == 1, onHelp = prs.PressJD_one(help_pos) == 1;
		clearTouch();
		if (onShop) {
			frozen = true;
			// The shop's own loop runs while the payment screen pauses the app: save first.
			save();
			Billing billing = new Billing(keycode, g, this);
			billing.run();
			billing.Clear();
			frozen = false;
			// The shop reads no back key; one pressed there is dropped.
			MainActivity.isBackKeyProc = false;
			clearTouch();
		} else if (onHelp) {
			frozen = true;
			new Introduction(this).run();
			frozen = false;
			clearTouch();
		} else if (py >= Height - 2 * SLOT_H) {
			int slot = Math.min(1, (py - Height + 2 * SLOT_H) / SLOT_H) * 6 + px / SLOT_W;
			if (slot < 4 && DBFishDataForIAP.fishfood[slot] > 0) {
				DBFishDataForIAP.fishfood[slot]--;
				for (int i = 0; i < 4; i++) {
					addfood(new Food(slot + 1, CommonFunction.getRandomValue(20, 210), false));
				}
			} else if (slot >= 4 && slot < 12 && db.goods[slot - 4] > 0) {
				db.goods[slot - 4]--;
				goodsv.addElement(new Goods(slot - 4, CommonFunction.getRandomValue(40, Width - 80)));
			}
		} else if (py > TOP) {
			Gem hit = null;
			for (int i = 0; i < Gems.size(); i++) {
				Gem gem = Gems.elementAt(i);
				if (px >= gem.getX() - 10 && px <= gem.getX() + gem.getWidth() + 10
						&& py >= gem.gem.getY() - 10 && py <= gem.gem.getY() + gem.getHeight() + 10) {
					hit = gem;
				}
			}
			if (hit != null) {
				collect(hit);
			} else {
				addfood(new Food(1, px, false));
			}
		}
	}

	void clearTouch() {
		KeyCodePerformer.pointPX = 0;
		KeyCodePerformer.pointPY = 0;
	}

	public void addfood(Food food) {
		foodv.addElement(food);
	}

	/**
	 * Draws the tank without flushing. While a dialog runs over it (frozen) nothing moves.
	 */
	public void paintgraphics() {
		g.setClip(0, 0, Width, Height);
		map.paint(g, 0, 0, 30L);
		for (int i = 0; i < fishv.size(); i++) {
			paintFish(fishv.elementAt(i));
		}
		for (int i = 0; i < litefish.size(); i++) {
			paintFish(litefish.elementAt(i));
		}
		for (int i = 0; i < foodv.size(); i++) {
			if (frozen) {
				foodv.elementAt(i).foodsNotDown(g);
			} else {
				foodv.elementAt(i).foodsDown(g);
			}
		}
		for (int i = 0; i < goodsv.size(); i++) {
			Goods goods = goodsv.elementAt(i);
			if (frozen || goods.getY() >= FLOOR - goods.getHeight()) {
				goods.goodsNotDown(g);
			} else {
				goods.goodsDown(g);
			}
		}
		for (int i = 0; i < Gems.size(); i++) {
			if (frozen) {
				Gems.elementAt(i).gemNotDown(g);
			} else {
				Gems.elementAt(i).gemdown(g);
			}
		}
		for (int i = popups.size() - 1; i >= 0; i--) {
			int[] pos = popupPos.elementAt(i);
			popups.elementAt(i).addExp(g, redNumber, pos[0], pos[1]);
			if (popups.elementAt(i).getmove() > 20) {
				popups.removeElementAt(i);
				popupPos.removeElementAt(i);
			}
		}
		paintHud();
	}

	private void paintFish(Fish fish) {
		if (frozen) {
			fish.paintNotMoveFish(g);
		} else {
			fish.randrun(g, false, false);
		}
	}

	private void paintHud() {
		levelWord.setPosition(8, 62);
		levelWord.paint(g);
		DrawTool.drawNumber(g, redNumber, Level, 74, 68, 1, 0, true);
		moneyIcon.setPosition(120, 65);
		moneyIcon.paint(g);
		DrawTool.drawNumber(g, redNumber, Money, 166, 68, 1, 0, true);
		goldIcon.setPosition(280, 62);
		goldIcon.paint(g);
		DrawTool.drawNumber(g, redNumber, Gold, 322, 68, 1, 0, true);
		shop.paint(g);
		help.paint(g);
		for (int i = 0; i < 12; i++) {
			Sprite icon = i < 4 ? bags[i] : tools[i - 4];
			int count = i < 4 ? DBFishDataForIAP.fishfood[i] : db.goods[i - 4];
			int x = i % 6 * SLOT_W, y = Height - (2 - i / 6) * SLOT_H;
			icon.setPosition(x + (SLOT_W - icon.getWidth()) / 2, y + 5);
			icon.paint(g);
			int w = String.valueOf(count).length() * (redNumber.getWidth() + 1) + 3;
			g.setColor(0xFFFFFF);
			g.fillRect(x + SLOT_W - 8 - w, y + SLOT_H - 30, w, redNumber.getHeight() + 2);
			DrawTool.drawNumber(g, redNumber, count, x + SLOT_W - 10, y + SLOT_H - 29, 1, Graphics.RIGHT | Graphics.TOP, true);
		}
	}

	/**
	 * Lays the message panel in the middle of the screen; cx3 and cy3 are its corner and the
	 * messages place their lines from them.
	 */
	public void messageCloose(int type) {
		messageBack.setPosition((Width - messageBack.getWidth()) / 2, (Height - messageBack.getHeight()) / 2);
		cx3 = messageBack.getX();
		cy3 = messageBack.getY();
		cy2 = cy3;
		messageBack.paint(g);
	}

	/** 1 while the confirm button of the message is touched. */
	public int close_m_touch() {
		return prs.PressJD_one(prs.getPos(confirm));
	}

	/** A button that shows its pressed frame when it reacts. */
	public static class Button extends Sprite {
		public Button(Image image, int frameWidth, int frameHeight) {
			super(image, frameWidth, frameHeight);
		}

		public boolean setFrameReactPaint(int frame, Graphics g) {
			setFrame(frame);
			paint(g);
			return true;
		}
	}
}
