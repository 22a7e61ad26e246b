/*
 * Robolectric tests on the test application's own database, preference files and a temporary
 * folder: AdShowDBQuery's insert rules and column mapping, DBOpenHelper.clearAlldata, and
 * DBOpenHelper's file deletion. The exact ad counts rely on Robolectric giving each test a fresh
 * application with empty data.
 */
package com.seltanor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.seltanor.bean.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds an AdItem from just the three values these tests compare.
	 */
	private static AdItem ad(String promotionId, String imageSrc, String link) {
		AdItem item = new AdItem();
		item.setPromotion_id(promotionId);
		item.setImage_src(imageSrc);
		item.setLink(link);
		return item;
	}

	@Test
	public void insertImageRefusesMissingImageAndFindAllVideosMapsColumns() {
		AdShowDBQuery query = new AdShowDBQuery(app);
		// An empty image_src and the literal text "null" are both expected to be refused, so only
		// ad 3 is stored and read back with all three columns intact.
		assertFalse(query.insertImage(ad("1", "", "l1")));
		assertFalse(query.insertImage(ad("2", "null", "l2")));
		assertTrue(query.insertImage(ad("3", "http://img/ad3.png", "http://shop/3")));
		ArrayList<AdItem> all = query.findAllAds();
		assertEquals(1, all.size());
		assertEquals("3", all.get(0).getPromotion_id());
		assertEquals("http://img/ad3.png", all.get(0).getImage_src());
		assertEquals("http://shop/3", all.get(0).getLink());
	}

	@Test
	public void clearAlldataEmptiesAdsAndPreferences() {
		new AdShowDBQuery(app).insertImage(ad("1", "http://img/ad1.png", "l"));
		// One entry goes into each of the three preference files, so the test can see that
		// clearAlldata empties them as well as the ad table.
		for (String prefs : new String[] {"store_info", "MyPrefsFile", "thefirstinfo"}) {
			app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("k", "v").commit();
		}
		new DBOpenHelper(app).clearAlldata();
		assertEquals(0, new AdShowDBQuery(app).findAllAds().size());
		for (String prefs : new String[] {"store_info", "MyPrefsFile", "thefirstinfo"}) {
			assertTrue(app.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
		}
	}

	@Test
	public void deletesFiles() throws Exception {
		File dir = Files.createTempDirectory("adshow").toFile();
		File top = new File(dir, "a.png");
		File nested = new File(dir, "sub/b.png");
		nested.getParentFile().mkdirs();
		top.createNewFile();
		nested.createNewFile();
		// delAllFile is expected to return true and remove files both in the folder and in its
		// subfolders.
		assertTrue(DBOpenHelper.delAllFile(dir.getPath()));
		assertFalse(top.exists());
		assertFalse(nested.exists());
		// deleteFiles on a file that is already gone and delAllFile on a folder that does not
		// exist are both expected to give false.
		assertFalse(DBOpenHelper.deleteFiles(top.getPath()));
		assertFalse(DBOpenHelper.delAllFile(new File(dir, "missing").getPath()));
	}
}
