/*
 * Creating an instance immediately posts a message with what set to 3 to MainActivity's static
 * handler.
 */
package core.util;

import android.os.Message;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

public class SendMessageToHandler {
	public SendMessageToHandler()
	{
		
		Message msg = new Message();
		try {
			msg.what = 3;

		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity.mHandler.sendMessage(msg);
	}
}
