/*
 * Maps the JVM default locale's language to the app's two supported codes and falls back to
 * English for anything that is not Chinese.
 */
package com.tordalia.app.utils;

import java.util.Locale;

public class LanguageUtils {

	public static final String CHINA = "zh";
	public static final String ENGLISH = "en";

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String country() {
		String language = getLanguage();
		if (language.contains("zh")) {
			return CHINA;
		} else if (language.contains("en")) {
			return ENGLISH;
		}
		return ENGLISH;
	}

	public static String getLanguageForH5() {
		String language = getLanguage();
		// Matching uses contains, so any language string containing "zh" gives "zh_CN" here and
		// "zh" in country.
		if (language.contains("zh")) {
			return "zh_CN";
		} else if (language.contains("en")) {
			return "en";
		}
		return "en";
	}

	public static boolean getLanguageEnglish() {
		boolean res = true;
		String language = country();
		if (language.equals(CHINA)) {
			res = false;
		} else if (language.equals(ENGLISH)) {
			res = true;
		}
		return res;
	}


}
