package com.seltanor.util;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * 类说明:资源管理器,根据资源名称获取资源
 */
public class ResManager {
	/**
	 * 功能:获取 layout XML资源并生成一个View对象。
	 * @param c
	 * @param layoutName 
	 * @param root 父视图对象
	 * @param attachToRoot 是否添加到父视图
	 * @return resultView
	 */
	public static View createViewFromResource(Context c, String layoutName, ViewGroup root,boolean  attachToRoot ){
		View resultView = null;
		try{
			// Names are trimmed before lookup, so " demo " finds "demo". If attachToRoot is true
			// and root is non-null, inflate returns root instead of the new view.
			int resid = getIdentifier(c,layoutName.trim(),"layout");
			LayoutInflater defalutInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
			resultView = defalutInflater.inflate( resid, root, attachToRoot );		
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultView;
	}
	/**
	 * 功能:根据drawableName获取可绘制资源(Drawable)对象。
	 * 
	 * @param c
	 * @param drawableName
	 *            eg : 资源文件名：test.png >> getDrawable(this, "test")
	 */
	public static Drawable getDrawable(Context c, String drawableName) throws NotFoundException{
		Drawable resultDrawable = null;
		try{
			int resid = getIdentifier(c,drawableName.trim(),"drawable");
			// An unknown name gives id 0, which makes the getter throw. The error is caught and
			// printed, so callers get null instead of an exception.
			resultDrawable = c.getResources().getDrawable(resid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultDrawable;		
	}
	/**
	 * 功能:根据 animName 获取Animation（XML）对象。
	 * 
	 * @param c
	 * @param animName
	 *            eg : 资源文件名：translate.xml >> getAnim(this, "translate");
	 */
	public static XmlResourceParser getAnim(Context c, String animName) throws NotFoundException{
		XmlResourceParser resultAnim = null;
		try{
			int resid = getIdentifier(c,animName.trim(),"anim");
			// The returned parser holds an open resource and should be closed by the caller after
			// use.
			resultAnim = c.getResources().getAnimation(resid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultAnim;
	}
	/**
	 * 功能:根据 stringName 获取字符串常量。
	 * 
	 * @param c
	 * @param stringName
	 *            eg : 资源文件名：<string name="bye">Good Bye !! </string>
	 *            >> getString(this, "bye");
	 * @return 返回结果 null or xxx
	 */
	public static String getString(Context c, String stringName) throws NotFoundException {
		String result = null;
		try{
			int id = getIdentifier(c,stringName.trim(),"string");
			result = c.getResources().getString(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 功能:根据 colorName 获取颜色码值。
	 * @param c
	 * @param colorName
	 * @return 返回结果result
	 */
	public static int getColor(Context c,String colorName)  throws NotFoundException{
		// On any failure 0xFFFFFFFF, opaque white, is returned, which cannot be told apart from a
		// real white color resource.
		int result = 0xFFFFFFFF;
		try{
			int id = getIdentifier(c,colorName.trim(),"color");
			result = c.getResources().getColor(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 根据资源名称和类型获取资源ID
	 * @param c
	 * @param name
	 * @param defType
	 * @return
	 */
	public static int getIdentifier(Context c, String name, String defType) throws NotFoundException{
		int result = 0;
		try{
			// Looks up the name in the context's own package and returns 0 when nothing matches. A
			// null name or context is caught here and also yields 0.
			result = c.getResources().getIdentifier(name, defType, c.getPackageName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
