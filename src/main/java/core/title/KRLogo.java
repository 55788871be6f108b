/*
 * Shows a centred logo image by reusing the Logo base class. The constructor loads the image into
 * auerlogo_Spr, and intset() positions it and resets gameFlow.
 */
package core.title;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class KRLogo extends Logo{
//**********************************************************************
//             KRLogo.java
//**********************************************************************

//Constructor
/***
 * Constructor
 */
public KRLogo(KeyCodePerformer kcp, Graphics g){
	super(kcp,g);
	try { 	
		// Cleared first so that a failed load leaves it null.
		auerlogo_Spr = null;
		auerlogo_Spr = new Sprite(Image.createImage("/open/krlogo.png"));
	} catch (IOException e) {
	    e.printStackTrace();
	}
	// intset() is called only after a successful load, because it reads the sprite's size.
	if(auerlogo_Spr != null){
		intset();
	}
}

//初始化
/***
 * 初始化
 */
@Override
protected void intset(){
	auerlogo_Spr.setPosition(
			(MainActivity.targetWidth - auerlogo_Spr.getWidth()) / 2,
			(MainActivity.targetHeight - auerlogo_Spr.getHeight()) / 2);	
	// Starts the base class's logo sequence from its first step.
	gameFlow = 0;
}


}
