/*
 * String checks that treat null, "" and whitespace-only text such as "  " all as empty.
 */
package com.talvemex.fqgamesdk.utils;

import java.text.DecimalFormat;

public class StringUtils
{

	static
	{
		new DecimalFormat("#.0000");
	}

	public static boolean isEmpty(String str)
	{
		return isBlank(str);
	}

	public static boolean isBlank(String str)
	{
		return str == null || str.trim().equals("");
	}

}
