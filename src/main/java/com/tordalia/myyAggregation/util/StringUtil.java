/*
 * Null and emptiness checks, conversions between separator-joined strings and lists of Long or
 * String, and small string helpers. isEmpty counts null, the text "null", empty strings and empty
 * maps, collections and arrays as empty. The list conversions test with isNoEmpty first, return
 * null instead of an empty result, and use a comma when the separator is null.
 */
package com.tordalia.myyAggregation.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class StringUtil {

	public static final String SEPARATOR_COMMA = ",";

	public static boolean isEmpty(Object str) {
		if (str == null) {
			return true;
		}

		if (str instanceof String) {
			// The four-letter text "null" counts as empty, so isEmpty("null") is true; objects of
			// other types, e.g. Integer 0, are never empty.
			if (((String) str).equals("null"))
				return true;
			if (((String) str).length() == 0) {
				return true;
			}
		} else if (str instanceof Map<?, ?>) {
			if (((Map<?, ?>) str).isEmpty()) {
				return true;
			}
		} else if (str instanceof Collection<?>) {
			if (((Collection<?>) str).isEmpty()) {
				return true;
			}
		} else if (str.getClass().isArray()) {
			if (Array.getLength(str) == 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNoEmpty(Object str) {
		return !isEmpty(str);
	}

	/**
	 * 字符串转换为list<Long>
	 */
	public static List<Long> str2Longs(String str, String sepa) {
		List<Long> res = null;
		if (null == sepa) {
			sepa = SEPARATOR_COMMA;
		}

		try {
			if (isNoEmpty(str)) {
				// split reads sepa as a regular expression and drops trailing empty pieces, so
				// "1,2," gives [1, 2] while ",1" yields an empty first piece.
				String[] temp = str.split(sepa);
				if (temp != null && temp.length > 0) {
					res = new ArrayList<Long>();
					for (String temps : temp) {
						// Any piece that is not a valid long, e.g. "a" in "1,a" or the empty
						// leading piece, makes the whole result null rather than a partial list.
						res.add(Long.valueOf(temps));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	/**
	 * list<Long>转换为字符串
	 */
	public static String longs2Str(List<Long> longs, String sepa) {
		String res = null;
		if (null == sepa) {
			sepa = SEPARATOR_COMMA;
		}

		try {
			if (isNoEmpty(longs)) {
				StringBuffer sb = new StringBuffer("");
				for (Long templ : longs) {
					sb.append(templ).append(sepa);
				}
				// Removes the trailing separator: [1, 2] with "," builds "1,2," and returns "1,2";
				// a null element appears as "null".
				res = sb.substring(0, sb.length() - sepa.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}

		return res;
	}

	/**
	 * 字符串转换为list<String>
	 */
	public static List<String> str2Strs(String str, String sepa) {
		List<String> res = null;
		if (null == sepa) {
			sepa = SEPARATOR_COMMA;
		}

		if (isNoEmpty(str)) {
			res = new ArrayList<String>();
			// Empty middle pieces are kept, so "a,,b" gives ["a", "", "b"].
			String[] temp = str.split(sepa);
			for (String temps : temp) {
				res.add(temps);
			}
		}

		return res;
	}

	/**
	 * list<String>转换为字符串
	 */
	public static String strs2Str(List<String> strs, String sepa) {
		String res = null;
		if (null == sepa) {
			sepa = SEPARATOR_COMMA;
		}

		if (isNoEmpty(strs)) {
			StringBuffer sb = new StringBuffer("");
			for (String temps : strs) {
				sb.append(temps).append(sepa);
			}
			// Removes the trailing separator: ["a", "b"] with ";" builds "a;b;" and returns "a;b".
			res = sb.substring(0, sb.length() - sepa.length());
		}

		return res;
	}

    /**
     * 获取简化的城市名称
     */
    public static String getSimpleCityName(String sourceStr) {
        String res = sourceStr;
        try {
            // A name ending in 市 loses that last character; a null source throws here and the
            // fixed fallback string is returned instead.
            if (sourceStr.endsWith("市")) {
                res = sourceStr.substring(0, sourceStr.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = "神秘区域";
        }
        return res;
    }
    
    /**
     * 获取异常的堆栈信息字符串
     */
    public static String getStackTrace(Throwable t) {  
        StringWriter sw = new StringWriter();  
        PrintWriter pw = new PrintWriter(sw);  
        try {  
            // The trace is written into the StringWriter and read before the writer is closed.
            t.printStackTrace(pw);  
            return sw.toString();  
        } finally {  
            pw.close();  
        }  
    }  
}
