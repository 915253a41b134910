/*
 * Holds fixed endpoint strings for the pay center's server calls: a production set and a sandbox
 * set that repeats the same request paths on test hosts. Nothing here chooses between the two
 * sets, so each caller picks the constant for its environment. A few entries are format templates
 * that need an id filled in, and one carries its own query string.
 */
package com.vallaBex.network;

/**
 * All members are compile-time constant Strings, so their values are inlined into calling classes,
 * and a change here takes effect there only after those classes are recompiled.
 */
public class APUrlConf {
	/*********************** 属性 ***********************/
	//https://app.pay.qq.com/cgi-bin/app/get_user_information.cgi
	public static final String AP_GET_USER_INFO_URL = "https://app.pay.qq.com/cgi-bin/app/get_user_information.cgi";
	//https://app.pay.qq.com/cgi-bin/app/secure_sync_sid.cgi
	public static final String AP_SECURE_SYNC_SID_URL = "https://app.pay.qq.com/cgi-bin/app/secure_sync_sid.cgi";
	//https://app.pay.qq.com/cgi-bin/app/get_verify_image.cgi
	public static final String AP_VERYCODE_URL = "https://app.pay.qq.com/cgi-bin/app/get_verify_image.cgi";
	//https://app.pay.qq.com/cgi-bin/app/balance_query.cgi
	public static final String AP_BALANCE_QUERY_URL = "https://app.pay.qq.com/cgi-bin/app/balance_query.cgi";
	//https://app.pay.qq.com/cgi-bin/app/game_balance_query.cgi
	public static final String AP_GAME_BALANCE_URL = "https://app.pay.qq.com/cgi-bin/app/game_balance_query.cgi";
	//https://app.pay.qq.com/cgi-bin/app/get_account_tradeinfo.cgi
	public static final String AP_ACCT_TRADEINFO_URL = "https://app.pay.qq.com/cgi-bin/app/get_account_tradeinfo.cgi";
	//https://app.pay.qq.com/cgi-bin/app/game_trade_info.cgi
	public static final String AP_GAME_TRADEINFO_URL = "https://app.pay.qq.com/cgi-bin/app/game_trade_info.cgi";
	//https://api.unipay.qq.com/v1/r1/%s/app_save
	public static final String AP_PAYGAME_URL = "https://api.unipay.qq.com/v1/r1/%s/app_save";
	//https://app.pay.qq.com/cgi-bin/app/telecom_query.cgi
	public static final String AP_TELECOM_QRY_URL = "https://app.pay.qq.com/cgi-bin/app/telecom_query.cgi";
	//https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi
	public static final String AP_CFTPay_URL = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi";
	
	/**
	 * This constant and AP_SAVE_QBQD_URL hold the same value but are separate constants, so
	 * editing one does not change the other.
	 */
	public static final String AP_TENPAY_URL = "https://upayportal.qq.com/cgi-bin/uniform_pay3g.fcg";

	public static final String AP_SAVE_QBQD_URL = "https://upayportal.qq.com/cgi-bin/uniform_pay3g.fcg";


	/**
	 * The sandbox entries use the same cgi paths as their production counterparts, so switching
	 * environments means swapping each constant on its own.
	 */
	public static final String AP_SANDBOX_GET_USER_INFO_URL = "https://203.0.113.1/cgi-bin/app/get_user_information.cgi";
	public static final String AP_SANDBOX_SECURE_SYNC_SID_URL = "https://203.0.113.1/cgi-bin/app/secure_sync_sid.cgi";
	public static final String AP_SANDBOX_VERYCODE_URL = "https://203.0.113.1/cgi-bin/app/get_verify_image.cgi";
	public static final String AP_SANDBOX_BALANCE_QUERY_URL = "https://203.0.113.1/cgi-bin/app/balance_query.cgi";
	public static final String AP_SANDBOX_GAME_BALANCE_URL = "https://203.0.113.1/cgi-bin/app/game_balance_query.cgi";
	public static final String AP_SANDBOX_ACCT_TRADEINFO_URL = "https://203.0.113.1/cgi-bin/app/get_account_tradeinfo.cgi";
	public static final String AP_SANDBOX_GAME_TRADEINFO_URL = "https://203.0.113.1/cgi-bin/app/game_trade_info.cgi";
	/**
	 * Like AP_PAYGAME_URL, this is a template whose %s must be filled before use, e.g.
	 * String.format(AP_SANDBOX_PAYGAME_URL, id).
	 */
	public static final String AP_SANDBOX_PAYGAME_URL = "https://sandbox.api.unipay.qq.com/v1/r1/%s/app_save";
	public static final String AP_SANDBOX_TELECOM_QRY_URL = "https://sandbox.app.pay.qq.com/cgi-bin/app/telecom_query.cgi";
	
	public static final String AP_SANDBOX_SAVE_QBQD_URL = "https://203.0.113.2/cgi-bin/uniform_pay3g.fcg";
	
	/**
	 * This sandbox entry has no production counterpart here and reuses the telecom_query path.
	 */
	public static final String AP_SANDBOX_MESSAGE_CODE_URL = "https://10.128.13.15/cgi-bin/app/telecom_query.cgi";
	
	/**
	 * This entry and the sandbox one below share a path and differ only in host.
	 */
	public static final String AP_APP_INFO = "https://api.unipay.qq.com/cgi-bin/qz_buy_page.fcg";
	public static final String AP_SANDBOX_APP_INFO = "https://sandbox.api.unipay.qq.com/cgi-bin/qz_buy_page.fcg";
	
	/**
	 * Already carries a query string, so any further parameter must be appended with '&' rather
	 * than '?'.
	 */
	public static final String AP_PAY_CENTER_URL = "https://pay.qq.com/paycenter/index.shtml?cm=mobile";
}
