/*
 * Holds one lazily created configuration whose configFile picks the server environment;
 * APPayGamePayAdapter compares it with APGlobalInfo.TestEnv to choose the sandbox URL.
 */
package com.vallaBex;

import com.vallaBex.tool.APGlobalInfo;

/**
 * 支付SDK配置：选择请求的服务器环境（测试、开发或线上）
 */
public class APUserConfig {
	private static APUserConfig sInstance = null;
	private String configFile = APGlobalInfo.ReleaseEnv;	// 当前使用线上环境
	
	public static APUserConfig getInstance() {
		if (sInstance == null) {
			sInstance = new APUserConfig();
		}
		return sInstance;
	}
	
	// 服务器环境：APGlobalInfo.TestEnv、DevEnv 或 ReleaseEnv
	public String getConfigFile() {
		return configFile;
	}
}
