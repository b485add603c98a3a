/*
 * Treats text as a JSON array when its first character is [.
 */
package com.jalralor.showcase.utils;

public class JsonUtil {

	//check json array
		public static boolean isJsonArray(String data) {
			boolean isArray = false;
			String firstLetter = "";

			// Leading whitespace means false, and an empty string throws
			// StringIndexOutOfBoundsException.
			firstLetter = String.valueOf(data.charAt(0));
			if (firstLetter.equalsIgnoreCase("[")) {
				isArray = true;
			} else {
				isArray = false;
			}

			return isArray;
		}
}
