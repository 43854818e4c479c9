/*
 * Sorts messages oldest first by message time; equal times compare as 0.
 */
package com.talrivan.newaction.utils;

import com.talrivan.newaction.legacy.message.db.ActionMessage;

import java.util.Comparator;

public class MessageSortUtil implements Comparator<ActionMessage> {

	@Override
	public int compare(ActionMessage message1, ActionMessage message2) {
		if (message1.getMsgTime() > message2.getMsgTime()) {
			return 1;
		}
		if (message1.getMsgTime() < message2.getMsgTime()) {
			return -1;
		} else {
			return 0;
		}
	}

}
