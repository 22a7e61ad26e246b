/*
 * Each test sends the app's HTTP through the proxy settings to the loopback server from
 * AdNetworkStub, mounts the SD card, connects WiFi and creates the image cache folder, then builds
 * DemoActivity and waits for AdView to become visible, while runUntil runs the service the app
 * starts.
 */
package com.seltanor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.bean.AdItem;
import com.seltanor.db.AdShowDBQuery;
import com.seltanor.test.DemoActivity;
import com.seltanor.test.R;
import com.seltanor.test.TestHost;
import com.seltanor.util.MyConstant;
import com.seltanor.view.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.AdNetworkStub;

/** The fetch job: DemoActivity's AdView starts ServiceSample against the stand-in ad network. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSampleTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer stub;

	@Before
	public void deviceOnline() throws Exception {
		stub = AdNetworkStub.startAsProxy();
		TestHost.mountSdAndConnectWifi();
		new File(MyConstant.AD_SHOW_VIEW).mkdirs();
	}

	@After
	public void stopStub() {
		stub.stop(0);
	}

	/**
	 * Building DemoActivity is what queues the service start; the AdView is the first child of
	 * ad_layout.
	 */
	private AdView startDemo() {
		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		return (AdView) ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildAt(0);
	}

	@Test
	public void fetchesStoresPrunesAndTellsAdView() throws Exception {
		// ad1.png is an image the server still lists and old-ad.png one it does not, so after the
		// fetch the first must remain and the second must be pruned.
		File used = new File(MyConstant.AD_SHOW_VIEW, "ad1.png");
		Files.copy(Paths.get("stubs/ad1.png"), used.toPath());
		File stale = new File(MyConstant.AD_SHOW_VIEW, "old-ad.png");
		Files.write(stale.toPath(), new byte[] {1});

		AdView adView = startDemo();
		assertTrue(TestHost.runUntil(10000, () -> adView.getVisibility() == View.VISIBLE));

		List<String> stored = new ArrayList<>();
		for (AdItem item : new AdShowDBQuery(app).findAllAds()) {
			stored.add(item.getPromotion_id() + " " + item.getImage_src() + " " + item.getLink());
		}
		// Stored rows must come in the server's order, with promotion_id, image_src and link
		// carried over unchanged.
		assertEquals(List.of("100101 http://img.adnetwork.example/ads/ad1.png http://shop.example/item/1",
				"100102 http://img.adnetwork.example/ads/ad2.png http://shop.example/item/2",
				"100103 http://img.adnetwork.example/ads/ad3.png http://shop.example/item/3"), stored);
		assertFalse(stale.exists());
		assertTrue(used.exists());
		// ad3.png had no cache file at the start, so a non-empty one means the service downloaded
		// it itself.
		assertTrue(new File(MyConstant.AD_SHOW_VIEW, "ad3.png").length() > 0); // fetched before the ads show
		assertEquals(3, ((List<?>) TestHost.field(adView, "aditems")).size());
	}

	@Test
	public void extrasReachTheRequest() throws Exception {
		AdView adView = startDemo();
		// Taking the queued intent removes it from the queue, so only this edited copy, started by
		// hand below, reaches the service.
		Intent intent = shadowOf(app).getNextStartedService();
		// With page 2 of size 2, the slice starts at the third ad, so only 100103 is expected
		// back.
		intent.putExtra("page", 2);
		intent.putExtra("pagesize", 2);
		intent.removeExtra("mid"); // as "": the default media id
		intent.removeExtra("area");
		TestHost.startService(intent);
		assertTrue(TestHost.runUntil(10000, () -> adView.getVisibility() == View.VISIBLE));
		List<AdItem> stored = new AdShowDBQuery(app).findAllAds();
		assertEquals(1, stored.size());
		assertEquals("100103", stored.get(0).getPromotion_id());
	}

	@Test
	public void serverRefusalShowsStoredAds() throws Exception {
		AdItem kept = new AdItem();
		kept.setPromotion_id("7");
		kept.setImage_src("http://img.adnetwork.example/ads/ad2.png");
		kept.setLink("http://shop.example/item/7");
		// One ad is stored beforehand, and it must still be the only ad AdView holds after the
		// server answers with status false.
		new AdShowDBQuery(app).insertImags(new ArrayList<>(List.of(kept)));

		AdView adView = startDemo();
		Intent intent = shadowOf(app).getNextStartedService();
		intent.putExtra("mid", "55555"); // a media id the ad network does not know: status false
		TestHost.startService(intent);
		assertTrue(TestHost.runUntil(10000, () -> adView.getVisibility() == View.VISIBLE));
		List<?> shown = (List<?>) TestHost.field(adView, "aditems");
		assertEquals("7", ((AdItem) shown.get(0)).getPromotion_id());
		assertEquals(1, shown.size());
	}
}
