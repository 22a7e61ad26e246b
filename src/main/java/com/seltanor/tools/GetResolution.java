/*
 * Reads the default display's pixel width and height into a Resolution, then maps that width and
 * height to one of two AdSize values.
 */
package com.seltanor.tools;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.seltanor.bean.Resolution;
import com.seltanor.util.AdSize;

/**
 * <p>
 * 类说明:获取不同用户终端的分辨率
 */
public class GetResolution {
	/**
	 * 功能:获取屏幕分辨率(宽、高)。
	 * @param context
	 * @return
	 */
	public static Resolution setResolution(Context context) {
		Resolution reso=new Resolution();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		reso.setWidth(width);
		reso.setHeight(height);
		return reso;
	}
	/**
	 * 功能:根据宽、高返回相应的可用AdSize
	 * @param w
	 * @param h
	 * @return
	 */
	public static AdSize getResolution(int w,int h){
		// Only a screen at least 720 wide and 1280 tall gets the larger size. For example,
		// 800x1200 fails both tests and falls to the final else, giving SIZE_760x90.
		if(w < 720&&h < 1280){
			return AdSize.SIZE_760x90;
		}else if(720<=w &&1280<=h){
			return AdSize.SIZE_720x130;
		}else{
			return AdSize.SIZE_760x90;
		}
	}
}
