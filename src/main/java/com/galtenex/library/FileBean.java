/*
 * Holds a token JSON string, a style JSON string and a map of custom attributes, and renders them
 * as one string in toString. Four fixed fragments go before, between and after the three values.
 * Each fragment is computed once from an XOR-coded char array, interned, and kept in a static
 * field that all instances share.
 */
package com.galtenex.library;

import java.util.Map;

public class FileBean {

	private String tokenJSONString;
	private String styleJSONString;
	/**
	 * Appended through its own toString, so entry order follows the map's implementation.
	 */
	private Map<String, String> customAttributes;

	public String getTokenJSONString() {
		return tokenJSONString;
	}

	public void setTokenJSONString(String tokenJSONString) {
		this.tokenJSONString = tokenJSONString;
	}

	public String getStyleJSONString() {
		return styleJSONString;
	}

	public void setStyleJSONString(String styleJSONString) {
		this.styleJSONString = styleJSONString;
	}

	public Map<String, String> getCustomAttributes() {
		return customAttributes;
	}

	public void setCustomAttributes(Map<String, String> customAttributes) {
		this.customAttributes = customAttributes;
	}

	/**
	 * Filled lazily by toString and then reused. Null means not yet built.
	 */
	private static String openingFragment;
	private static String tokenSeparator;
	private static String styleSeparator;
	private static String closingFragment;

	@Override
	public String toString() {
		// Each char is derived by XOR from a seed constant or from an earlier char of the same
		// array, so each assignment must stay after the one it reads.
		if (openingFragment == null) {
			char[] anArray = new char[26];
			anArray[6] = (char) (0xfffff05e ^ 0xfffff03f);
			anArray[10] = (char) (anArray[6] ^ 0x15);
			anArray[15] = (char) (anArray[6] ^ 0x2b);
			anArray[16] = (char) (anArray[6] ^ 0x32);
			anArray[21] = (char) (anArray[16] ^ 0x21);
			anArray[14] = (char) (anArray[16] ^ 0x3d);
			anArray[4] = (char) (anArray[15] ^ 0x8);
			anArray[23] = (char) (anArray[6] ^ 0xf);
			anArray[3] = (char) (anArray[4] ^ 0x27);
			anArray[1] = (char) (anArray[16] ^ 0x3a);
			anArray[18] = (char) (anArray[6] ^ 0x2f);
			anArray[12] = (char) (anArray[4] ^ 0x29);
			anArray[8] = (char) (anArray[4] ^ 0x62);
			anArray[17] = (char) (anArray[18] ^ 0x1);
			anArray[19] = (char) (anArray[8] ^ 0x73);
			anArray[11] = (char) (anArray[21] ^ 0x1d);
			anArray[0] = (char) (anArray[18] ^ 0x8);
			anArray[5] = (char) (anArray[15] ^ 0x2f);
			anArray[9] = (char) (anArray[4] ^ 0x19);
			anArray[13] = (char) (anArray[1] ^ 0xc);
			anArray[22] = (char) (anArray[1] ^ 0x0);
			anArray[2] = (char) (anArray[10] ^ 0x18);
			anArray[20] = (char) (anArray[17] ^ 0x3b);
			anArray[24] = (char) (anArray[13] ^ 0x2);
			anArray[25] = (char) (anArray[1] ^ 0x54);
			anArray[7] = (char) (anArray[4] ^ 0x2c);
			openingFragment = new String(anArray).intern();
		}
		// The order is: opening fragment, token JSON, separator, style JSON, separator, custom
		// attributes, closing fragment. StringBuilder appends a null field as the text null.
		StringBuilder builtString = new StringBuilder(openingFragment);
		builtString.append(tokenJSONString);
		if (tokenSeparator == null) {
			char[] anArray = new char[18];
			anArray[8] = (char) (0xffffebfd ^ 0xffffebae);
			anArray[12] = (char) (anArray[8] ^ 0x27);
			anArray[11] = (char) (anArray[12] ^ 0x27);
			anArray[4] = (char) (anArray[11] ^ 0x2a);
			anArray[14] = (char) (anArray[12] ^ 0x1d);
			anArray[13] = (char) (anArray[14] ^ 0x1b);
			anArray[5] = (char) (anArray[11] ^ 0x3f);
			anArray[1] = (char) (anArray[8] ^ 0x73);
			anArray[7] = (char) (anArray[1] ^ 0x6a);
			anArray[10] = (char) (anArray[12] ^ 0x3a);
			anArray[16] = (char) (anArray[13] ^ 0x15);
			anArray[17] = (char) (anArray[1] ^ 0x1d);
			anArray[2] = (char) (anArray[16] ^ 0x14);
			anArray[9] = (char) (anArray[1] ^ 0x6f);
			anArray[6] = (char) (anArray[12] ^ 0x11);
			anArray[15] = (char) (anArray[17] ^ 0x53);
			anArray[3] = (char) (anArray[7] ^ 0x3e);
			anArray[0] = (char) (anArray[3] ^ 0x58);
			tokenSeparator = new String(anArray).intern();
		}
		builtString.append(tokenSeparator);
		builtString.append(styleJSONString);
		if (styleSeparator == null) {
			char[] anArray = new char[19];
			anArray[12] = (char) (0xffff95c0 ^ 0xffff95a9);
			anArray[16] = (char) (anArray[12] ^ 0xc);
			anArray[8] = (char) (anArray[16] ^ 0x24);
			anArray[10] = (char) (anArray[12] ^ 0x1d);
			anArray[6] = (char) (anArray[8] ^ 0x2e);
			anArray[11] = (char) (anArray[8] ^ 0x33);
			anArray[0] = (char) (anArray[10] ^ 0x58);
			anArray[5] = (char) (anArray[12] ^ 0x1d);
			anArray[18] = (char) (anArray[11] ^ 0x4f);
			anArray[3] = (char) (anArray[18] ^ 0x48);
			anArray[7] = (char) (anArray[8] ^ 0x2c);
			anArray[9] = (char) (anArray[11] ^ 0x6);
			anArray[17] = (char) (anArray[10] ^ 0x7);
			anArray[13] = (char) (anArray[12] ^ 0xb);
			anArray[1] = (char) (anArray[5] ^ 0x54);
			anArray[15] = (char) (anArray[11] ^ 0x6);
			anArray[4] = (char) (anArray[1] ^ 0x53);
			anArray[14] = (char) (anArray[16] ^ 0x10);
			anArray[2] = (char) (anArray[6] ^ 0xc);
			styleSeparator = new String(anArray).intern();
		}
		builtString.append(styleSeparator);
		// Uses the map's toString, which for the standard map classes gives a form such as {a=1,
		// b=2}, not JSON.
		builtString.append(customAttributes);
		// A single character, built the same way as the other fragments.
		if (closingFragment == null) {
			char[] anArray = new char[1];
			anArray[0] = (char) (0xffff8c99 ^ 0xffff8cc4);
			closingFragment = new String(anArray).intern();
		}
		builtString.append(closingFragment);

		return builtString.toString();
	}
}
