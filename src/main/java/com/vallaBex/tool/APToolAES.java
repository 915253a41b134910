/*
 * Encrypts UTF-8 text with AES/ECB/PKCS5Padding and writes the result as lowercase hex. The key's
 * UTF-8 bytes must number 16, 24 or 32; any failure returns null.
 */
package com.vallaBex.tool;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class APToolAES {
	/**
	 * AES加密
	 * @param src 明文
	 * @param key 16位密钥
	 * @return 密文的十六进制串，失败返回null
	 */
	public static String doEncode(String src, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			StringBuilder sb = new StringBuilder();
			// Padding rounds up to whole 16-byte blocks, so 5 input bytes give 32 hex characters
			// and 16 give 64.
			for (byte b : cipher.doFinal(src.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
