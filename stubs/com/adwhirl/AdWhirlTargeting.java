/*
 * Stand-in for the AdWhirl ad SDK's targeting settings (an outside ad service, not rebuilt
 * here). It only keeps the settings.
 */
package com.adwhirl;

public class AdWhirlTargeting {
	public enum Gender { MALE }

	private static int age;
	private static Gender gender;
	private static String keywords, postalCode;
	private static boolean testMode;

	public static void setAge(int a) {
		age = a;
	}

	public static void setGender(Gender g) {
		gender = g;
	}

	public static void setKeywords(String k) {
		keywords = k;
	}

	public static void setPostalCode(String p) {
		postalCode = p;
	}

	public static void setTestMode(boolean t) {
		testMode = t;
	}
}
