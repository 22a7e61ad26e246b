/*
 * Plain holder for a screen width and height as callers set them; both stay 0 until set.
 */
package com.seltanor.bean;

public class Resolution {

	private int width;	//屏幕宽
	private int height;	//屏幕高
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
