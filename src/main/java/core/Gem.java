/*
 * A gem that falls from where a fish dropped it to a resting height, then bounces once catchit is
 * made positive, and afterwards reports itself finished through checkgem. Only its id is saved. A
 * loaded gem gets a fresh random position and rests there. catchit is never raised here, so the
 * bounce waits for other code in the package to set it.
 */
package core;

import core.util.CommonFunction;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Gem {
public int id;
	Sprite gem;
	int catchit,seat, offsetY;
	boolean check, stop;
	int fishx,fishy;
	
	public Gem(int id, int fishx, int fishy)
	{
		this.id=id;
		this.fishx=fishx;
		this.fishy=fishy;
		seat=CommonFunction.getRandomValue(520, 600);
		init();
	}
// 此构造用于加载游戏进度数据时
	public Gem(DataInputStream dis)
	{
		try {
			id=dis.readInt();
			// fishy equals seat and offsetY starts at 0, so the first gemdown call stops the gem
			// at once.
			seat=CommonFunction.getRandomValue(500, 580);
			fishy=seat;
			fishx = CommonFunction.getRandomValue(30 , 400);
			
			init();
		}catch(Exception e) 	{ 	e.printStackTrace(); 	}
	}
	public void saveData(DataOutputStream dos)
	{
		try {
			dos.writeInt(id);
		}catch(Exception e) 	{ 	e.printStackTrace(); 	}
	}
	public void init() {
		try {
			gem = new Sprite(Image.createImage("/images/gems/ts_" + id + ".png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gemsNotDown(Graphics g) {
		gem.setPosition(fishx, fishy+offsetY);
		gem.paint(g);
	}
	public void gemNotDown(Graphics g) {
		gem.setPosition(fishx, fishy+offsetY);
		gem.paint(g);
	}

	public void gemdown(Graphics g) {
		// Falls 5 px per call until it reaches seat. With seat=522 and fishy=500 it passes 520 and
		// stops at 525, so it can come to rest up to 4 px below seat.
		if (fishy+offsetY<seat&&!stop) offsetY+=5;else stop=true;
		// Starting from seat with catchit=1, the gem rises 10 px per call to seat-30. It then sets
		// catchit=2 and goes to seat-20, then seat-26. After that, every call raises catchit until
		// it reaches 10.
		if (catchit>0&&stop) {
			 if (fishy+offsetY>seat-30&&catchit==1) offsetY-=10;
			 else if (fishy+offsetY==seat-30){catchit=2;offsetY+=10;}
			 else if (fishy+offsetY==seat-24)offsetY+=10;
			 else if (fishy+offsetY==seat-18)offsetY-=6;
			 else if (fishy+offsetY==seat-20)offsetY-=6;
			 else catchit++;				
			}
		// Once set, check is never cleared.
		if (stop&&catchit==10) {
			check=true;
		}
		
		gem.setPosition(fishx, fishy+offsetY);
		gem.paint(g);
	}
	public boolean checkgem(){
		return check;
	}
	public int getX() {
		return gem.getX();
	}

	/**
	 * Returns the resting height, not the sprite's current y.
	 */
	public int getY() {
		return seat;
	}

	public int getWidth() {
		return gem.getWidth();
	}

	public int getHeight() {
		return gem.getHeight();
	}

	public int getId() {
		return id;
	}
}
