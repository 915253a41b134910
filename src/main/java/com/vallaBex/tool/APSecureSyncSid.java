/*
 * Encrypts skey once, at construction, with a key picked at random from APGlobalInfo.sAppAesKeys.
 * getKey gives that key's index and getPid gives the hex ciphertext, which is null if encryption
 * failed.
 */
package com.vallaBex.tool;

import java.util.Random;

/**
 * skey 的 "game" 加密：从 APGlobalInfo.sAppAesKeys 中随机取一个密钥做AES加密，
 * 密钥的序号作为 sec 发给服务器
 */
public class APSecureSyncSid {
	private int key;		// 密钥序号
	private String pid;		// 加密后的skey
	
	public APSecureSyncSid(String skey) {
		key = new Random().nextInt(APGlobalInfo.sAppAesKeys.length);
		pid = APToolAES.doEncode(skey, APGlobalInfo.sAppAesKeys[key]);
	}
	
	public int getKey() {
		return key;
	}
	
	public String getPid() {
		return pid;
	}
}
