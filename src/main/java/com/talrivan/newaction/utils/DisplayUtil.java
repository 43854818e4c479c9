/*
 * Converts dp to pixels; for example, 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.talrivan.newaction.utils;

public class DisplayUtil {

    /**
     * dp to pixels for the given screen density, rounded to the nearest pixel.
     */
    public static int dip2px(float dipValue, float density) {
        return (int) (dipValue * density + 0.5f);
    }
}
