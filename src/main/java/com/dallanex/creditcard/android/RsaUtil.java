package com.dallanex.creditcard.android;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with an X.509 public key given in hex; the result is hex too.
 */
public class RsaUtil {
	/**
	 * The UTF-8 bytes of text encrypted with the key, as upper-case hex; null if the key or the
	 * encryption fails.
	 */
	public static String encrypt(String text, String hexKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(fromHex(hexKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return toHex(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e("RsaUtil", "RSA加密失败", e);
			return null;
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
					.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return builder.toString();
	}

	private static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
