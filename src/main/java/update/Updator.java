/*
 * Brings a save record up to the installed versionCode, read through RecordsBaseGetVC. A version
 * of -1 first goes through Version0. Then, per Billing.NOW_BILLING_TYPE, version 5 or 3 goes
 * through Version1. The loop repeats until nowVC equals lastVC, and getByteRecord returns the
 * result.
 */
package update;

import com.fenvinix.fantasyfish.zhcn.MainActivity;

import core.billing.Billing;

public class Updator
{
	public Updator(byte[] records)
	{
		RecordsBaseGetVC rbvc = new RecordsBaseGetVC(records);
		nowtype = rbvc.getNowType();
		nowVC = rbvc.getVc();
		System.out.println("nowVC:" + nowVC);
		System.out.println("nowtype:" + nowtype);

		while (nowVC != lastVC)
		{
			if (nowVC == -1)
			{
				Version0 v0 = new Version0(records);
				v0.read();
				v0.update();
				// Nulled so update uses the bytes Version0 just produced.
				records = null;
				nowRecord = null;
				nowRecord = v0.write();
				nowVC = v0.vc;
				System.out.println("nowVC in Updator -1 :" + nowVC);
			}
			if (Billing.NOW_BILLING_TYPE == 0)
			{
				if (nowVC == 5)
					this.update(records);
			}
			else if (Billing.NOW_BILLING_TYPE == 1)
			{
				if (nowVC == 3)
					this.update(records);
			}
		}
		// An already-current record classed as a normal load is returned unchanged.
		if (nowVC == lastVC && nowtype == 0x00)
		{
			nowRecord = records;
			System.out.println("no update load");
		}
	}

	/**
	 * Uses the passed bytes, else the last converted nowRecord.
	 */
	private void update(byte[] records)
	{
		byte[] useRecord;
		if (records != null)
			useRecord = records;
		else
			useRecord = nowRecord;
		Version1 v1 = new Version1(useRecord);
		v1.read();
		v1.update();
		nowRecord = null;
		nowRecord = v1.write();
		nowVC = v1.vc;
		System.out.println("nowVC in Updator 5:" + nowVC);
	}

	/**
	 * Field initializers run before the constructor body, so this is set when the loop starts.
	 */
	int lastVC = MainActivity.pi.versionCode;
	byte nowtype;
	int nowVC;
	byte[] nowRecord;

	public byte[] getByteRecord()
	{
		return nowRecord;
	}
}
