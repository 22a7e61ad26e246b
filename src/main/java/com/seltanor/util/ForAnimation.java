/*
 * Builds alpha, rotate, scale and translate animations into shared static fields, each lasting
 * 1000 ms and playing once. Every method overwrites those fields, so callers read them right after
 * the call, before another call replaces them. Only uptodownAnimation creates a new animationSet
 * and fills it; the other methods leave animationSet untouched.
 */
package com.seltanor.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * <p>
 * 类说明:动画类
 */
public class ForAnimation {
	//Animation集合,用于combination多个动画
	public static AnimationSet animationSet;
	//透明Animation动画
	public static AlphaAnimation animation_alpha;
	//缩放Animation动画
	public static ScaleAnimation animation_scale;
	//旋转Animation动画
	public static RotateAnimation animation_rotate;
	//平移Animation动画
	public static TranslateAnimation animation_translate;
	/**
	 * 功能:从上到下的动画,从Y轴负方向开始
	 * <p>
	 * 实现步骤：
	 * 透明度动画：初始为0.1，持续1000
	 * 缩放动画：Y轴从0.1到1，中心点（0，0）
	 * 平移动画：Y轴从-20开始，持续1000
	 * 集合动画添加：透明度动画、缩放动画、平移动画
	 */
	public static void uptodownAnimation(){
		// The true argument makes the animations in the set share its interpolator.
		animationSet = new AnimationSet(true);
		animation_alpha = new AlphaAnimation(0.1f,1.0f);//初始透明度，结束透明度
		animation_alpha.setRepeatCount(0);//重复次数
		animation_alpha.setDuration(1000);
		//旋转
		animation_rotate = new RotateAnimation(0,-720,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation_rotate.setRepeatCount(0);
		animation_rotate.setDuration(1000);
		//缩放
		animation_scale = new ScaleAnimation(1.0f, 1.0f, 0.1f, 1.0f, 0, 0);
		animation_scale.setRepeatCount(0);
		animation_scale.setDuration(1000);
		//平移(Y轴从-20移动到1)
		animation_translate = new TranslateAnimation( 0, 0, -20, 1);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(1000);		
		
		// The set holds the alpha, scale and translate animations, so all three run together over
		// the same 1000 ms.
		animationSet.addAnimation(animation_alpha);
		animationSet.addAnimation(animation_scale);
		animationSet.addAnimation(animation_translate);
	}
	/**
	 * 功能:从下到上的动画,X轴不动,动画从Y轴正向开始,
	 * 参数:height : Y轴起始位置
	 */
	public static void downtoupAnimation(int height){
		animation_alpha = new AlphaAnimation(0.1f,1.0f);//初始透明度，结束透明度
		animation_alpha.setRepeatCount(0);//重复次数
		animation_alpha.setDuration(1000);
		//旋转
		animation_rotate = new RotateAnimation(0,-720,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation_rotate.setRepeatCount(0);
		animation_rotate.setDuration(1000);
		//缩放
		animation_scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 0, 0);
		animation_scale.setRepeatCount(0);
		animation_scale.setDuration(1000);
		//平移(Y轴从height移动到1)
		animation_translate = new TranslateAnimation( 0, 0, height, 1);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(1000);		
	}
	/**
	 * 功能:从左到右的动画,X方向从0放大到1
	 */
	public static void lefttorightAnimation(){
		animation_alpha = new AlphaAnimation(0.1f,1.0f);//初始透明度，结束透明度
		animation_alpha.setRepeatCount(0);//重复次数
		animation_alpha.setDuration(1000);
		//旋转
		animation_rotate = new RotateAnimation(0,-720,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation_rotate.setRepeatCount(0);
		animation_rotate.setDuration(1000);
		//缩放
		animation_scale = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, 0, 0);
		animation_scale.setRepeatCount(0);
		animation_scale.setDuration(1000);
		//平移(Y轴从-20移动到1)
		animation_translate = new TranslateAnimation( 0, 0, -20, 1);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(1000);		
	}
	/**
	 * 功能:从右到左的动画,Y轴不动
	 * 参数:width : X轴起始位置
	 */
	public static void righttoleftAnimation(int width){
		animation_alpha = new AlphaAnimation(0.1f,1.0f);//初始透明度，结束透明度
		animation_alpha.setRepeatCount(0);//重复次数
		animation_alpha.setDuration(1000);
		//旋转
		animation_rotate = new RotateAnimation(0,-720,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation_rotate.setRepeatCount(0);
		animation_rotate.setDuration(1000);
		//缩放
		animation_scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 0, 0);
		animation_scale.setRepeatCount(0);
		animation_scale.setDuration(1000);
		//平移(X轴从width移动到0)
		animation_translate = new TranslateAnimation( width, 0, 1, 1);
		animation_translate.setRepeatCount(0);
		animation_translate.setDuration(1000);		
	}
}
