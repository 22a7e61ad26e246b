/*
 * Creates three nested storage directories parent-first, because each mkdir makes only one level;
 * existing directories are left as they are.
 */
package com.seltanor.util;

import java.io.File;

/**
 * <p>
 * 类说明:创建文件夹
 */
public class CreatFiles {
	private static File newFlies;
	public static void CreatFiles() {
		newFlies = new File(MyConstant.ROOT_DIR);
		if (!newFlies.exists()) {
			newFlies.mkdir();
		}
		newFlies = new File(MyConstant.PUBLIC_DATA_DIR);
		if (!newFlies.exists()) {
			newFlies.mkdir();
		}
		newFlies = new File(MyConstant.AD_SHOW_VIEW);
		if (!newFlies.exists()) {
			newFlies.mkdir();
		}
	}
	
}
