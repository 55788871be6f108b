package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.message.Message_base;
import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.ReadXls;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import play.GameRunner;

@RunWith(GameRunner.class)
public class GgameTest {
	Graphics g;
	FishData data = Ggame.fishdata;

	@Before
	public void setUp() {
		// The activity is only built, so no game thread starts; the record stores need it.
		MainActivity.activity = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.pi = new PackageInfo();
		MainActivity.pi.versionCode = 6;
		MainActivity.targetWidth = 480;
		MainActivity.targetHeight = 800;
		// As Main's flow 4 fills the tables before the game starts.
		ReadXls xls = new ReadXls();
		xls.read_fishdata(data);
		xls.read_Exp(data);
		xls.read_Hint(data);
		CommonFunction.delRecord("fishdata");
		g = new Graphics(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		KeyCodePerformer.gifts = -1;
		Ggame.everydayEcoin = false;
		// As after leaving a game: nothing credited since.
		Ggame.Money = Ggame.Gold = 0;
		tap(0, 0);
	}

	@After
	public void tearDown() {
		KeyCodePerformer.isPause = false;
	}

	private void tap(int x, int y) {
		KeyCodePerformer.pointPX = x;
		KeyCodePerformer.pointPY = y;
	}

	@Test
	public void newGameStartsWithTwoFullFish() {
		Ggame game = new Ggame(null, g, null);
		assertEquals(1, game.Level);
		assertEquals(0, game.exp);
		assertEquals(Ggame.NEW_MONEY, Ggame.Money);
		assertEquals(Ggame.NEW_GOLD, Ggame.Gold);
		assertEquals(2, game.fishv.size());
		for (int id = 0; id < 2; id++) {
			Fish fish = game.fishv.elementAt(id);
			assertEquals(id, fish.id);
			assertEquals(data.fishHeat[id], fish.eatMax);
			assertEquals(data.bring[id], fish.OriginalGemTime);
			assertEquals(fish.eatMax, fish.lastHungryTime);
		}
		assertEquals(0, DBFishDataForIAP.fishfood[0]);
		assertTrue(Ggame.Gems.isEmpty());
	}

	@Test
	public void fishEatFoodAndTakeToolsTouchingThemAndTapsDropThem() {
		Ggame game = new Ggame(null, g, null);
		Fish fish = game.fishv.elementAt(0);
		// Alone in the tank, so that the other fish, placed at random, takes nothing first.
		game.fishv.removeElementAt(1);
		fish.lastHungryTime = 5;
		Food food = new Food(2, fish.getX() + 1, false);
		food.foodY = fish.getY() + 16 - 260;
		food.foodsNotDown(g);
		Food sunk = new Food(1, 5, false);
		sunk.foodY = 700 - 260;
		sunk.foodsNotDown(g);
		game.addfood(food);
		game.addfood(sunk);
		game.rules();
		assertEquals(Math.min(45, fish.eatMax), fish.lastHungryTime);
		assertTrue(Ggame.foodv.isEmpty());

		Goods tool = new Goods(6, fish.getX() + 1);
		tool.goodsY = fish.getY() + 1 - 200;
		tool.goodsNotDown(g);
		Ggame.goodsv.addElement(tool);
		game.rules();
		assertEquals(6, Ggame.goodsgem);
		assertEquals(Ggame.TOOL_GEMS[6], fish.goods);
		assertTrue(Ggame.goodsv.isEmpty());

		// A tap in the water drops a free food 1; the tap is used up.
		tap(300, 300);
		game.insertCMD();
		assertEquals(1, Ggame.foodv.size());
		assertEquals(1, Ggame.foodv.elementAt(0).getfoodID());
		assertEquals(0, KeyCodePerformer.pointPX);
		// A bag of food 2 drops four of them; an empty bag drops nothing.
		DBFishDataForIAP.fishfood[1] = 1;
		for (int i = 0; i < 2; i++) {
			tap(120, 690);
			game.insertCMD();
		}
		assertEquals(5, Ggame.foodv.size());
		assertEquals(2, Ggame.foodv.elementAt(4).getfoodID());
		assertEquals(0, DBFishDataForIAP.fishfood[1]);
		// Tool 3 sits first in the second row.
		game.db.goods[2] = 1;
		tap(40, 765);
		game.insertCMD();
		assertEquals(2, Ggame.goodsv.elementAt(0).getId());
		assertEquals(0, game.db.goods[2]);
	}

	@Test
	public void gemsAreCollectedByTapOrAutoPickAndExpRaisesLevels() {
		Ggame game = new Ggame(null, g, null);
		Gem gem = new Gem(1, 200, 500);
		Ggame.Gems.addElement(gem);
		for (int i = 0; i < 30; i++) {
			gem.gemdown(g);
		}
		tap(gem.getX() + 2, gem.getY() + 2);
		game.insertCMD();
		assertTrue(Ggame.Gems.isEmpty());
		assertTrue(Ggame.foodv.isEmpty());
		assertEquals(Ggame.NEW_MONEY + data.gemCost[1], Ggame.Money);
		assertEquals(data.getSingleGemExp[1], game.exp);
		assertEquals(1, game.db.Gem[1]);
		assertEquals(1, game.popups.size());

		game.db.isBuyAutoPick = true;
		Ggame.Gems.addElement(new Gem(0, 100, 500));
		for (int i = 0; i < 60 && !Ggame.Gems.isEmpty(); i++) {
			game.paintgraphics();
			game.rules();
		}
		assertTrue(Ggame.Gems.isEmpty());
		assertEquals(1, game.db.Gem[0]);

		// Up to the first money reward: a level-up, then that reward once.
		int level = data.levelGetMoneyRewardNeed[0];
		int gold = Ggame.Gold;
		game.Level = level - 1;
		game.exp = data.expUp[level - 2];
		game.rules();
		assertEquals(level, game.Level);
		assertEquals(0, game.exp);
		assertEquals(0, game.messages.elementAt(0).messageNum);
		assertTrue(hasMessage(game, 20));
		assertEquals(1, game.db.levelGetMoneyReward[0]);
		assertEquals(gold + 1, Ggame.Gold);
		int count = game.messages.size();
		game.Level = level - 1;
		game.exp = data.expUp[level - 2];
		game.rules();
		assertEquals(count + 1, game.messages.size());
		assertEquals(gold + 1, Ggame.Gold);

		// A message closes on its confirm button only.
		Message_base first = game.messages.elementAt(0);
		game.paintgraphics();
		first.showMessage();
		tap(10, 300);
		assertFalse(first.touchToCloseMsg());
		tap(game.confirm.getX() + 2, game.confirm.getY() + 2);
		assertTrue(first.touchToCloseMsg());
	}

	private boolean hasMessage(Ggame game, int num) {
		for (Message_base m : game.messages) {
			if (m.messageNum == num) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theDailyGiftIsAppliedOnce() {
		int[][] cases = { { 2, 0 }, { 4, 0 }, { 7, 0 }, { 11, 999 } };
		for (int[] c : cases) {
			KeyCodePerformer.gifts = c[0];
			Ggame.everydayEcoin = true;
			Ggame.Money = Ggame.Gold = 0;
			Ggame game = new Ggame(null, g, null);
			assertEquals(Ggame.NEW_MONEY + c[1], Ggame.Money);
			assertEquals(Ggame.NEW_GOLD + 1, Ggame.Gold);
			assertEquals(-1, KeyCodePerformer.gifts);
			assertFalse(Ggame.everydayEcoin);
			if (c[0] == 2) {
				assertEquals(1, game.db.goods[2]);
			} else if (c[0] == 4) {
				assertEquals(1, game.db.goods[5]);
			} else if (c[0] == 7) {
				assertEquals(1, DBFishDataForIAP.fishfood[2]);
			}
		}
	}

	@Test
	public void saveThenLoadGivesTheTankBackAndPausingSaves() throws Exception {
		Ggame game = new Ggame(null, g, null);
		game.Level = 3;
		game.exp = 7;
		Ggame.Money = 1234;
		Ggame.Gold = 9;
		DBFishDataForIAP.fishfood[3] = 2;
		game.db.goods[7] = 4;
		game.db.Gem[5] = 6;
		game.db.levelHint[1] = 1;
		game.fishv.elementAt(1).lastHungryTime = 11;
		Ggame.Gems.addElement(new Gem(1, 100, 500));
		game.save();

		// Leaving empties the counts; what is credited before the next load is added to the save.
		Ggame.Money = 10000;
		Ggame.Gold = 0;
		Ggame back = new Ggame(null, g, CommonFunction.getRMS("fishdata").getRecord(1));
		assertEquals(3, back.Level);
		assertEquals(7, back.exp);
		assertEquals(11234, Ggame.Money);
		assertEquals(9, Ggame.Gold);
		assertEquals(2, DBFishDataForIAP.fishfood[3]);
		assertEquals(4, back.db.goods[7]);
		assertEquals(6, back.db.Gem[5]);
		assertEquals(1, back.db.levelHint[1]);
		assertEquals(2, back.fishv.size());
		assertEquals(11, back.fishv.elementAt(1).lastHungryTime);
		assertEquals(1, Ggame.Gems.size());

		// A paused game saves once and waits.
		Ggame.Money = 4321;
		KeyCodePerformer.isPause = true;
		new Thread(() -> {
			CommonFunction.sleep(300);
			back.sleeping = true;
		}).start();
		back.run();
		Ggame.Money = 0;
		new Ggame(null, g, CommonFunction.getRMS("fishdata").getRecord(1));
		assertEquals(4321, Ggame.Money);
	}

	/**
	 * A record of the older layouts: no header and 27 gem counts (Version0), or "ver:5" and 31
	 * (Version1). Both keep the 13 reward flags; the last gem count is 9.
	 */
	private byte[] oldRecord(String header, int gemCounts, int fishId) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		if (header != null) {
			dos.writeUTF(header);
		}
		int[] head = { 4, 12, 777, 3, 0, 1, 2, 3, 4 };
		for (int v : head) {
			dos.writeInt(v);
		}
		for (int i = 0; i < 8 + gemCounts + 12; i++) {
			dos.writeInt(i == 8 + gemCounts - 1 ? 9 : 0);
		}
		for (int i = 0; i < 13 + 2; i++) {
			dos.writeInt(i == 0 || i == 3 ? 1 : 0);
		}
		dos.writeByte(1);
		int[] fish = { fishId, 50, 30, 10 };
		for (int v : fish) {
			dos.writeInt(v);
		}
		dos.writeBoolean(false);
		dos.writeBoolean(false);
		int[] rest = { 0, 10, 0, 100, 300, 0, 0 };
		for (int v : rest) {
			dos.writeInt(v);
		}
		dos.writeByte(1);
		dos.writeInt(fishId);
		dos.writeByte(0);
		dos.writeByte(0);
		dos.writeBoolean(true);
		return bos.toByteArray();
	}

	@Test
	public void olderRecordsAreMigratedOnLoad() throws Exception {
		byte[][] records = { oldRecord(null, 27, 23), oldRecord("ver:5", 31, 27) };
		for (byte[] record : records) {
			Ggame.Money = Ggame.Gold = 0;
			Ggame game = new Ggame(null, g, record);
			assertEquals(4, game.Level);
			assertEquals(12, game.exp);
			assertEquals(777, Ggame.Money);
			assertEquals(3, Ggame.Gold);
			assertEquals(4, DBFishDataForIAP.fishfood[3]);
			// The last gem counts move to the end of the 35 slots, the ids with them.
			assertEquals(9, game.db.Gem[34]);
			Fish fish = game.fishv.elementAt(0);
			assertEquals(31, fish.id);
			assertEquals(data.fishHeat[31], fish.eatMax);
			assertEquals(data.bring[31], fish.OriginalGemTime);
			assertEquals(31, Ggame.Gems.elementAt(0).getId());
			assertTrue(game.db.isBuyAutoPick);
			// The reward flags become the per-level flags.
			assertEquals(1, game.db.levelHint[0]);
			assertEquals(1, game.db.levelGetFishReward[0]);
			assertEquals(0, game.db.levelGetMoneyReward[0]);
		}
	}
}
