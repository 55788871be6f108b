/*
 * Stand-in for the AdWhirl ad SDK's configuration manager (an outside ad service, not rebuilt
 * here). It only keeps the setting.
 */
package com.adwhirl;

public class AdWhirlManager {
	private static int configExpireTimeout;

	public static void setConfigExpireTimeout(int ms) {
		configExpireTimeout = ms;
	}
}
