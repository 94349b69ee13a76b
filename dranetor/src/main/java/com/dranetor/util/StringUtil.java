package com.dranetor.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * String Utilities Class<p>
 *
 *
 */
public class StringUtil {
	public static final String COPYRIGHT =
		"Licensed Material - Property of Examplar 5724-E46 " +
		"(c) Copyright Examplar Ltd. 1998, 2003.  All rights reserved.  " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Examplar Ltd.";

/**
 * The <code>replace</code> method replaces all occurances of
 * <code>search</code> with <code>replace</code> on the string <code>
 * string</code>.<p>
 *
 * @param   string String to operate on.
 * @param   search String to search for.
 * @param   replace String to replace occurrence of search with.
 * @return  The result of the replacement.
 */
	static public String replace(String string, String search, String replace) {
		// search must not be empty, since indexOf("") always matches at 0. Text that has already
		// been replaced is never scanned again. For example, replacing "ab" with "b" in "aab"
		// gives "ab".
		String myString = string;
		String retValue = "";
		int index;
		int indexOf;

		while ((indexOf = myString.indexOf(search)) != -1) {
			retValue += myString.substring(0, indexOf) + replace;
			index = indexOf + search.length();
			myString = myString.substring(index);
		}

		if (myString.length() > 0) retValue += myString;
		return retValue;
	}

	/**
	 * The <code>replaceEx</code> method replaces all occurances of
	 * <code>oldString</code> with <code>newString</code> on the string <code>
	 * string</code>.<p>
	 *
	 * @param   string String to operate on.
	 * @param   oldString String to search for.
	 * @param   newString String to replace occurrence of oldString with.
	 * @return  The result of the replacement.
	 */
	static public String replaceEx(String string, String oldString, String newString) {
		// Unlike replace, this rescans from the start after every change. Replacing "ab" with "b"
		// in "aab" therefore gives "b". newString must not contain oldString, or the loop never
		// ends.
		if (string == null) return null;

		int index = 0;
		while((index = string.indexOf(oldString)) != -1) {
			StringBuffer buffer = new StringBuffer(string);
			buffer.replace(index, index + oldString.length(), newString);
			string = buffer.toString();
		}
		return string;
	}

	/**
	 * The <code>replaceEx</code> method replaces all occurances of
	 * <code>key</code> with <code>value</code> on the string <code>
	 * string</code>.  Both key and value come from properties.<p>
	 *
	 * @param   string String to operate on.
	 * @param   properties Properties where all of keys will be
	 *			replaced with their respective values.
	 * @return  The result of the replacement.
	 */
	static public String replaceEx(String string, Properties properties) {

		// Properties are applied in enumeration order, which Properties does not fix. Each later
		// replacement sees the output of the earlier ones.
		Enumeration e = properties.propertyNames();
		while(e.hasMoreElements()) {
			String name = (String)e.nextElement();
			String value = properties.getProperty(name);
			string = replaceEx(string, name, value);
		}
		return string;
	}

	/**
	 * The <code>replaceIgnoreQuotes</code> method replaces all occurances of
	 * <code>search</code> with <code>replace</code> on the string <code>
	 * string</code>, while ignoring occurances between single quotes.<p>
	 *
	 * e.g. replacing "a" with "b" in "a = 'a = b'" gives "b = 'a = b'"
	 *
	 * @param   constraint String to operate on.
	 * @param   search String to search for.
	 * @param   replace String to replace occurrence of search with.
	 * @return  The result of the replacement.
	 */
	static public String replaceIgnoreQuotes(String constraint, String search, String replace) {
		if(constraint == null) return null;
		// With returnDelims set, each quote arrives as its own token, so text between a pair of
		// quotes is copied unchanged.
		StringTokenizer st = new StringTokenizer(constraint, "'", true);
		StringBuffer sb = new StringBuffer("");

		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals("'")) {
				sb.append(token);	// first '
				// An unmatched quote at the end makes nextToken throw NoSuchElementException.
				String quoted = st.nextToken();
				sb.append(quoted);
				if (!quoted.equals("'")) {	// an empty '' is already closed
					sb.append(st.nextToken());	// last '
				}
			} else {
				sb.append(replaceEx(token, search, replace));
			}

		}
		return sb.toString();
	}

	/**
	 * This method is to replace an area in a string by another string with the provided parameters.
	 * @param givenString The string to operate on.
	 * @param arg The arg string used to identify the upper/lower bound.
	 * @param replacingArg The string being used to replace the area between the bounds.
	 *  E.g. givenString = "The xxxHello yyywork."  arg = "xxx#yyy"  and replacingArg="a#"
	 *	    Result: "The aHello work."
	 */
	public static String hashedReplace(String givenString, String arg, String replacingArg) {
 		// arg must contain '#'. The part before it is the opening bound and the part after it is
 		// the closing bound.
 		String firstArg = arg.substring(0, arg.indexOf('#'));
		String lastArg = arg.substring(arg.indexOf('#') + 1);
        int startAt = 0;
		String subString = "";
		while ((startAt = givenString.indexOf(firstArg, startAt)) != -1) {
			int foundAt;
			if ((foundAt = givenString.indexOf(lastArg, startAt + firstArg.length())) != -1) {
				subString = givenString.substring(startAt + firstArg.length(), foundAt);
				String subArg = firstArg + subString + lastArg;
				// The enclosed text takes the place of '#'. In the example above, "Hello " inside
				// "a#" becomes "aHello ".
				String subReplace = replace(replacingArg,"#",subString);
				// Every occurrence of this whole bounded span is replaced, not only the one found
				// here.
				int prefixLength = replace(givenString.substring(0, startAt), subArg, subReplace).length();
				givenString = replace(givenString, subArg, subReplace);
				startAt = prefixLength + subReplace.length();
			} else {
				break;	// no closing bound after this point
			}
		}
		return givenString;
    }


/**
 * The <code>optimize</code> method replaces every run of spaces
 * with a single space, so only one space can exist between 2 words.
 * A leading or trailing run of spaces is kept as one space.<p>
 *
 * E.g. &nbsp;&nbsp;Hello &nbsp;&nbsp;&nbsp;&nbsp;is &nbsp;&nbsp;a string &nbsp;<br>
 *
 * @param   string String to operate on.
 * @return  The result of optimization as described above.
 */
	public static String optimize(String string) {
		if (string.length() == 0) {
			return "";
		}

		StringBuffer buffer = new StringBuffer();
		// Only the space character counts as a separator; tabs and newlines are kept inside words.
		StringTokenizer tokenizer = new StringTokenizer(string, " ");
		int size;

		if (string.charAt(0) == ' ') buffer.append(' ');
		size = tokenizer.countTokens();

		// A string made only of spaces collapses to a single space.
		if (size == 0) return " ";
		for (int i=0; i < size; i++) {
			buffer.append(tokenizer.nextToken());
			if (i != size - 1) buffer.append(" ");
		}

		if (string.charAt(string.length() - 1) == ' ')  buffer.append(' ');

		return buffer.toString();
	}

}
