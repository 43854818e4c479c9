/*
 * Reads the whole stream into a String, decoding it with the named charset.
 */
package com.talrivan.newaction.utils;

import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamUtil {
	public static String InputStreamTOString(InputStream in, String char_) throws Exception {

		String string = CharStreams.toString(new InputStreamReader(in, char_));

		return string;
	}
}
