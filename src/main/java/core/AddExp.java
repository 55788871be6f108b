/*
 * Draws an experience-gain label (an image plus a number) that slides in from 60 px right of its
 * anchor, moving 3 px per call, then counts the calls made after it settles.
 */
package core;

import core.util.DrawTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AddExp {
	int moveX = 60;
    int id;
    int frameCounter = 0;
    Image add;
     public AddExp(int id,Image add)
     {
    	 this.id=id;
        
         this.add = add;
     }
     public void addExp(Graphics g,Sprite number, int x, int y)
     {

         // 60 falls by 3 each call and reaches 0 after 20 calls.
         if (moveX>0) 
         {
             moveX-=3;
         }
         if(moveX<=0)
         {
        	 ++frameCounter;
         }
        g.drawImage(add,moveX+x, y+4, 0);
        DrawTool.drawNumber(g, number,id,x+11 +moveX,y, -3, 0,true);
     }
     
     /**
      * Returns how many calls have happened since the label settled.
      */
     public int getmove(){
    	 return frameCounter;
     }
 
}
