/*
 * Hashes text to a lower-case hex MD5 string, with two hex digits for each of the 16 digest bytes.
 */
package com.talrivan.newaction.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters; used for password hashing and for
     * cache file names.
     */
    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask drops the sign extension from the shift. For example, byte 0xAB (-85)
                // shifted gives -6, and & 0xf leaves 10, printed as 'a'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
