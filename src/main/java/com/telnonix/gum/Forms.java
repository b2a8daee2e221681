/*
 * A single static check for form fields, with an optional debug log of each result.
 */
package com.telnonix.gum;

import com.telnonix.BurroDebug;

import org.nutz.lang.Strings;

/**
 * 表单校验
 */
public abstract class Forms {

	/**
	 * 不合法时返回 true：空白或整体不匹配 regex
	 */
	public static boolean disValid(String value, String regex) {
		boolean dis = Strings.isBlank(value) || !value.matches(regex);
		if (BurroDebug.gumsFormEable()) {
			// Logs validity, the inverse of the returned flag.
			BurroDebug.gumsForm(value + " ~ " + regex + " : " + !dis);
		}
		return dis;
	}
}
