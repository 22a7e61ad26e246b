/*
 * A cache hit is decoded at once on the calling thread. A miss starts a new thread for each call,
 * which fetches through ConnectionStreamTool, creates the cache folder, writes the bytes and posts
 * the decode to the view's thread, so the image appears only when that post runs. A null stream or
 * any exception leaves the view unchanged and only prints the trace.
 */
package com.seltanor.netimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.seltanor.tools.ConnectionStreamTool;
import com.seltanor.tools.StreamTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * <p>
 * 类说明:显示网络图片的ImageView,图片缓存为 dir/文件名(url最后一个'/'之后的部分)
 */
public class NetImageView extends ImageView {

	public NetImageView(Context context) {
		super(context);
	}

	/**
	 * 功能:显示url对应的图片,有缓存时直接显示,否则在后台下载到缓存后显示
	 * @param url 图片地址
	 * @param dir 缓存目录
	 */
	public void setImageUrl(final String url, String dir) {
		final File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		// 空文件不算缓存(宿主解码不存在的文件时可能留下空文件)
		if (file.length() > 0) {
			setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new ConnectionStreamTool().getInputStreamFromConn(new URL(url));
					if (is == null) {
						return;
					}
					byte[] image = StreamTool.readStream(is);
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(image);
					fos.close();
					post(new Runnable() {
						public void run() {
							setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
