package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.billing.Billing;
import core.message.Message_base;
import core.title.KeyCodePerformer;
import core.title.TitleTest;
import core.util.CommonFunction;
import core.util.ReadXls;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import play.GameRunner;

@RunWith(GameRunner.class)
public class GgameTest {
	Graphics g;
	FishData data = Ggame.fishdata;
	Ggame playing;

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
		if (playing != null) {
			playing.sleeping = true;
		}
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
		assertEquals(1000, Ggame.Money);
		assertEquals(10, Ggame.Gold);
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
		assertEquals(1, count(game, 20));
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

	/** How many of the game's messages are message num. */
	private static int count(Ggame game, int num) {
		int n = 0;
		for (Message_base m : game.messages) {
			n += m.messageNum == num ? 1 : 0;
		}
		return n;
	}

	/** A frame of the tank, as run() plays it, in which a second has passed. */
	private static void second(Ggame game) {
		Ggame.tc.timeCount(1000);
		Ggame.tc.timeCount(0);
		game.rules();
		game.paintgraphics();
	}

	/** Fish death: a fish starving for its 600 seconds dies, and message 80 shows once. */
	@Test
	public void aStarvingFishDiesAfterItsTimeWithMessage80Once() {
		Ggame game = new Ggame(null, g, null);
		Fish fish = game.fishv.elementAt(0);
		fish.lastHungryTime = 0;
		fish.dieTime = 599; // starving for 599 seconds
		second(game);
		assertFalse(fish.die);
		second(game);
		assertTrue(fish.die);
		second(game);
		second(game);
		assertEquals(1, count(game, 80));
	}

	/** Lite fish: the level-8 fish reward adds a lite fish, which leaves with message 50 when its time is out. */
	@Test
	public void theLevel8LiteFishLeavesWithMessage50WhenItsTimeIsOut() {
		Ggame game = new Ggame(null, g, null);
		game.Level = 7;
		game.exp = data.expUp[6];
		game.rules();
		assertEquals(1, count(game, 30));
		Fish lite = game.litefish.elementAt(0);
		assertEquals(20, lite.id);
		lite.litetime = 2;
		second(game);
		assertEquals(1, game.litefish.size());
		second(game);
		assertTrue(game.litefish.isEmpty());
		assertEquals(1, count(game, 50));
	}

	/** Level hints: reaching level 2 shows its hint, of the money reward at level 5. */
	@Test
	public void reachingAHintLevelShowsItsHint() {
		Ggame game = new Ggame(null, g, null);
		game.exp = data.expUp[0];
		game.rules();
		assertEquals(2, game.Level);
		assertEquals(1, count(game, 10));
		assertEquals(5, game.messages.elementAt(1).amount);
	}

	/** The tank's screen; the title tests' settings, which these tests share, keep its game thread from starting. */
	private static KeyCodePerformer canvas() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return new KeyCodePerformer(MainActivity.activity);
	}

	/** Runs the tank on a thread of its own, as Main does, until it takes touches. */
	private Thread play(Ggame game) {
		playing = game;
		Thread t = new Thread(game::run);
		t.start();
		tap(0, 1); // above the water: cleared as the game starts, or taken for nothing
		await(() -> KeyCodePerformer.pointPY == 0);
		return t;
	}

	private static void await(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			CommonFunction.sleep(10);
		}
	}

	/** The back key, then a tap at (x, y) in the leave dialog. */
	private void leave(Ggame game, int x, int y) {
		MainActivity.isBackKeyProc = true;
		await(() -> game.frozen);
		tap(x, y);
		await(() -> !MainActivity.isBackKeyProc);
	}

	/** Leaving the tank: on the back key NO goes on playing; YES saves the tank and the title comes next. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = TitleTest.NoGameThread.class)
	public void backKeyNoPlaysOnAndYesSavesForTheTitle() throws Exception {
		KeyCodePerformer.flow = 4; // as Main runs the tank
		Ggame game = new Ggame(canvas(), g, null);
		Thread play = play(game);
		// NO and YES: 100x50 at (330, 520) and (70, 520) on the centred 400x400 panel
		leave(game, 380, 545);
		assertEquals(4, KeyCodePerformer.flow);
		assertFalse(CommonFunction.isExist("fishdata"));
		// the game goes on to take the back key again
		leave(game, 120, 545);
		play.join(5000);
		assertFalse(play.isAlive());
		assertEquals(1, KeyCodePerformer.flow);
		assertEquals(0, Ggame.Money);
		new Ggame(null, g, CommonFunction.getRMS("fishdata").getRecord(1));
		assertEquals(1000, Ggame.Money);
	}

	/** The shop: an item starts the charging activity for its product id; NO closes the shop. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = TitleTest.NoGameThread.class)
	public void aShopItemStartsItsChargingAndNoClosesTheShop() throws Exception {
		Ggame game = new Ggame(canvas(), g, null);
		Thread play = play(game);
		tap(425, 158); // the shop button
		await(() -> game.frozen);
		// item 2 (10 gold): the third of five rows on the 400x280 list at (40, 261)
		tap(240, 401);
		await(() -> Billing.itemIdex == 2);
		tap(0, 0); // let go before the list takes it again
		ShadowActivity shop = shadowOf(MainActivity.activity);
		await(() -> shop.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult charging = shop.getNextStartedActivityForResult();
		assertEquals(334455, charging.requestCode);
		assertEquals("44", charging.intent.getStringExtra("pbid"));
		tap(399, 588); // NO: 110x50 at (344, 563)
		await(() -> !game.frozen);
		assertEquals(-1, Billing.itemIdex);
		game.sleeping = true;
		play.join(5000);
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
