package com.caldario.epaper.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key shared by the app and its server, used for passwords, SMS
 * codes and the stored token fields. The encoding names how the cipher text is written: "hex" for
 * lower-case hex, anything else for Base64. A null or failing input gives null.
 */
public class AesCryptoUtil {

    private static final byte[] KEY = "caldario-epaper!".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain, String encoding) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            if ("hex".equals(encoding)) {
                StringBuilder hex = new StringBuilder();
                for (byte b : out) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            }
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encrypted, String encoding) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in;
            if ("hex".equals(encoding)) {
                in = new byte[encrypted.length() / 2];
                for (int i = 0; i < in.length; i++) {
                    in[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
                }
            } else {
                in = Base64.decode(encrypted, Base64.NO_WRAP);
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
