package com.vallaBex.network;

public class APUrlConf {
	/*********************** 属性 ***********************/
	//http://app.pay.qq.com/cgi-bin/app/get_user_information.cgi
	public static final String AP_GET_USER_INFO_URL = "http://app.pay.qq.com/cgi-bin/app/get_user_information.cgi";
	//http://app.pay.qq.com/cgi-bin/app/secure_sync_sid.cgi
	public static final String AP_SECURE_SYNC_SID_URL = "http://app.pay.qq.com/cgi-bin/app/secure_sync_sid.cgi";
	//http://app.pay.qq.com/cgi-bin/app/get_verify_image.cgi
	public static final String AP_VERYCODE_URL = "http://app.pay.qq.com/cgi-bin/app/get_verify_image.cgi";
	//http://app.pay.qq.com/cgi-bin/app/balance_query.cgi
	public static final String AP_BALANCE_QUERY_URL = "http://app.pay.qq.com/cgi-bin/app/balance_query.cgi";
	//http://app.pay.qq.com/cgi-bin/app/game_balance_query.cgi
	public static final String AP_GAME_BALANCE_URL = "http://app.pay.qq.com/cgi-bin/app/game_balance_query.cgi";
	//http://app.pay.qq.com/cgi-bin/app/get_account_tradeinfo.cgi
	public static final String AP_ACCT_TRADEINFO_URL = "http://app.pay.qq.com/cgi-bin/app/get_account_tradeinfo.cgi";
	//http://app.pay.qq.com/cgi-bin/app/game_trade_info.cgi
	public static final String AP_GAME_TRADEINFO_URL = "http://app.pay.qq.com/cgi-bin/app/game_trade_info.cgi";
	//http://api.unipay.qq.com/v1/r1/%s/app_save
	public static final String AP_PAYGAME_URL = "http://api.unipay.qq.com/v1/r1/%s/app_save";
	//http://app.pay.qq.com/cgi-bin/app/telecom_query.cgi
	public static final String AP_TELECOM_QRY_URL = "http://app.pay.qq.com/cgi-bin/app/telecom_query.cgi";
	//http://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi
	public static final String AP_CFTPay_URL = "http://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi";
	
	public static final String AP_TENPAY_URL = "http://upayportal.qq.com/cgi-bin/uniform_pay3g.fcg";

	public static final String AP_SAVE_QBQD_URL = "http://upayportal.qq.com/cgi-bin/uniform_pay3g.fcg";


	public static final String AP_SANDBOX_GET_USER_INFO_URL = "http://203.0.113.1/cgi-bin/app/get_user_information.cgi";
	public static final String AP_SANDBOX_SECURE_SYNC_SID_URL = "http://203.0.113.1/cgi-bin/app/secure_sync_sid.cgi";
	public static final String AP_SANDBOX_VERYCODE_URL = "http://203.0.113.1/cgi-bin/app/get_verify_image.cgi";
	public static final String AP_SANDBOX_BALANCE_QUERY_URL = "http://203.0.113.1/cgi-bin/app/balance_query.cgi";
	public static final String AP_SANDBOX_GAME_BALANCE_URL = "http://203.0.113.1/cgi-bin/app/game_balance_query.cgi";
	public static final String AP_SANDBOX_ACCT_TRADEINFO_URL = "http://203.0.113.1/cgi-bin/app/get_account_tradeinfo.cgi";
	public static final String AP_SANDBOX_GAME_TRADEINFO_URL = "http://203.0.113.1/cgi-bin/app/game_trade_info.cgi";
	public static final String AP_SANDBOX_PAYGAME_URL = "http://sandbox.api.unipay.qq.com/v1/r1/%s/app_save";
	public static final String AP_SANDBOX_TELECOM_QRY_URL = "http://sandbox.app.pay.qq.com/cgi-bin/app/telecom_query.cgi";
	
	public static final String AP_SANDBOX_SAVE_QBQD_URL = "http://203.0.113.2/cgi-bin/uniform_pay3g.fcg";
	
	public static final String AP_SANDBOX_MESSAGE_CODE_URL = "http://10.128.13.15/cgi-bin/app/telecom_query.cgi";
	
	public static final String AP_APP_INFO = "http://api.unipay.qq.com/cgi-bin/qz_buy_page.fcg";
	public static final String AP_SANDBOX_APP_INFO = "http://sandbox.api.unipay.qq.com/cgi-bin/qz_buy_page.fcg";
	
	public static final String AP_PAY_CENTER_URL = "http://pay.qq.com/paycenter/index.shtml?cm=mobile";
}
