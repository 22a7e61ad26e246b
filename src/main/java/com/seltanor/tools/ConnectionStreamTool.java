package com.seltanor.tools;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * <p>
 * 类说明:可以允许重新连接和超时的连接源
 */
public class ConnectionStreamTool {
	// 重新连接的最大次数
	public int REQUEST_MAX_TIMES = 4;
	// 重新连接的时间间隔
	public int intervaltime = 5000;//该时间以毫秒为单位,5秒重新链接
	// 当前连接的次数
	private int current = 0;
	// 读取的得到文件的长度
	private int length;
	// 是否获取文件流的长度
	private boolean isNeedLength = false;
	// 设置读取超时的时间单位秒
	public int readTimeOutSeconds = 20;

	// 获取长度
	public int getLength() {

		// Holds the content length of the last 200 response. HttpURLConnection reports -1 when the
		// length is unknown.
		return length;
	}
	/**
	 * 功能:根据传递过来的URL地址获取连接流
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public InputStream getInputStreamFromConn(URL url) throws Exception {
			// Returns the stream on 200 and null on 404. Any other code goes through reConnect.
			// Exceptions from the request or a retry are printed and give null. Only
			// openConnection failures propagate.
			InputStream is = null;
		// 得到连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置连接超时的时间
		conn.setConnectTimeout(10000);// 10秒
		// 设置时能够读取的时间
		conn.setReadTimeout(readTimeOutSeconds * 1000);// readTimeOutSeconds
														// 秒
		conn.setRequestMethod("GET");
		// 打开读取
		conn.getDoInput();
		// getResponseCode sends the GET. Connect waits up to 10 s and read up to
		// readTimeOutSeconds.
		try {
			int code = conn.getResponseCode();
			// 200读成功
			if (code == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				if (isNeedLength) {
					length = conn.getContentLength();
				}
				// 获得文件的长度
				length = conn.getContentLength();
				// 当返回是为空的时候说明链接有问题，所以要重新链接
				if (is == null) {
					is = reConnect(url);
				}
			} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				conn.disconnect();
				is = null;
			} else {
				// 如果失败就隔一定的时间重新链接
				conn.disconnect();
				is = reConnect(url);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException ei) {
			ei.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * 功能:重新链接URL资源
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public InputStream reConnect(URL url) throws Exception {
		// current counts this instance's retries; each request makes its own instance, so each gets
		// REQUEST_MAX_TIMES retries. Each retry blocks the calling thread for intervaltime. With
		// the defaults that is at most 4 x (5 s + 10 s + 20 s) before giving up with null.
		InputStream is = null;
		// 尝试重新链接几次
		if (current < REQUEST_MAX_TIMES) {
			// 等候一段时间再获取文件流
			Thread.sleep(intervaltime);
			current += 1;
			is = getInputStreamFromConn(url);
		}
		return is;
	}
	/**
	 * 功能:打印消息
	 * @param tag
	 * @param err
	 */
	public static void print(String tag, String err) {
		Log.d(tag, err);// 错误消息
	}
	/**
	 * 功能:是否需要获取长度
	 * @return
	 */
	public boolean isNeedLength() {
		return isNeedLength;
	}
	/**
	 * 功能:设置需要的参数
	 * @param isNeedLength
	 */
	public void setNeedLength(boolean isNeedLength) {
		this.isNeedLength = isNeedLength;
	}
}
