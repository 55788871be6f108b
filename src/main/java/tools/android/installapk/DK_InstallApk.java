package tools.android.installapk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Copies an apk from the assets to external storage and, once the user agrees, hands it to the
 * package installer.
 */
public class DK_InstallApk
{
	private Activity mActivity;

	public DK_InstallApk(Activity activity)
	{
		mActivity = activity;
	}

	/** Returns the copied file, or null when the asset or the external storage is missing. */
	public File WriteAPKToSDCard(String name)
	{
		File dir = mActivity.getExternalFilesDir(null);
		if (dir == null)
			return null;
		File apk = new File(dir, name);
		try
		{
			InputStream in = mActivity.getAssets().open(name);
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
			in.close();
			return apk;
		}
		catch (Exception e)
		{
			apk.delete();
			return null;
		}
	}

	public void InstallApkForTip(final File apk)
	{
		new AlertDialog.Builder(mActivity).setTitle("安装提示")
				.setMessage("需要安装安全支付插件才能继续付费，是否现在安装？")
				.setPositiveButton("安装", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
