/*
 * Holds the game instance and the image slots that message screens load and then draw.
 */
package core.message;

import core.Ggame;

import javax.microedition.lcdui.Image;

public class MessageBody{
	Ggame ggame;
	Image lvupImg,addfishImg,hint1,hint2;
	int amount;
	public MessageBody(Ggame gameInstance){
		ggame = gameInstance;
	}
}
