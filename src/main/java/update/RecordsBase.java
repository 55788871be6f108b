/*
 * Base for save-record handlers. The constructor stores the raw bytes and classifies them with
 * check. check reads a leading UTF string of the form "ver:<n>" and compares n with the installed
 * app's versionCode. Subclasses supply read, update and write.
 */
package update;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public abstract class RecordsBase
{
	public RecordsBase(byte[] records_before)
	{
		this.records_before = records_before;
		nowType = check();
	}

	protected byte getNowType()
	{
		return nowType;
	}

	protected int getVc()
	{
		return versionCode_int;
	}

	private final byte Normal_Load = 0x00;
	private final byte Update_Load = 0x01;
	/**
	 * Number parsed from the "ver:" prefix; stays -1 when the prefix is absent or unreadable.
	 */
	private int versionCode_int = -1;

	protected abstract void update();

	protected abstract byte[] write();

	protected abstract void read();

	protected byte[] records_before;

	byte nowType;

	/**
	 * Read by Updator after write as the version a record now has.
	 */
	int vc;

	/**
	 * Returns 0x00 when the stored version equals the app's, and 0x01 when there is no "ver:" or
	 * the stored one is larger. Otherwise it returns -1. Example: "ver:5" under app version 5
	 * gives 0x00 and getVc 5.
	 */
	protected byte check()
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(records_before);
		DataInputStream dis = new DataInputStream(bis);
		String versionCode = null;
		try
		{
			versionCode = dis.readUTF();
			System.out.println(" read versionCode:" + versionCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (versionCode != null)
			{
				String tempString = "ver:";
				int tempStringIndexOf = versionCode.indexOf(tempString);
				switch (tempStringIndexOf)
				{
					case -1:
						return Update_Load;
					case 0:// starts with "ver:"
						String vcString = versionCode.substring(tempString.length());
						versionCode_int = Integer.parseInt(vcString);
						System.out.println("versionCode_int:" + versionCode_int);
						if (MainActivity.pi.versionCode == versionCode_int)
							return Normal_Load;
						else if (MainActivity.pi.versionCode < versionCode_int)
							return Update_Load;
						break;
					default:
						break;
				}
			}
		}

		return -1;
	}
}
