/*
 * Builds an ID of 15 letters chosen with SecureRandom from the 52 ASCII letters, then "-" and the
 * given number, so generateID(3) gives 15 letters followed by "-3".
 */
package com.talrivan.newaction.utils;

import java.security.SecureRandom;

public class SequenceIDUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateID(int i) {
        StringBuilder builder = new StringBuilder(15);
        for (int j =0; j < 15;j++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString() + "-" + i;
    }
}
