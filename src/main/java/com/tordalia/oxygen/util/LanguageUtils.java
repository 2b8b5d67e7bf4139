/*
 * Reads the default Locale's language code and reduces it to either "zh" or "en".
 */
package com.tordalia.oxygen.util;

import java.util.Locale;

public class LanguageUtils {

    public static final String ENGLISH = "en";
    public static final String CHINA = "zh";
    
    
    public static String getLanguage() {
    	
        Locale curLocale = Locale.getDefault();
        String language = curLocale.getLanguage();
        return language;
       
    }
    public static String country(){
    	String lanauage = LanguageUtils.getLanguage();
		// Uses contains rather than equals and tests "zh" first. Any other language, such as "fr",
		// falls back to "en".
		if (lanauage.contains(LanguageUtils.CHINA)) {
			return "zh";
		}else if (lanauage.contains(LanguageUtils.ENGLISH)) {
			return "en";
		}else{
			return "en";
		}
    }

}
