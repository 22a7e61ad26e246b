/*
 * GetResolution.getResolution returns one of these; 720 by 1280 gives SIZE_720x130.
 */
package com.seltanor.util;

/**
 * <p>
 * 类说明:广告尺寸,根据屏幕分辨率选择
 */
public enum AdSize {
	SIZE_760x90, SIZE_720x130
}
