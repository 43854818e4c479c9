/*
 * The patterns are compiled once and shared; both checks answer false for null instead of
 * throwing.
 */
package com.talrivan.newaction.commons.tools;

import java.util.regex.Pattern;

/**
 * Format checks for the login and register forms.
 */
public class RegexUtils {
    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isMobile(String phone) {
        // matches() must cover the whole string: "13812345678" passes, while "12812345678" fails
        // on its second digit.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPassWord(String password) {
        // Spaces, symbols and non-ASCII letters fail, as do lengths of 5 and 17.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
