/*
 * A tool item whose sprite is loaded by id. goodsDown moves it down 3 px per call, and
 * goodsNotDown redraws it in place, both 200 px below its offset. paintSaveIcon draws the same
 * sprite at any point and moves it there.
 */
package core;

import core.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Goods {
	Sprite goods;
	int id;
	int Width=KeyCodePerformer.DEFAULT_WIDTH;
	int Height=KeyCodePerformer.DEFAULT_HEIGHT;
	int frameCounter,goodsX,goodsY;
	
	public Goods(int id,int x){
		this.id=id;
		this.goodsX=x;
		init();
		
	}
	public void init(){
		try{
			// Image files are numbered from 1, so id 0 loads tool_1.
			goods=new Sprite(Image.createImage("/images/goods/tool_"+(id+1)+".png"));
			
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void goodsDown(Graphics g) {
			
			goodsY+=3;
				
		goods.setPosition(goodsX, goodsY+200);
			goods.paint(g);
			
		}
	public void goodsNotDown(Graphics g) {
		goods.setPosition(goodsX, goodsY+200);
		goods.paint(g);
		
	}
	/**
	 * Moves the sprite, so getX and getY report this point until goodsDown or goodsNotDown runs
	 * again.
	 */
	public void paintSaveIcon(Graphics g,int x,int y) {
		goods.setPosition(x, y);
		goods.paint(g);
		
	}

	public int getX() {
		return goods.getX();
	}

	public int getY() {
		return goods.getY();
	}

	public int getWidth() {
		return goods.getWidth();
	}

	public int getHeight() {
		return goods.getHeight();
	}
	public int getId() {
		return id;
	}

}
