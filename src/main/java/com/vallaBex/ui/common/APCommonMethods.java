/*
 * Pads uin with '0' to 16 characters or cuts it to its first 16, so "12345" becomes
 * "1234500000000000".
 */
package com.vallaBex.ui.common;

public class APCommonMethods {
	/**
	 * "acct" 加密用的16位AES密钥：uin 右补 '0' 到16位
	 */
	public static String reKey(String uin) {
		StringBuilder key = new StringBuilder(uin);
		while (key.length() < 16) {
			key.append('0');
		}
		return key.substring(0, 16);
	}
}
