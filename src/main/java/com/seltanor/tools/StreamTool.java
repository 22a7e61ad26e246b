/*
 * Copies a stream to its end into a byte array in 1024-byte chunks, then closes it; an empty
 * stream gives an empty array.
 */
package com.seltanor.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * <p>
 * 类说明:读取输入流
 */
public class StreamTool {
	/**
	 * 功能:读取流中的全部数据
	 */
	public static byte[] readStream(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}
}
