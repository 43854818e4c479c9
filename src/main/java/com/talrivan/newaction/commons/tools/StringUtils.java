/*
 * Static text helpers for blank checks, tag display, number display and upload keys.
 */
package com.talrivan.newaction.commons.tools;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.utils.MD5;

import java.text.DecimalFormat;
import java.util.List;

public class StringUtils {

    /**
     * Null, empty and blank (only whitespace) all count as empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * The tag names joined by a space, e.g. "古风 悬疑".
     */
    public static String getTagsStr(List<? extends ActionTagVo> tags) {
        StringBuilder builder = new StringBuilder();
        // Null returns "" early; an empty list also gives "" because nothing is appended.
        if (tags == null) {
            return "";
        }
        for (ActionTagVo tag : tags) {
            // The separator goes before every name but the first, so there is no leading or
            // trailing space.
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(tag.tag);
        }
        return builder.toString();
    }

    /**
     * At most two decimals and no trailing zeros: 6.0 gives "6", 6.5 gives "6.5", 6.456 gives
     * "6.46".
     */
    public static String getMaxTwoPointStr(double value) {
        // DecimalFormat rounds HALF_EVEN by default, so 2.125 gives "2.12"; it also uses the
        // default locale's decimal separator.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Upload key for a file named after the given text: the MD5 of the text and the current time,
     * so two uploads for the same name get different keys.
     */
    public static String createFileKey(String name) {
        // Two calls with the same name in the same millisecond give the same key.
        return MD5.getMD5(name + System.currentTimeMillis());
    }
}
