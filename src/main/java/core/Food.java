/*
 * A food item whose sprite image is chosen by id, placed at a given x. foodsDown sinks it 2 px
 * every third call, while foodsNotDown only redraws it. Both draw it 260 px below its tracked y
 * offset.
 */
package core;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.util.CommonFunction;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Food {
	int id;
	Sprite food;
	int Width = MainActivity.targetWidth;
	int Height = MainActivity.targetHeight;
	int frameCounter,foodX,foodY;
	boolean isFriendsGive;
	public Food(int id,int x,boolean isFriendsGive){
		this.id = id;
		this.foodX = x;
		this.isFriendsGive=isFriendsGive;
		init();

		// The result is discarded, so foodX keeps the x passed in.
		CommonFunction.getRandomValue(10, Width-50);
	}
	public void init(){
		try{
			food=new Sprite(Image.createImage("/images/food/food_"+id+".png"));
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void foodsDown(Graphics g) {
			
			frameCounter ++;
			// The counter goes 1, 2, 3 and then resets, so foodY grows by 2 once every three
			// calls.
			if (frameCounter > 2) 
			{
				frameCounter = 0;
				foodY+=2;
				
			}
			
			food.setPosition(foodX, foodY+260);
			food.paint(g);
			
		}
	public void foodsNotDown(Graphics g) {
		food.setPosition(foodX, foodY+260);
		food.paint(g);
		
	}
	public int getX() {
		return food.getX();
	}

	public int getY() {
		// Reports a point 15 px above the sprite's top edge.
		return food.getY()-15;
	}

	public int getfoodHeight() {
		return 	food.getHeight();
	}

	public int getfoodWidth() {
		return food.getWidth();
	}
	public int getfoodID() {
		return id;
	}

}
