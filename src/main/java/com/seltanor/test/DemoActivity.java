/*
 * Shows a demo screen that measures the display, picks an ad size from those dimensions, creates
 * an AdView and adds it to the ad_layout container. When paused, it posts message type 2 to
 * whatever handler is registered under the adviewHandler key in HandlerManager. If no handler is
 * registered, that message is silently dropped. The other lifecycle methods only call through to
 * Activity.
 */
package com.seltanor.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.seltanor.tools.GetResolution;
import com.seltanor.tools.HandlerManager;
import com.seltanor.util.AdSize;
import com.seltanor.view.AdView;

public class DemoActivity extends Activity {
	private AdView adView;//广告View
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局View(与平常相同)
		setContentView(R.layout.demo);
		
		//获取屏幕分辨率(用来获取广告图片)
		int w = GetResolution.setResolution(DemoActivity.this).getWidth();//手机屏幕的宽
		// Each setResolution call builds a fresh Resolution from the default display.
		int h = GetResolution.setResolution(DemoActivity.this).getHeight();//手机屏幕的高
		// For example, a 720x1280 screen yields SIZE_720x130.
		AdSize adSize = GetResolution.getResolution(w, h);//根据手机分辨率选择适合的广告设置，1️⃣.默认获取低分辨率(width:760 height:90)
															//2️⃣.获取高分辨率(width:720 height:130)
		RelativeLayout adLayout = findViewById(R.id.ad_layout);//添加广告View的容器
		//创建一个广告View(只需new一下就OK啦！！！)
		adView = new AdView(DemoActivity.this, adSize, false);
		//然后开发者只需把这个广告View添加到你的需要显示的位置就OK啦！！！
		adLayout.addView(adView);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//当这个View绑定的Activity onPause的时候给他个提醒，不要再继续设置图片了
		HandlerManager.sendMessage(HandlerManager.adviewHandler, 2);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
