/*
 * Returns the processor count the Java runtime reports as available, which is never less than one.
 */
package com.seltanor.tools;

/**
 * <p>
 * 类说明:获取设备CPU核数
 */
public class NumCores {
	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
