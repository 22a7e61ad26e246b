/*
 * Reads and writes the adshows table through a DBOpenHelper, and each method opens and closes the
 * database itself. Bulk saving empties the table and inserts a whole list in one transaction.
 * Single saving adds one row and skips empty image addresses. Two readers return every row as
 * AdItem objects.
 */
package com.seltanor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltanor.bean.AdItem;

import java.util.ArrayList;

public class AdShowDBQuery {
	
	private DBOpenHelper dbOpenHelper;
	
	public  AdShowDBQuery(Context  context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * Returns true only when the row was committed; a null, empty or literal "null" image address
	 * never marks the transaction successful, so endTransaction rolls it back and false comes
	 * back.
	 */
	public Boolean insertImage(AdItem adItem){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		boolean flag = false;
		db.beginTransaction();
		try { 
			if (adItem.getImage_src() != null && !"".equals(adItem.getImage_src())
					&& !"null".equals(adItem.getImage_src())) {
				db.execSQL(
						"insert into adshows(promotion_id,image_src,link) values(?,?,?);",
						new Object[] { adItem.getPromotion_id(),
								adItem.getImage_src(),adItem.getLink()});
				db.setTransactionSuccessful();
				flag = true;
			} else {
                 flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		db.close();
		return flag;
	}
	
	
	/**
	 * 插入服务接口返回的数据
	 * @param adItemss
	 * @return
	 */
	public Boolean insertImags(ArrayList<AdItem> adItemss) {
		// The table is emptied in its own write before the transaction starts, so it stays empty
		// even if the inserts below fail.
		this.deleteTable();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		boolean flag = false;
		// One transaction covers every insert, so either all rows are committed or none are; an
		// empty list commits nothing and still returns true.
		db.beginTransaction();
		try {
			for (int i = 0; i < adItemss.size(); i++) {
				AdItem ai = adItemss.get(i);
				db.execSQL(
						"insert into adshows(promotion_id,image_src,link) values(?,?,?);",
						new Object[] { ai.getPromotion_id(),
								ai.getImage_src(),ai.getLink()});
			}
			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		db.close();
		return flag;
	}
	
	
	public ArrayList<AdItem> findAllAdItem(){
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"select * from adshows", null);
			while(cursor.moveToNext()){
				AdItem ad = new AdItem();
				// Columns are found by name here; any exception is printed and the rows read so
				// far are returned.
				ad.setPromotion_id(cursor.getString(cursor.getColumnIndex("promotion_id")));
				ad.setImage_src(cursor.getString(cursor.getColumnIndex("image_src")));
				ad.setLink(cursor.getString(cursor.getColumnIndex("link")));
				items.add(ad);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// closed cursor and database
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			dbOpenHelper.close();
		}
		return items;
	}
	
	public ArrayList<AdItem> findAllAds() {
		// 1.obtain the SQLiteDatabase instance.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// 2.query data
		Cursor cursor = db.rawQuery("select * from adshows", null);
		ArrayList<AdItem> aditems = new ArrayList<AdItem>();
		
		while (cursor.moveToNext()) {
			AdItem adi = new AdItem();
			// Reads by position: column 0 is id, 1 promotion_id, 2 image_src and 3 link, matching
			// the CREATE TABLE order; exceptions here reach the caller.
			adi.setImage_src(cursor.getString(2));
			adi.setLink(cursor.getString(3));
			adi.setPromotion_id(cursor.getString(1));
			aditems.add(adi);
		}
		// 3.closed cursor and database
		cursor.close();
		db.close();
		return aditems;
	}
	
	
	/**
	 * 删除表中的所有数据
	 */
	public void deleteTable() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from adshows");
		db.close();
	}

}
