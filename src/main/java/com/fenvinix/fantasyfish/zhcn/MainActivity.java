package com.fenvinix.fantasyfish.zhcn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import brasaria.android.charging.Brasaria_ReplenishmentsResult;
import brasaria.android.charging.Brasaria_StartChargingActivity;
import brasaria.android.charging.Brasaria_Statics;

import com.fenvinix.advertisement.Advertisement_CN;

import core.Ggame;
import core.billing.Billing;
import core.title.KeyCodePerformer;

/**
 * Starts and hosts the game: a full-screen KeyCodePerformer, whose constructor starts the game
 * thread. The screens read and write the statics below from that thread.
 */
public class MainActivity extends Activity {
	public static int targetWidth, targetHeight;
	public static boolean isBackKeyProc;
	public static boolean isVibrator = true;
	public static boolean onKcp;
	public static MainActivity activity;
	public static Handler mHandler;
	public static String mSku;
	public static PackageInfo pi;

	/** Request code of Brasaria_StartChargingActivity. */
	static final int CHARGING_REQUEST = 334455;
	/** Billing's items 0 to 4 are these product ids plus 0 to 4. */
	static final int FIRST_PBID = 42;
	static final String AD_UNIT_KEY = "zhcn-banner";

	Advertisement_CN ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		targetWidth = 480;
		targetHeight = 800;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 4: Gtitle's vibrate request. 3 (SendMessageToHandler) carries nothing to do.
				if (msg.what == 4 && isVibrator) {
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
				}
			}
		};
		// The app opens on the logo sequence, then the title.
		KeyCodePerformer.flow = 0;
		setContentView(new KeyCodePerformer(this));

		// Payments made but never confirmed are credited now.
		new Brasaria_StartChargingActivity(this).GetReplenishments(new Brasaria_ReplenishmentsResult() {
			public void ReplenishmentsInfo(String[][] paid) {
				if (paid != null) {
					for (String[] row : paid) {
						credit(Integer.parseInt(row[1]) - FIRST_PBID);
					}
				}
			}
		});

		ad = new Advertisement_CN(this, new Advertisement_CN.AdAttribute() {
			public String setGHKey() {
				return AD_UNIT_KEY;
			}

			public int setStartTime() {
				return 3000;
			}

			public int setRestoreTime() {
				return 30000;
			}

			public boolean setClosable() {
				return true;
			}

			public int setLocation() {
				return Gravity.TOP;
			}
		}).startAd();
	}

	/**
	 * Adds what Billing's item texts promise for item 0 to 4.
	 */
	static void credit(int item) {
		switch (item) {
		case 0:
			Ggame.Money += 10000;
			break;
		case 1:
			Ggame.Gold += 4;
			break;
		case 2:
			Ggame.Gold += 10;
			break;
		case 3:
			Ggame.Money += 4000;
			break;
		case 4:
			Ggame.Money += 50000;
			Ggame.Gold += 50;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a paid charging result credits the item chosen in the shop.
		if (requestCode == CHARGING_REQUEST && resultCode == RESULT_OK && data != null
				&& data.getIntExtra("charging_res", 0) == Brasaria_Statics.RESULT_PAID) {
			credit(Billing.itemIdex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every screen reads and clears the flag itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBackKeyProc = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyCodePerformer.isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyCodePerformer.isPause = false;
	}

	/**
	 * Releases the music players and the ad before the process ends.
	 */
	public void ondes() {
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
		}
		if (KeyCodePerformer.effectPlayer != null) {
			KeyCodePerformer.effectPlayer.closePlayer();
			KeyCodePerformer.effectPlayer = null;
		}
		if (ad != null) {
			ad.stopAd();
		}
	}
}
