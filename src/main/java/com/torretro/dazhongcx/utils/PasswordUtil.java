package com.torretro.dazhongcx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests sent instead of plain text: passwords salted with the app's key, and the request
 * check code.
 */
public class PasswordUtil {
    private static final String SALT = "dzcx_cz";

    /**
     * @param text   the text, null for the salt alone
     * @param salted true to prefix the app's salt
     * @return the lower-case hex MD5
     */
    public static String encryptPassword(String text, boolean salted) {
        // The salt goes before the text. Null text counts as empty, so salted with null text
        // digests the salt alone.
        String input = (salted ? SALT : "") + (text == null ? "" : text);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(input.getBytes(StandardCharsets.UTF_8))) {
                // Masking gives 0-255, so each byte becomes exactly two lower-case hex digits, 32
                // characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
