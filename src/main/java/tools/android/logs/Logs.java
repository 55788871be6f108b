/*
 * Static logging front: each level method writes to android.util.Log while isShowLog is set, then
 * calls Append and isWrite, whose bodies are empty. The run task DES-encrypts the buffered text
 * mBuilder under sKey and appends it to a per-day file on external storage. It then clears the
 * buffer.
 */
package tools.android.logs;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import brasaria.android.charging.Brasaria_Statics;

import tools.android.secret.DK_CreateSecret;

public class Logs
{
	private static final boolean isShowLog = true;
	private static final boolean isWrite = false;
	private static final String sKey = "LOG_KEY_PLACEHOLDER";
	private static final int Maxline = 50;
	private static int Lines = 0;
	private static StringBuilder mBuilder = new StringBuilder();
	private static Runnable run = new Runnable()
	{
		public void run()
		{
			// Nothing is written when external storage is not mounted.
			String SDCardPath = GetSDCardPath();
			if (SDCardPath == null)
				return;
			Time t = new Time("GMT+8");
			t.setToNow();
			// Time.month is zero-based, hence +1; the date is taken in GMT+8.
			int year = t.year, month = t.month + 1, date = t.monthDay;
			String DataFilePath = SDCardPath + "/sdkvendor/"
					+ Brasaria_Statics.PdId + "/" + Brasaria_Statics.CdId;
			File f = new File(DataFilePath);
			File f_data = new File(f, "Logs_" + year + "-" + month + "-" + date);
			try
			{
				if (!f.exists())
				{
					// mkdir creates only the last directory, so sdkvendor and the PdId folder must
					// already exist.
					f.mkdir();
				}
				if (!f_data.exists())
				{
					f_data.createNewFile();
				}
				String data = DK_CreateSecret.EncryptByDESFromStringKey(
						mBuilder.toString(), sKey);
				FileOutputStream fout = new FileOutputStream(f_data, true);
				fout.write(data.getBytes());
				fout.flush();
				fout.close();
			}
			catch (Exception e)
			{
			}
			// The buffer is cleared even when writing failed, since errors are swallowed above.
			mBuilder.delete(0, mBuilder.length());
		}
	};

	public static void w(String tag, String text)
	{
		if (isShowLog)
			Log.w(tag, text);
		Append("W", tag, text);
		isWrite(false);
	}

	public static void e(String tag, String text)
	{
		if (isShowLog)
			Log.e(tag, text);
		Append("E", tag, text);
		isWrite(false);
	}

	public static void d(String tag, String text)
	{
		if (isShowLog)
			Log.d(tag, text);
		Append("D", tag, text);
		isWrite(false);
	}

	public static void i(String tag, String text)
	{
		if (isShowLog)
			Log.i(tag, text);
		Append("I", tag, text);
		isWrite(false);
	}

	public static void v(String tag, String text)
	{
		if (isShowLog)
			Log.v(tag, text);
		Append("V", tag, text);
		isWrite(false);
	}

	private static void Append(String level, String tag, String msg)
	{
	}

	public static void isWrite(boolean write)
	{
	}

	private static String GetSDCardPath()
	{
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				"mounted");
		return sdCardExist ? Environment.getExternalStorageDirectory()
				.toString() : null;
	}
}
