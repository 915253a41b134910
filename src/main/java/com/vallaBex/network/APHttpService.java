/*
 * Sends one form-encoded POST request on its own thread and reports the outcome to an
 * APHttpOperation callback. The constructor does all preparation: it parses the URL and encodes
 * the map into body bytes. run, started through Thread.start, connects, writes the body, reads the
 * reply and calls receiveSuccess or receiveFailure with URL_ERROR, TRANS_ERROR or RECEIVE_NULL, on
 * this worker thread rather than the UI thread. The static CONNECTING flag is shared by every
 * instance and is set while a request is in progress.
 */
package com.vallaBex.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class APHttpService extends Thread {	
	/*********************** 属性 ***********************/
	public static boolean CONNECTING = false;							// 标记有 数据请求业务正在连接
	public static int URL_ERROR = 1;									// 请求地址解析失败
	public static int TRANS_ERROR = 2;									// 请求过程失败
	public static int RECEIVE_NULL = 3;									// 回包数据为空
	public static String T = "4";
	public static String SRC = "5";
	
	private APHttpOperation operation;									// 操作方法
	private URL url;													// 请求URL地址
	private byte[] sendData;											// 提交数据
	
	/*********************** 方法 ***********************/
	// 以POST方式发送
	public APHttpService(APHttpOperation operation, String url, Map<String, String> data) throws
																		UnsupportedEncodingException {
		Map<String, String> sendData = data;
		if (data == null) {
			// A null map produces an empty request body.
			sendData = new HashMap<String, String>();
		}
		
		this.operation = operation;
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			// url 留空，由 run 回报 URL_ERROR
		}
		
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sendData.entrySet()) {
			// Only values are URL-encoded as UTF-8, and keys are appended unchanged. For example,
			// {uin=1, amt=a b} gives uin=1&amt=a+b, in the map's iteration order. A null value
			// makes URLEncoder.encode throw a NullPointerException out of the constructor.
			sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
		}
		if (sb.length() > 0) {
			// Removes the trailing '&' left by the loop; an empty body stays empty.
			sb.deleteCharAt(sb.length() - 1);
		}
		
		this.sendData = sb.toString().getBytes();
	}
	
	// 提交数据
	public void run() {
		if (url != null) {
			DataOutputStream outStream = null;
			InputStreamReader inStream = null;
			HttpURLConnection conn = null;
			String resInfo = "";
			try {
				CONNECTING = true;
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				
				conn.setRequestProperty("Charset", "UTF-8");
				// The length must match the byte array written below, which it does because both
				// come from sendData.
				conn.setRequestProperty("Content-Length", String.valueOf(sendData.length));
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// 超时时间为6秒
				conn.setConnectTimeout(6000);
				conn.setReadTimeout(6000);
				
				conn.connect();
				outStream = new DataOutputStream(conn.getOutputStream());
				outStream.write(sendData);
				outStream.flush();
				outStream.close();
				
				// Blocks until the response headers arrive. Only 200 counts as success; any other
				// status, including another 2xx code, is reported as TRANS_ERROR.
				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					CONNECTING = false;
					inStream = new InputStreamReader(conn.getInputStream());
					BufferedReader buffer = new BufferedReader(inStream);
					String tmpStr;
					// 读取输出流，得到返回值
					while ((tmpStr = buffer.readLine()) != null) {
						resInfo += tmpStr;
					}
					inStream.close();
					
					conn.disconnect();
					
					Log.e("APapHttpResultInfo", resInfo);
					if (!resInfo.isEmpty()) {
						operation.receiveSuccess(resInfo);
					} else {
						// A 200 response with an empty body is reported as RECEIVE_NULL rather
						// than as success.
						operation.receiveFailure(APHttpService.RECEIVE_NULL);
					}
				} else {
					CONNECTING = false;
					conn.disconnect();
					operation.receiveFailure(APHttpService.TRANS_ERROR);
					
					Log.e("APapHttpResponseCode", String.valueOf(responseCode));
				}
			} catch (Exception e) {
				// Any exception lands here, including a timeout or one thrown by receiveSuccess
				// itself, so a failing success handler is followed by a TRANS_ERROR callback.
				CONNECTING = false;
				Log.e("APapHttpResponseThrowExpection", e.toString());
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				operation.receiveFailure(APHttpService.TRANS_ERROR);
			}
		} else {
			operation.receiveFailure(APHttpService.URL_ERROR);
		}
	}
}
