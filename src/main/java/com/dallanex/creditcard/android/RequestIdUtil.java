package com.dallanex.creditcard.android;

import java.util.UUID;

public class RequestIdUtil {
	/**
	 * A fresh random id (32 hex digits) for each request packet.
	 */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
