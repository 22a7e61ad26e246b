/*
 * Parses ad-server JSON with org.json. The input is a status flag with error fields when it is
 * false, plus a data array whose entries each carry promotion_id, image_src and link. Each ad
 * entry becomes an AdItem holding those three strings. Each method reports a parse error by
 * printing the stack trace and returning null, so callers must check for null.
 */
package com.seltanor.util;

import com.seltanor.bean.AdItem;
import com.seltanor.bean.AdStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类说明:解析json数据的工具类
 */
public class JSONUtils {
	/**
	 * 功能:从data--》promotion_id获取广告信息。
	 * 
	 * @param response
	 *            :json格式的响应数据
	 * @param index
	 *            :json格式的广告列表中指定要展示的广告索引。
	 * @return adItem:广告项,解析失败返回null
	 *         <p>
	 *         解析json数据{"status":true, "data":[{"promotion_id": 100110, "image_src":
	 *         "\/images.example\/app\/2013032210173233740233903.jpg",
	 *         "link": "http:\/\/www.baidu.com"}]}
	 */
	public static AdItem getAdItem(String response, int index) {
		AdItem adItem = new AdItem();
		// An index outside the data array, a missing key or invalid JSON all end in the catch and
		// return null. For example, index 1 on the one-element sample fails.
		try {
			// 将整个响应的json数据封装到json中
			JSONObject json = new JSONObject(response);
			// 先获取json中的data对应的json数组(即广告列表)。
			JSONArray jsonarrays = json.getJSONArray("data");
			// 在json数组中获添加要展示的广告
			JSONObject object = jsonarrays.getJSONObject(index);
			// 在object中获取promotion_id
			final String promotion_id = object.getString("promotion_id");
			// getString also accepts a number and returns its text, so promotion_id 100110 is
			// stored as "100110".
			adItem.setPromotion_id(promotion_id);// 设置此广告的 ID
			// 获取此广告的图片路径源
			final String image = object.getString("image_src");
			adItem.setImage_src(image);// 设置此广告的图片路径源
			// 获取此广告对应的链接源
			final String info_link = object.getString("link");
			adItem.setLink(info_link);// 设置此广告对应的链接源
			return adItem;
		} catch (Exception je) {
			je.printStackTrace();
		}
		return null;
	}
	/**
	 * 功能:解析Status状态
	 * 
	 * @param response
	 * @return status:状态
	 */
	public static AdStatus getStatus(String response) {
		AdStatus adstatus = new AdStatus();
		try {
			// 拿到当前json数据
			JSONObject json = new JSONObject(response);
			boolean status = json.getBoolean("status");
			// A true status leaves the AdStatus error fields unset.
			if (status) {
				adstatus.setStatus(status);
			} else {
				// A false status needs both err_code and err_msg present; if either is missing,
				// the result is null even though the status itself was read.
				String err_code = json.getString("err_code");
				String err_msg = json.getString("err_msg");
				adstatus.setStatus(status);
				adstatus.setErr_code(err_code);
				adstatus.setErr_msg(err_msg);
			}
			return adstatus;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 功能:解析返回的json数据获取广告项(包含adItem参数的ArrayList), 得到数据数据集合
	 * @param response
	 * @return adItemss
	 */
	public static ArrayList<AdItem> getAdItemss(String response) {
		// An entry missing any of the three keys discards the whole list and returns null, while
		// an empty data array gives an empty list.
		try {
			// 将整个响应的json数据封装到json中
			JSONObject json = new JSONObject(response);
			// 先获取json中的data对应的json数组(即广告列表)。
			JSONArray jsonarrays = json.getJSONArray("data");
			// 创建一个ArrayList<AdItem>数组用于存放解析返回的json数据
			ArrayList<AdItem> adItemss = new ArrayList<AdItem>();
			// 在json数组中获取多个广告
			for (int i = 0; i < jsonarrays.length(); i++) {
				// 每循环到一个广告,就 实例化一次AdItem,即数据量=广告的个数
				AdItem adItem = new AdItem();
				JSONObject object = jsonarrays.getJSONObject(i);
				// 在object中获取promotion_id
				final String promotion_id = object.getString("promotion_id");
				adItem.setPromotion_id(promotion_id);// 设置此广告的 ID
				// 获取此广告的图片路径源
				final String image = object.getString("image_src");
				adItem.setImage_src(image);// 设置此广告的图片路径源
				// 获取此广告对应的链接源
				final String info_link = object.getString("link");
				adItem.setLink(info_link);// 设置此广告对应的链接源
				// 讲广告(包含promotion_id,image_src,以及link)存入数组
				adItemss.add(adItem);
			}
			return adItemss;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
