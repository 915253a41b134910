/*
 * Hashes bytes with MD5 and writes each of the 16 digest bytes as two lowercase hex digits, 32
 * characters in all; b & 0xff turns byte -1 into "ff".
 */
package com.vallaBex.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class APMD5 {
	// 小写十六进制的MD5
	public static String toMd5(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
