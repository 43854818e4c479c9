/*
 * Builds emoji resource names and counts pages of text emoji. getExpressionRes returns 200 names,
 * twenty per category tag in tag order; getEtextPage turns an item count into a page count.
 */
package com.talrivan.newaction.utils;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

	public static final int EMOJITYPE_EXPRESSION = 0;
	public static final int EMOJITYPE_ETEXT = 1;
	public static final int EMOJITYPE_HEART = 2;
	public static final int EMOJITYPE_ACTION = 3;

	public static final int ETEXT_ROWS = 4;
	public static final int ETEXT_CONUM = 3;
	public static final int ETEXT_COUNT = ETEXT_ROWS * ETEXT_CONUM;
	
	public static final int CONUM_COUNT_EXPRESSION = 7;
	public static final int CONUM_COUNT_EXTEXT = 3;
	
	public static List<String> getExpressionRes() {
		List<String> array = new ArrayList<String>();
		// Each tag gets numbers 01 to 20, padded to two digits, for example "smile01", "smile09",
		// "smile10".
		String[] tag = { "smile", "cry", "et", "hand", "food", "animal", "flower", "life", "day", "others" };
		for (int i = 0; i < tag.length; i++) {
			for (int j = 1; j <= 20; j++) {
				String resId = j >= 10 ? (tag[i] + j) : (tag[i] + "0" + j);
				array.add(resId);
			}
		}
		return array;
	}
	
	/**
	 * Divides by 12, which equals ETEXT_COUNT, rounds up, then adds one page: 0 gives 1, 12 gives
	 * 2, 13 gives 3.
	 */
	public static int getEtextPage(int num) {
		int count = 0;
		int getNum = num % 12;
		if (getNum == 0) {
			count = num / 12;
		} else if (getNum > 0) {
			count = num / 12 + 1;
		}
		count++;
		return count;
	}
}
