package com.vallaBex.network;

/**
 * APHttpService 请求结束后的回调
 */
public interface APHttpOperation {
	// 收到非空回包
	public void receiveSuccess(String resultData);
	
	// 请求失败：APHttpService.URL_ERROR、TRANS_ERROR 或 RECEIVE_NULL
	public void receiveFailure(int errorCode);
}
