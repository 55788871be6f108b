/*
 * Adds each dt to a running total, and the call after the total reaches 1000 sets a one-call
 * second flag.
 */
package core.util;

public class TimeCount {

	private int setTime;
	private int seconds;

	public void timeCount(long dt) {

			// With dt of 400 each time, the total goes 400, 800, 1200; the next call sets seconds
			// to 1 and resets the total to 0, dropping the extra 200.
			if (this.setTime < 1000) {
				setTime += dt;
				
				seconds = 0;
			} else {
				seconds = 1;
				setTime = 0;
			}
		}
	
	public int getSeconds(){
		if (seconds==1)
			return 1;
		else
			return -1;
	}
	
}
