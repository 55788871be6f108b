/*
 * Models one fish in a tank or title scene: its sprite, a fullness counter (lastHungryTime), an
 * affection score (likes), a gem countdown and its death state. The caller drives it by calling
 * randrun once per frame. Each call moves the fish toward the nearest food, the first goods item
 * or a random wander target, picks the animation sequence, paints, and then drains fullness, runs
 * the starvation clock and drops gems into Ggame.Gems using seconds from Ggame.tc. colide sets
 * colidefood so a later randrun starts the eating animation, and addEmpty adds fullness. Shared
 * state lives in static Ggame fields, and saveData and the stream constructor must keep one field
 * order.
 */
package core;

import core.title.KeyCodePerformer;
import core.util.CommonFunction;
import core.util.DrawTool;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class Fish {
	NewSprite sprite,cure;
	NewSprite deadSprite;
	NewSprite special;
	/**
	 * wheel and eating are true while a turn or eat animation plays, and they block new turns and
	 * happy moves; hide skips the starvation clock; delete is set after a full day dead.
	 */
	boolean die, wheel, eating, hide,delete;
	boolean colidefood;
	boolean isCollectToDied,isShowDie;
	boolean isInfishCure;
	boolean isTitle,isLite;
	public boolean fishPlayInteraction;
	boolean happy;
	boolean talking,talkshow;
	private boolean isReadData = false;
	boolean facingLeft;
	Image limitless;
	boolean play;
	boolean reeat;
	boolean reset;
	/**
	 * Screen bounds used to clamp random positions and speech bubbles.
	 */
	int Width = KeyCodePerformer.DEFAULT_WIDTH, Height = KeyCodePerformer.DEFAULT_HEIGHT;
	/**
	 * moveX/moveY are the wander target. velocity is a frame divider: the fish moves only when
	 * tick exceeds it, so 0 or -1 moves every call and 3 moves every fourth call.
	 */
	int moveX, moveY, velocity = 0, stoptime;
	public int id, litetime=180;
	int eatMax, goods;
	/**
	 * Y bands for random wander targets: the title band when isTitle, the game band otherwise.
	 */
	public int minTitleY = 185,maxTitleY = 650,minGameY = 220,maxGameY = 400;
	/**
	 * Remaining fullness; 0 or below means starving, which switches animations to the hungry
	 * sequences and starts dieTime counting.
	 */
	public int lastHungryTime;
	/**
	 * dieTime counts starved seconds. OriginalGemTime is the gem period that getGT_forKorea is
	 * reloaded from; the value -997 turns off the happy, special and talk effects in randrun.
	 */
	int dieTime, OriginalGemTime, likes, deadline,getGT;
	private int getGT_forKorea;
	int lite;
	private int showtime;
	int gtime, talkTime;
	/**
	 * delayindex is one frame divider shared by normal swimming, wheel, eat and happy, since only
	 * one of these runs per call.
	 */
	int tick, delayindex, delayindex1;
	private int delayindex2;
	NewSprite talk;

	public Fish(int id, int eatMax, int getGemTime, boolean isTitle, boolean isLite) {
		this.id = id;
		isReadData = false;
		this.isTitle = isTitle;
		this.isLite = isLite;
		// With eatMax 997 the eatMax field stays 0 and lastHungryTime becomes 997. Otherwise
		// lastHungryTime stays 0, so init picks the starving sequence 6.
		if (eatMax != 997) {
			this.eatMax = eatMax;
		} else {
			lastHungryTime = 997;
		}
		// A getGemTime of -1 also stores the current time in lite and sets likes to 1000, which is
		// likes level 5.
		if (getGemTime == -1) {
			lite = CommonFunction.getNewTime();
			OriginalGemTime = getGemTime;
			likes = 1000;
		} else {
			OriginalGemTime = getGemTime;
		}
		getGT = OriginalGemTime;
		getGT_forKorea = OriginalGemTime;
		// isReadData is false here, so init places the fish at a random position and ignores the
		// 0, 0 it is given.
		init(0, 0);
	}

	/**
	 * Fields are read in the same order saveData writes them; change both together. The gem
	 * countdown is not stored, so it restarts from OriginalGemTime. If reading throws, the
	 * exception goes on to the caller.
	 */
	public Fish(DataInputStream dis) {
		try {
			// Must be set before init so initSetPosision uses the saved x and y instead of random
			// ones.
			this.isReadData = true;
			this.id = dis.readInt();
			this.eatMax = dis.readInt();
			this.lastHungryTime = dis.readInt();
			this.OriginalGemTime = dis.readInt();
			this.die = dis.readBoolean();
			this.hide = dis.readBoolean();
			this.deadline = dis.readInt();
			this.getGT = dis.readInt();
			this.likes = dis.readInt();
			int x = dis.readInt();
			int y = dis.readInt();
			this.dieTime = dis.readInt();
			this.goods = dis.readInt();
			this.getGT_forKorea = OriginalGemTime;
			init(x, y);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes fields in the order the stream constructor reads them. Position comes from the live
	 * sprite. Errors are printed and not passed to the caller.
	 */
	public void saveData(DataOutputStream dos) {
		try {
			dos.writeInt(id);
			dos.writeInt(eatMax);
			dos.writeInt(lastHungryTime);
			dos.writeInt(OriginalGemTime);
			dos.writeBoolean(die);
			dos.writeBoolean(hide);
			dos.writeInt(deadline);
			dos.writeInt(getGT);
			dos.writeInt(likes);
			dos.writeInt(sprite.getX());
			dos.writeInt(sprite.getY());
			dos.writeInt(dieTime);
			dos.writeInt(goods);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the cure sprite only while its animation is running, so the next cure call starts it
	 * again from the beginning.
	 */
	public void setCureFrame0() {
		if (isInfishCure) {
			if (cure != null) {
				cure = null;
			}
		}
	}

	/**
	 * Returns true while the cure animation should keep being called. The first call only loads
	 * sprite 254 and returns true. Later calls centre it over the fish, advance it by dt and paint
	 * it. On the last frame they clear reeat, discard the sprite and return false.
	 */
	public boolean cure(Graphics g, int dt) {
		boolean result = false;
		if (cure == null) {
			cure = NewSprite.getNewSprite("254");
			cure.setFrameSequenceData(-1);
			isInfishCure = false;
		} else {
			isInfishCure = true;
			cure.setPosition(sprite.getX() + (getWidth() - cure.getWidth()) / 2, sprite.getY());
			cure.nextFrame(dt);
			cure.paint(g);
			if (cure.getFrame() == cure.getFrameCount() - 1) {
				reeat = false;
				isInfishCure = false;
				cure = null;
				return result;
			}
		}
		return true;
	}

	public void cureFishHungryTime() {
		// The compound assignment truncates the double to int: fishHeat 500 adds 500 * 0.03 = 15.
		lastHungryTime += Ggame.fishdata.fishHeat[id] * 0.03;
		if (lastHungryTime >= eatMax) {
			lastHungryTime = eatMax;
		}
		// Resets the sequence to idle for the current facing, 3 left and 0 right.
		if (facingLeft) {
			sprite.setFrameSequenceData(3);
		} else {
			sprite.setFrameSequenceData(0);
		}
	}

	public void setDieTime() {
		dieTime = 0;
	}

	/**
	 * Plays only while play is set. The frame advances every fourth call, and play ends when the
	 * love sprite wraps back to frame 0.
	 */
	public void Love(Graphics g, NewSprite love) {
		if (play) {
			love.setPosition(sprite.getX()+(getWidth()-love.getWidth())/2, sprite.getY());
			love.paint(g);
			if (++delayindex2 > 3) {
				love.nextFrame();
				if (love.getFrame() == 0) {
					play = false;
				}
				delayindex2 = 0;
			}
		}
	}
	
	/**
	 * Clears death and the starvation clock and refills fullness to a third of eatMax, for example
	 * 300 gives 100. moveX 300 gives the fish a new wander target.
	 */
	public void Resurrection() {
		die = false;
		isCollectToDied = false;
		dieTime = 0;
		lastHungryTime = eatMax / 3;
		sprite.setFrameSequenceData(0);
		sprite.setRefSprite(null, 0);
		isShowDie = false;
		moveX = 300;
	}

	/**
	 * Saved coordinates are used only for fish read from a stream; otherwise x stays 30 px inside
	 * both screen edges and y falls in the game band.
	 */
	private void initSetPosision(int ReadSetX, int ReadSetY) {
		int x, y;
		if (isReadData) {
			x = ReadSetX;
			y = ReadSetY;
		} else {
			x = CommonFunction.getRandomValue(30, Width - sprite.getWidth() - 30);
			y = CommonFunction.getRandomValue(minGameY, maxGameY);
		}
		sprite.setPosition(x, y);
	}

	/**
	 * Builds the dead overlay, the special effect sprite for ids 16 and 20, and the body sprite.
	 * It picks sequence 12 with the dead overlay if starving and dead, 6 if starving and alive,
	 * and 0 otherwise.
	 */
	public void init(int Readx, int Ready) {
		deadSprite = NewSprite.getNewSprite("160");
		if (id == 16) {
			special = NewSprite.getNewSprite("16a");
			special.setFrameSequenceData(0);
		} else if (id == 20) {
			special = NewSprite.getNewSprite("20a");
			special.setFrameSequenceData(0);
		}

		// Re-initialising an existing fish always goes through initSetPosision, even for title
		// fish.
		if (sprite != null) {
			sprite = NewSprite.getNewSprite(id);
			sprite.setFrame(0);
			initSetPosision(Readx, Ready);
			if (lastHungryTime <= 0) {
				if (die) {
					sprite.setFrameSequenceData(12);
					sprite.setRefSprite(deadSprite, 0);
				} else {
					sprite.setFrameSequenceData(6);
					sprite.setRefSprite(null, 0);
				}
			} else {
				sprite.setFrameSequenceData(0);
				sprite.setRefSprite(null, 0);
			}
		} else {
			sprite = NewSprite.getNewSprite(id);
			sprite.setFrame(0);
			if (lastHungryTime <= 0) {
				if (die) {
					sprite.setFrameSequenceData(12);
					sprite.setRefSprite(deadSprite, 0);
				} else {
					sprite.setFrameSequenceData(6);
					sprite.setRefSprite(null, 0);
				}
			} else {
				sprite.setFrameSequenceData(0);
				sprite.setRefSprite(null, 0);
			}
			// Title fish get a random spot from y 185 down to 50 px above the bottom edge.
			if (isTitle) {
				int x = CommonFunction.getRandomValue(30, Width - sprite.getWidth() - 30);
				int y = CommonFunction.getRandomValue(185, Height - sprite.getHeight() - 50);
				sprite.setPosition(x, y);
			} else {
				initSetPosision(Readx, Ready);
			}
		}
		// The wander target starts at the current position, so randrun counts down stoptime before
		// choosing the first real target.
		moveX = sprite.getX();
		moveY = sprite.getY();
	}

	/**
	 * Draws the info bubble above the fish. The bubble is clamped to the left or right screen edge
	 * when the fish centre is within half a bubble width of it, and the tail points at the fish
	 * centre or sits 10 px inside the bubble if the centre is off screen.
	 */
	public void fishMessage(Graphics g, Sprite message, Image talkseat, Sprite Number, Image foodbar, Image arrow,
			Image name, Image name1, Sprite symbol, Sprite pinkNum) {
		if (sprite.getX() + sprite.getWidth() / 2 <= message.getWidth() / 2) {
			message.setPosition(0, sprite.getY() - message.getHeight());
			message.paint(g);
			if (sprite.getX() + sprite.getWidth() / 2 <= 0) {
				g.drawImage(talkseat, message.getX() + 10, message.getY() + message.getHeight() - 2, 0);
			} else {
				g.drawImage(talkseat, sprite.getX() + sprite.getWidth() / 2, message.getY() + message.getHeight() - 2,
						0);
			}
		} else if (sprite.getX() + sprite.getWidth() / 2 >= Width - message.getWidth() / 2) {
			message.setPosition(Width - message.getWidth(), sprite.getY() - message.getHeight());
			message.paint(g);
			if (sprite.getX() + sprite.getWidth() / 2 >= Width) {
				g.drawImage(talkseat, message.getX() + message.getWidth() - 10, message.getY() + message.getHeight() - 2,
						0);
			} else {
				g.drawImage(talkseat, sprite.getX() + sprite.getWidth() / 2, message.getY() + message.getHeight() - 2,
						0);
			}
		} else {
			message.setPosition(sprite.getX() + sprite.getWidth() / 2 - message.getWidth() / 2,
					sprite.getY() - message.getHeight());
			message.paint(g);
			g.drawImage(talkseat, message.getX() + (message.getWidth() - talkseat.getWidth()) / 2,
					message.getY() + message.getHeight() - 2, 0);
		}

		g.drawImage(name, message.getX() + 29, message.getY() + 19, 0);
		g.drawImage(foodbar, message.getX() + 30, message.getY() + 50, 0);
		g.drawImage(name1, message.getX() + 179, message.getY() + 103, 0);

		symbol.setFrame(1);
		symbol.setPosition(message.getX() + 152, message.getY() + 51);
		symbol.paint(g);
		symbol.setPosition(message.getX() + 193, message.getY() + 81);
		symbol.paint(g);

		// Shows current fullness over eatMax. The gem countdown shows 0 while starving because
		// outPutGemTime pauses it then.
		DrawTool.drawNumber(g, Number, lastHungryTime, message.getX() + 152, message.getY() + 50, 1, 24, true);
		DrawTool.drawNumber(g, Number, eatMax, message.getX() + 169, message.getY() + 50, 1, 0, true);
		if (lastHungryTime <= 0) {
			DrawTool.drawNumber(g, Number, 0, message.getX() + 146, message.getY() + 104, 1, 17, true);
		} else {
			DrawTool.drawNumber(g, Number, getOutPutGemTime(), message.getX() + 146, message.getY() + 104, 1, 17,
					true);
		}
		// Level is shown as getlikesLevel + 1, next to progress within the level over the span of
		// that level. For likes 200: level 4, progress 200 - 180 = 20, span levelup[3] = 80.
		DrawTool.drawNumber(g, pinkNum, getlikesLevel(likes) + 1, message.getX() + 133, message.getY() + 77, 1, 0,
				true);
		int[] levelup = { 50, 60, 70, 80, 99 };
		int i = getlikesLevel(likes) - 1;
		DrawTool.drawNumber(g, Number, levelup[i], message.getX() + 206, message.getY() + 79, 1, 0, true);
		DrawTool.drawNumber(g, Number, getlikes(likes), message.getX() + 193, message.getY() + 79, 1, 24, true);
		g.drawImage(arrow, sprite.getX() + sprite.getWidth() / 3 * 2, sprite.getY() + sprite.getHeight() / 3 * 2, 0);
	}

	/**
	 * Progress inside the current likes level, the inverse of getlikesLevel's thresholds. For
	 * example 300 gives 40, and 359 or above is capped at 99 to match the last levelup entry.
	 */
	private int getlikes(int likes) {
		if (likes >= 359) {
			likes = 99;
		} else if (likes >= 260) {
			likes -= 260;
		} else if (likes >= 180) {
			likes -= 180;
		} else if (likes >= 110) {
			likes -= 110;
		} else if (likes >= 50) {
			likes -= 50;
		}
		return likes;
	}

	/**
	 * With goods pending it drops one gem every 16 calls. After the last one, Ggame.goodsgem sets
	 * a fullness penalty: 4 keeps 70%, so 200 becomes 140; 5 keeps 40%; 6 empties it. Then
	 * goodsgem resets to 0. Without goods, gems come from the timed countdown.
	 */
	public void outputGem() {
		if (goods > 0) {
			gtime++;
			if (gtime > 15) {
				gtime = 0;
				Ggame.Gems.addElement(new Gem(id, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight()));
				goods--;
				if (goods <= 0) {
					if (Ggame.goodsgem == 4) {
						lastHungryTime = lastHungryTime * 7 / 10;
					} else if (Ggame.goodsgem == 5) {
						lastHungryTime = lastHungryTime * 4 / 10;
					} else if (Ggame.goodsgem == 6) {
						lastHungryTime = 0;
					}
					Ggame.goodsgem = 0;
				}
			}
		} else {
			outPutGemTime();
			if (isOutPutGem) {
				Ggame.Gems.addElement(new Gem(id, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight()));
				isOutPutGem = false;
			}
		}
	}

	/**
	 * Draws the satisfied bubble only when PutFood is set, clamped to the screen edges like
	 * fishMessage, with the message image centred inside it.
	 */
	public void eatSatisfy(Graphics g, Image talkseat, Image message, boolean PutFood, Sprite Back) {
		if (PutFood) {
			if (sprite.getX() + sprite.getWidth() / 2 <= 80) {
				Back.setPosition(0, sprite.getY() - Back.getHeight());
				Back.paint(g);
				if (sprite.getX() + sprite.getWidth() / 2 <= 0) {
					g.drawImage(talkseat, 10, sprite.getY() - 6, 0);
				} else {
					g.drawImage(talkseat, sprite.getX() + sprite.getWidth() / 2, sprite.getY() - 6, 0);
				}
				g.drawImage(message, Back.getX() + (Back.getWidth() - message.getWidth()) / 2,
						Back.getY() + (Back.getHeight() - message.getHeight()) / 2, 0);
			} else if (sprite.getX() + sprite.getWidth() / 2 >= Width - Back.getWidth()) {
				Back.setPosition(Width - Back.getWidth(), sprite.getY() - Back.getHeight());
				Back.paint(g);
				if (sprite.getX() + sprite.getWidth() / 2 >= Width) {
					g.drawImage(talkseat, Width - 10, sprite.getY() - 6, 0);
				} else {
					g.drawImage(talkseat, sprite.getX() + sprite.getWidth() / 2, sprite.getY() - 6, 0);
				}
				g.drawImage(message, Back.getX() + (Back.getWidth() - message.getWidth()) / 2,
						Back.getY() + (Back.getHeight() - message.getHeight()) / 2, 0);

			} else {
				Back.setPosition(sprite.getX() + sprite.getWidth() / 2 - 64, sprite.getY() - Back.getHeight());
				Back.paint(g);
				g.drawImage(talkseat, sprite.getX() + sprite.getWidth() / 2, sprite.getY() - 6, 0);
				g.drawImage(message, Back.getX() + (Back.getWidth() - message.getWidth()) / 2,
						Back.getY() + (Back.getHeight() - message.getHeight()) / 2, 0);
			}
		}
	}

	/**
	 * Since sqrt(d) <= 2 means d <= 4, this returns true for a difference from 1 to 4 and false
	 * for equal values. For 10 and 7, sqrt(3) is about 1.73, which gives true.
	 */
	public boolean isNearby(int first, int second) {
		if (first > second) {
			if (Math.sqrt(first - second) <= 2)
				return true;
			else
				return false;
		} else if (second > first) {
			if (Math.sqrt(second - first) <= 2)
				return true;
			else
				return false;
		}
		return false;
	}

	public void paintNotMoveFish(Graphics g) {
		sprite.paint(g);
	}

	/**
	 * Per-frame update and paint. The order is: move, start the eating animation, roll random
	 * happy, special and talk effects, paint the one active animation, then advance gem,
	 * starvation and hunger timers.
	 */
	public void randrun(Graphics g, boolean stopMoving, boolean ignoreGoods) {
		int fishX = sprite.getX(), foodx, foody;
		int fishY = sprite.getY();
		if (likes > 1000) {
			likes = 1000;
		}
		// A dead fish rises 3 px per call until y reaches 220. The position is applied in the else
		// branch, because die skips the movement block.
		if (die && fishY > 220) {
			fishY -= 3;
		}
		if (!stopMoving & !die) {
			tick++;
			if (tick > velocity) {
				tick = 0;
				// Food is chased only if it exists, fullness is more than 15 below eatMax, and the
				// fish is neither title nor lite. velocity -1 makes it move on every call.
				if (Ggame.foodv.size() > 0 && lastHungryTime < eatMax - 15 && !isTitle && !isLite) {
					velocity = -1;
					Food foodc = null;
					// Keeps a running best (foodc) and compares it to each next element, so it
					// ends with the nearest food; on a tie the later element wins.
					if (Ggame.foodv.size() > 1) {
						for (int i = 0; i < Ggame.foodv.size() - 1; i++) {
							Food fooda = foodc != null ? foodc : Ggame.foodv.elementAt(i);
							Food foodb = Ggame.foodv.elementAt(i + 1);
							int one = CommonFunction.getDestance(fishX, fishY, fooda.getX(), fooda.getY());
							int two = CommonFunction.getDestance(fishX, fishY, foodb.getX(), foodb.getY());
							if (one < two) {
								foodc = fooda;
							} else {
								foodc = foodb;
							}
						}
					} else {
						foodc = Ggame.foodv.elementAt(0);
					}
					foodx = foodc.getX();
					foody = foodc.getY();

					// Steps 3 px per axis when farther than 4 px and 1 px when closer, which keeps
					// the fish from overshooting. It never moves up past y 100.
					if (fishX > foodx) {
						if (isNearby(fishX, foodx)) {
							fishX--;
						} else {
							fishX -= 3;
						}
					} else if (fishX < foodx) {
						if (isNearby(fishX, foodx)) {
							fishX++;
						} else {
							fishX += 3;
						}
					}
					if (fishY > foody) {
						if (isNearby(fishY, foody)) {
							if (fishY > 100)
								fishY--;
						} else {
							if (fishY > 100)
								fishY -= 3;
						}
					} else if (fishY < foody) {
						if (isNearby(fishY, foody)) {
							fishY++;
						} else {
							fishY += 3;
						}
					}
					// When the target is behind the fish, a turn animation starts: 2 or 8 for left
					// to right, 5 or 11 for right to left. wheel later flips facingLeft.
					if (foodx > fishX && facingLeft&& !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(2);
						} else {
							sprite.setFrameSequenceData(8);
						}
						wheel = true;
					} else if (foodx < fishX && !facingLeft && !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(5);
						} else {
							sprite.setFrameSequenceData(11);
						}
						wheel = true;
					}
				} else if (Ggame.goodsv.size() > 0 && !die && !ignoreGoods && !isLite) {
					velocity = 0;
					Goods goodsc = Ggame.goodsv.elementAt(0);
					foodx = goodsc.getX();
					foody = goodsc.getY();
					if (fishX > foodx) {
						if (isNearby(fishX, foodx)) {
							fishX--;
						} else {
							fishX -= 3;
						}
					} else if (fishX < foodx) {
						if (isNearby(fishX, foodx)) {
							fishX++;
						} else {
							fishX += 3;
						}
					}
					if (fishY > foody) {
						if (isNearby(fishY, foody)) {
							if (fishY > 100)
								fishY--;
						} else {
							if (fishY > 100)
								fishY -= 3;
						}
					} else if (fishY < foody) {
						if (isNearby(fishY, foody)) {
							fishY++;
						} else {
							fishY += 3;
						}
					}
					if (foodx > fishX && facingLeft && !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(2);
						} else {
							sprite.setFrameSequenceData(8);
						}
						wheel = true;
					} else if (foodx < fishX && !facingLeft && !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(5);
						} else {
							sprite.setFrameSequenceData(11);
						}
						wheel = true;
					}
				} else {
					// Wandering moves 1 px per axis toward moveX/moveY.
					if (fishX > moveX) {
						fishX--;
					} else if (fishX < moveX) {
						fishX++;
					}
					if (fishY > moveY) {
						fishY--;
					} else if (fishY < moveY) {
						fishY++;
					}
					// At the target, each qualifying call picks a new random speed and decrements
					// stoptime, so stoptime is a pause length. A new target is picked only when it
					// runs out.
					if (moveX == fishX && moveY == fishY) {
						velocity = CommonFunction.getRandomValue(0, 3);
						stoptime--;
						if (stoptime <= 0) {
							stoptime = CommonFunction.getRandomValue(0, 30);
							if (fishX == 0) {
								moveX = CommonFunction.getRandomValue(sprite.getWidth(), Width - sprite.getWidth() / 2 - 50);
								setFishY();
							} else if (fishX == Width - sprite.getWidth() * 2) {
								moveX = CommonFunction.getRandomValue(0 - (sprite.getWidth() / 2),
										Width - sprite.getWidth() / 2 - 50);
								setFishY();
							} else if (goods > 0) {
								stoptime = 1;
								velocity = 0;
								moveX = CommonFunction.getRandomValue(5 - sprite.getWidth() / 2,
										Width - sprite.getWidth() / 2 - 5);
								moveY = CommonFunction.getRandomValue(minGameY, sprite.getY());
							} else {
								moveX = CommonFunction.getRandomValue(5 - sprite.getWidth() / 2,
										Width - sprite.getWidth() / 2 - 50);
								setFishY();
							}
						}
					}

					if (moveX < fishX && !facingLeft && !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(5);
						} else {
							sprite.setFrameSequenceData(11);
						}
						wheel = true;
					} else if (moveX > fishX && facingLeft && !wheel) {
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(2);
						} else {
							sprite.setFrameSequenceData(8);
						}
						wheel = true;
					}
					// A fish more than half its width past either edge is forced to turn even if
					// its target is still ahead.
					if ((sprite.getWidth() + fishX >= Width + sprite.getWidth() / 2
							| fishX <= 0 - sprite.getWidth() / 2) && !wheel) {
						if (facingLeft) {
							if (lastHungryTime > 0) {
								sprite.setFrameSequenceData(2);
							} else {
								sprite.setFrameSequenceData(8);
							}
						} else {
							if (lastHungryTime > 0) {
								sprite.setFrameSequenceData(5);
							} else {
								sprite.setFrameSequenceData(11);
							}
						}
						wheel = true;
					}
				}
				sprite.setPosition(fishX, fishY);
			}
		} else {
			sprite.setPosition(fishX, fishY);
		}
		// colidefood is set by colide. The eat sequence is 4 or 1 when fed and 10 or 7 when
		// starving.
		if (colidefood && !eating) {
			if (facingLeft) {
				if (lastHungryTime > 0) {
					sprite.setFrameSequenceData(4);
				} else {
					sprite.setFrameSequenceData(10);
				}
				eating = true;
			} else {
				if (lastHungryTime > 0) {
					sprite.setFrameSequenceData(1);
				} else {
					sprite.setFrameSequenceData(7);
				}
				eating = true;
			}
		}

		// For these ids the happy animation (13 right, 14 left) may start, only at likes level 5,
		// with fullness left, and when the random value is below 10 of the 0 to 3000 range.
		if (id == 2 | id == 8 | id == 11 | id == 13 | id == 14 | id == 18 | id == 19 |id == 23|id == 25) {
			if (!wheel & !eating & !happy & !talking & lastHungryTime > 0 & getlikesLevel(likes) == 5
					& OriginalGemTime != -997 && CommonFunction.getRandomValue(0, 3000) < 10 ) {
				if (facingLeft) {
					sprite.setFrameSequenceData(14);
				} else {
					sprite.setFrameSequenceData(13);
				}
				happy = true;
			}
		}else 
		if (id == 16 | id == 20) {
			if (!wheel &
			!eating & 
			lastHungryTime > 0 & 
			getlikesLevel(likes) == 5 & 
			showtime==0 &
			OriginalGemTime != -997 && 
			CommonFunction.getRandomValue(0, 3000) < 10) {
				showtime = 1;
			}
		}
		// A rare random roll starts a talk bubble. The sprite is created on first use and dropped
		// by talk when it ends.
		if (!talking & lastHungryTime > 0 & !happy & CommonFunction.getRandomValue(0, 3000) < 3
				& OriginalGemTime != -997 && !isTitle && !fishPlayInteraction) {
			if (talk == null) {
				talk = new NewSprite(Ggame.talk);
				talk.setFrameSequenceData(0);
			}
			talking = true;
		}

		// Only one animation plays per call, in priority order turn, eat, happy, then normal
		// swimming with talk and special overlays.
		if (wheel) {
			wheel(g);
		} else if (eating) {
			eat(g);
		} else if (happy) {
			happy(g);
		} else {
			sprite.paint(g);
			if (talking) {
				talk(g);
			}
			if (showtime>0) {
				showtime++;
				if (id == 20) {
					special.setPosition(sprite.getX(), sprite.getY());
					special.nextFrame();
					special.paint(g);
				} else if (id == 16) {
					// The id 16 overlay is drawn only in the idle sequences, with a 13 px shift
					// for sequence 3.
					if (sprite.getFrameSequenceData() == 0) {
						special.setPosition(sprite.getX(), sprite.getY()-16);
						special.nextFrame();
						special.paint(g);
					}else if (sprite.getFrameSequenceData() == 3) {
						special.setPosition(sprite.getX()-13, sprite.getY()-16);
						special.nextFrame();
						special.paint(g);
					}
				}
				if (showtime>100) {
					showtime = 0;
				}
			}
			if (++delayindex > 3) {
				sprite.nextFrame();
				delayindex = 0;
			}
		}
		// Timers run for every non-title fish and for hidden ones.
		if (!isTitle | hide) {
			outputGem();
			if (lastHungryTime <= 0 & !hide) {
				// Starvation clock in seconds. Death is set once, on the first call where dieTime has
				// reached 600. After 86400 seconds (one day) the fish is flagged for delete.
				if (dieTime < 600) {
					dieTime += getTCseconds();
				} else if (!die) {
					die = true;
					// On death likes drop to the floor of the band below. For example 300 becomes
					// 250 and 120 becomes 50; 999 or more is left as is.
					if (likes < 50) {
						likes = 0;
					} else if (likes < 125) {
						likes = 50;
					} else if (likes < 250) {
						likes = 125;
					} else if (likes < 500) {
						likes = 250;
					} else if (likes < 999) {
						likes = 500;
					}
					sprite.setFrameSequenceData(12);
					sprite.setRefSprite(deadSprite, 0);
					dieTime += getTCseconds();
				} else if (dieTime < 86400) {
					dieTime += getTCseconds();
				} else if (dieTime >= 86400) {
					delete = true;
				}
			}
			// Drains fullness before the starvation check, so it can go below 0 here.
			getEatTime();
			// reeat makes this clamp and sequence switch run once per starvation. addEmpty and
			// cure clear it.
			if (lastHungryTime <= 0 & !reeat) {
				lastHungryTime = 0;
				reeat = true;
				if (facingLeft) {
					sprite.setFrameSequenceData(9);
				} else {
					if (!die) {
						sprite.setFrameSequenceData(6);
					}
				}
			}
			// Keeps the dead sequence and overlay in place if a turn, eat or happy finish replaced
			// it.
			if(die){
				if (sprite.getFrameSequenceData()!=12) {
					sprite.setFrameSequenceData(12);
					sprite.setRefSprite(deadSprite,0);
				}
			}
		}
	}

	private void setFishY() {
		if (isTitle) {
			moveY = CommonFunction.getRandomValue(minTitleY, maxTitleY);
		}else{
			moveY = CommonFunction.getRandomValue(minGameY, maxGameY);
		}
	}

	/**
	 * Ggame.tc.getSeconds() with -1 counted as 0, so the death clock never goes backwards.
	 */
	private int getTCseconds() {
		int tempSeconds = Ggame.tc.getSeconds();
		if (tempSeconds == -1) {
			tempSeconds = 0;
		}
		return tempSeconds;
	}

	/**
	 * The bubble frame advances every fifth call. At the first wrap to frame 0 it picks a random
	 * phrase sequence: 1 to 22 at level 5, otherwise 1 to level + 1. After that, each wrap counts
	 * talkTime, and the bubble ends once talkTime is past 15.
	 */
	private void talk(Graphics g) {
		talk.setPosition(sprite.getX() + sprite.getWidth() / 2, sprite.getY() - talk.getHeight() / 2);
		talk.paint(g);
		if (++delayindex1 > 4) {
			talk.nextFrame();
			if (talk.getFrame() == 0) {
				if (!talkshow) {
					if (getlikesLevel(likes) == 5) {
						talk.setFrameSequenceData(CommonFunction.getRandomValue(1, 22));
					} else {
						talk.setFrameSequenceData(CommonFunction.getRandomValue(1, getlikesLevel(likes) + 1));
					}
					talkshow = true;
				} else {
					if (talkTime > 15 & talkshow) {
						talking = false;
						talk = null;
						talkTime = 0;
						talkshow = false;
					}
					talkTime++;
				}
			}
			delayindex1 = 0;
		}
	}

	/**
	 * Likes thresholds are 50, 110, 180 and 260, giving levels 1 to 5.
	 */
	public int getlikesLevel(int likes) {
		if (likes >= 260) {
			return 5;
		} else if (likes >= 180) {
			return 4;
		} else if (likes >= 110) {
			return 3;
		} else if (likes >= 50) {
			return 2;
		}
		return 1;
	}

	/**
	 * Advances every third call. When the sequence wraps to frame 0 it returns to the idle or
	 * hungry sequence for the current facing.
	 */
	private void happy(Graphics g) {
		sprite.paint(g);
		if (++delayindex > 2) {
			sprite.nextFrame();
			if (sprite.getFrame() == 0) {
				happy = false;
				if (facingLeft) {
					if (lastHungryTime > 0) {
						sprite.setFrameSequenceData(3);
					} else {
						sprite.setFrameSequenceData(9);
					}
				} else {
					if (lastHungryTime > 0) {
						sprite.setFrameSequenceData(0);
					} else {
						sprite.setFrameSequenceData(6);
					}
				}
			}
			delayindex = 0;
		}
	}

	/**
	 * Advances every second call. On wrap, facingLeft flips and the idle or hungry sequence for
	 * the new direction is set: 0 or 6 right, 3 or 9 left.
	 */
	public void wheel(Graphics g) {
		if (wheel) {
			if (facingLeft) {
				sprite.paint(g);
				if (++delayindex > 1) {
					sprite.nextFrame();
					if (sprite.getFrame() == 0) {
						wheel = false;
						facingLeft = false;
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(0);
						} else {
							sprite.setFrameSequenceData(6);
						}
					}
					delayindex = 0;
				}
			} else {
				sprite.paint(g);
				if (++delayindex > 1) {
					sprite.nextFrame();
					if (sprite.getFrame() == 0) {
						wheel = false;
						facingLeft = true;
						if (lastHungryTime > 0) {
							sprite.setFrameSequenceData(3);
						} else {
							sprite.setFrameSequenceData(9);
						}
					}
					delayindex = 0;
				}
			}
		}
	}

	/**
	 * Advances every second call. On wrap, colidefood is cleared, so a new collision is needed to
	 * start eating again.
	 */
	public void eat(Graphics g) {
		sprite.paint(g);
		if (++delayindex > 1) {
			sprite.nextFrame();
			delayindex = 0;
			if (sprite.getFrame() == 0) {
				colidefood = false;
				eating = false;
				if (facingLeft) {
					if (lastHungryTime > 0) {
						sprite.setFrameSequenceData(3);
					} else {
						sprite.setFrameSequenceData(9);
					}
				} else {
					if (lastHungryTime > 0) {
						sprite.setFrameSequenceData(0);
					} else {
						sprite.setFrameSequenceData(6);
					}
				}

			}
		}
	}

	public int getX() {
		return sprite.getX();
	}

	public int getY() {
		return sprite.getY();
	}

	public int getWidth() {
		return sprite.getWidth();
	}

	public int getHeight() {
		return sprite.getHeight();
	}

	/**
	 * Seconds left until the next timed gem.
	 */
	public int getOutPutGemTime() {
		return getGT_forKorea;
	}
	
	
	private boolean isOutPutGem = false;
	/**
	 * The countdown pauses for lite or starving fish and when no seconds are reported. When it
	 * goes to 0 or below, a gem is flagged and the countdown reloads in full, dropping any
	 * overshoot: period 60, 3 left, 5 seconds gives -2, then 60.
	 */
	private void outPutGemTime() {
		if (!isLite) {
			if (lastHungryTime > 0) {
				int tempSeconds = Ggame.tc.getSeconds();
				if (tempSeconds != -1) {
					getGT_forKorea -= tempSeconds;
					if (getGT_forKorea <= 0) {
						isOutPutGem = true;
						getGT_forKorea = OriginalGemTime;
					}
				}
			}
		}
	}
	
	/**
	 * Subtracts hunger[id] per elapsed second; for example hunger 2 over 3 seconds takes 6.
	 * Starving and lite fish are not drained.
	 */
	public int getEatTime() {
		if (!isLite) {
			if (lastHungryTime > 0) {
				int tempSeconds = Ggame.tc.getSeconds();
				if (tempSeconds != -1) {
					lastHungryTime -= Ggame.fishdata.hunger[id] * tempSeconds;
				}
			}
		}
		return lastHungryTime;
	}

	/**
	 * Point-in-box test with inclusive edges. It returns true for a hit even on a dead fish, but
	 * only a live fish gets colidefood. A miss clears colidefood.
	 */
	public boolean colide(Food food) {
		boolean result = true;
		if (food.getX() >= sprite.getX() && food.getX() <= sprite.getX() + sprite.getWidth()) {
			if (food.getY() >= sprite.getY() && food.getY() <= sprite.getY() + sprite.getHeight()) {
				if (!die) {
					colidefood = true;
				}
			} else {
				result = false;
				colidefood = false;
			}
		} else {
			result = false;
			colidefood = false;
		}
		return result;
	}

	/**
	 * Same test as the Food version, applied to a goods item's point.
	 */
	public boolean colide(Goods goods) {
		boolean result = true;
		if (goods.getX() >= sprite.getX() && goods.getX() <= sprite.getX() + sprite.getWidth()) {
			if (goods.getY() >= sprite.getY() && goods.getY() <= sprite.getY() + sprite.getHeight()) {
				if (!die) {
					colidefood = true;
				}
			} else {
				result = false;
				colidefood = false;
			}
		} else {
			result = false;
			colidefood = false;
		}
		return result;
	}

	/**
	 * Feeding a starving fish resets its starvation clock and clears reeat. Food ids 1 to 4 add
	 * 20, 40, 100 or 180 fullness; any other id adds nothing.
	 */
	public void addEmpty(int foodID) {
		if(lastHungryTime<=0){
			dieTime = 0;
			reeat = false;
		}
		switch (foodID) {
		case 1:
			setAlreadyEatTime(20);
			break;
		case 2:
			setAlreadyEatTime(40);
			break;
		case 3:
			setAlreadyEatTime(100);
			break;
		case 4:
			setAlreadyEatTime(180);
			break;
		}
	}

	/**
	 * Adds fullness and clamps it to eatMax, so 290 + 40 with eatMax 300 gives 300.
	 */
	private void setAlreadyEatTime(int plusEatTime) {
		lastHungryTime += plusEatTime;
		if (lastHungryTime >= eatMax) {
			lastHungryTime = eatMax;
		}
	}
}
