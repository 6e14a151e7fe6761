/*
 * Computes the MD5 digest of text and writes it as lower-case hex, using the platform's
 * MessageDigest.
 */
package com.caldario.libs.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

	/**
	 * MD5 of the UTF-8 bytes of text as 32 lower-case hex digits, e.g. "" gives
	 * d41d8cd98f00b204e9800998ecf8427e.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The high nibble comes first, and masking with 0xf drops the sign extension: the
				// byte 0xA3 (-93) gives 'a' then '3'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so neither exception is expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
