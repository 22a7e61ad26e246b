/*
 * Creates the seltanor.db database with one adshows table, and clears stored settings when the
 * schema version changes or on request. It also holds static file helpers. One empties a directory
 * tree of its files, one deletes a single file and reports the result, and one prints the paths
 * found under a directory.
 */
package com.seltanor.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seltanor.util.MyConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DBOpenHelper extends SQLiteOpenHelper {
	

	private static final String DBNAME = "seltanor.db";
	/**
	 * Raising this number makes Android call onUpgrade the next time an existing database is
	 * opened.
	 */
	private static final int VERSION = 1;

	private Context context;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}
	
	public void onCreate(SQLiteDatabase db){
		// Rows written by AdShowDBQuery never supply id, and its positional reader relies on this
		// column order.
		String sql = "CREATE TABLE IF NOT EXISTS adshows(id varchar(50) primary key,promotion_id varchar(50), image_src varchar(200),link varchar(200))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored ads rather than migrating them, then clears the
		// PREFS_NAME settings so they start fresh with the new table.
		db.execSQL("DROP TABLE IF EXISTS adshows");
		onCreate(db);
		SharedPreferences settings = context.getSharedPreferences(MyConstant.PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
	
	public void clearAlldata(){
		// Empties adshows and then clears the STORE_INFO, PREFS_NAME and GUEST_INFO settings
		// files; commit writes each clear before returning.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from adshows");
		db.close();
		// 清除指定的SharedPreferences
		SharedPreferences settings_STORE_INFO = context.getSharedPreferences(MyConstant.STORE_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences settings_PREFS_NAME = context.getSharedPreferences(MyConstant.PREFS_NAME,
		Context.MODE_PRIVATE);
		SharedPreferences settings_GUEST_INFO = context.getSharedPreferences(MyConstant.GUEST_INFO,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_settings_STORE_INFO = settings_STORE_INFO.edit();
		editor_settings_STORE_INFO.clear();
		editor_settings_STORE_INFO.commit();
		SharedPreferences.Editor editor_settings_PREFS_NAME = settings_PREFS_NAME.edit();
		editor_settings_PREFS_NAME.clear();
		editor_settings_PREFS_NAME.commit();
		SharedPreferences.Editor editor_settings_GUEST_INFO = settings_GUEST_INFO.edit();
		editor_settings_GUEST_INFO.clear();
		editor_settings_GUEST_INFO.commit();
	}

	/**
	 * 文件夹操作 删除文件夹里面的所有文件
	 * @param path String 文件夹路径 如 c:/fqf
	 */
	public static  boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		// Returns false for a missing path or a plain file. Otherwise files are deleted but
		// directories stay, and true comes back only if at least one subdirectory was found.
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator: "/data/ads" and "/data/ads/" both give "/data/ads/p.png"
			// for the entry "p.png".
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				// The result of delete is not checked, so a file that stays in place does not
				// change the return value.
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}
	
	
    /**
     * 删除单个文件
     * @param   fileName    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFiles(String fileName){
    	File file=new File(fileName);  
            // True only when the path is an existing regular file and delete succeeds; every
            // outcome, including a directory or a missing path, is logged under the seltanor tag.
            if (file.exists() && file.isFile()) {
           	if (file.delete()) {
                    Log.e("seltanor", "文件："+fileName+"删除成功！");
                    return true;
                    } else {
                        Log.e("seltanor","文件：" + fileName + "删除失败！");
                        return false;
                    }
                } else {
                	Log.e("seltanor","文件删除失败："+fileName+"文件不存在！");
                        return false;
                    }
    }
    
    //读取所有文件 例如读取sdcard上的所有文件：readfile("/sdcard/");
    public static boolean readfile(String filepath) throws FileNotFoundException, IOException{            
            try {                              
                    File file = new File(filepath);                                                     
                    // Anything that is not a directory, including a missing path, is printed as a
                    // file.
                    if(!file.isDirectory()){                           
                            System.out.println("文件");
                            System.out.println("path=" + file.getPath());
                            System.out.println("absolutepath=" + file.getAbsolutePath());
                            System.out.println("name=" + file.getName());  
                    }else if(file.isDirectory()){ 
                            System.out.println("文件夹"); 
                            String[] filelist = file.list();
                            for (int i = 0; i < filelist.length; i++) {
                                    File readfile = new File(filepath + File.separator + filelist[i]);
                                    if(!readfile.isDirectory()){
                                            System.out.println("path=" + readfile.getPath());
                                            System.out.println("absolutepath="+ readfile.getAbsolutePath());
                                            System.out.println("name=" + readfile.getName());  
                                    }else if(readfile.isDirectory()){
                                            // Subdirectories are walked recursively, so every file
                                            // in the tree is printed to standard output.
                                            readfile(filepath + File.separator + filelist[i]);
                                    }
                            }                       
                    }
                   
            } catch (FileNotFoundException e) {
                    System.out.println("readfile()   Exception:" + e.getMessage());  
            }  
            // Always returns true; a FileNotFoundException is printed and swallowed.
            return true;
    } 

}
