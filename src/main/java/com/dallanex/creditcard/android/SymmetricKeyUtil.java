package com.dallanex.creditcard.android;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The per-request symmetric key: AES/ECB/PKCS5Padding, keyed with the bytes of the key text.
 */
public class SymmetricKeyUtil {
	public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * 128 random bits as 32 hex digits, whose 32 ASCII bytes form an AES-256 key.
	 */
	public static String generateKey() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return RsaUtil.toHex(bytes);
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	/**
	 * Base64 without line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
