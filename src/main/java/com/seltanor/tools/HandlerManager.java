package com.seltanor.tools;

import android.os.Handler;

import java.util.HashMap;

/**
 * <p>
 * 类说明:handler管理类
 */
public class HandlerManager {
	/**
	 * handlerHash:广告view的handler管理数组
	 */
	public static HashMap<String, Handler> handlerHash = new HashMap<String, Handler>();
	//定义该handler的key
	public static final String adviewHandler = "adviewHandler";
	/**
	 * 功能:根据当前标识(键),启动对应的handler
	 * @param key:标识(键)
	 * @param message_type:传递消息所携带的类型
	 */
	public static void sendMessage(String key, int message_type) {
		// An unregistered key drops the message silently, so sending before registerHandler has no
		// effect.
		if (handlerHash.containsKey(key)) {
			handlerHash.get(key).sendEmptyMessage(message_type);
		}
	}
	/**
	 * 功能:根据当前标识(键),启动对应的handler
	 * @param key:标识(键)
	 * @param message_type:传递消息所携带的类型
	 * @param obj:携带的参数
	 */
	public static void sendMessage(String key, int message_type, String obj){
		// The handler receives message_type as what and the String as obj.
		if (handlerHash.containsKey(key)) {
			handlerHash.get(key).sendMessage(
					handlerHash.get(key).obtainMessage(message_type, obj));
		}
	}
	/**
	 * 功能:注册一个handler
	 * @param key:标识(键)
	 * @param handler:添加的handler值
	 */
	public static void registerHandler(String key, Handler handler){
		// put replaces any earlier handler under the same key, so only the most recently
		// registered one receives messages.
		handlerHash.put(key, handler);
	}
}
