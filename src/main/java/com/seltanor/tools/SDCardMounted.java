/*
 * Reports whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.seltanor.tools;

import android.os.Environment;

/**
 * <p>
 * 类说明:是否插入SD卡
 */
public class SDCardMounted {
    public static boolean isSDCardMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
