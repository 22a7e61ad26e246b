package com.seltanor.util;

import android.os.Environment;

/**
 * <p>
 * 类说明:全局变量或常量存放类,仅供读取,不能修改
 */
public class MyConstant {
	// 公共的对应SD_CARD目录路径
	public static final String SD_CARD_DIR = Environment
			.getExternalStorageDirectory() + "";
	// 公共的专门存放文件的目录
	public static final String ROOT_DIR = SD_CARD_DIR + "/seltanor";
	// 公共相关数据的文件的目录-public
	public static final String PUBLIC_DATA_DIR = ROOT_DIR + "/public";
	// 广告显示View广告列表图片存放的目-adshowView
	public static final String AD_SHOW_VIEW = PUBLIC_DATA_DIR + "/adshowView";
	// 广告显示View广告关闭图片存放的目-closebt
	public static final String AD_SHOW_VIEW_CLOSE = PUBLIC_DATA_DIR + "/closebt";
	//SharePreferences中的key,存储数据的名称
	public static final String PREFS_NAME = "MyPrefsFile";
	//SharePreferences中的key,json数据版本号
	public static final String ADITEMLIST_VERSION_CODE = "aditemlist_version_code";
	//SharePreferences中的key,SDK相关信息
	public static final String STORE_INFO = "store_info";
	//SharePreferences中的key,初始化信息
	public static final String GUEST_INFO = "thefirstinfo";

}
