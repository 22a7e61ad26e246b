/*
 * Two ads are stored directly and each test sends the show message itself, then checks flipping
 * between ads, the animation chosen by core count, clicks that open links, and hiding on close or
 * pause.
 */
package com.seltanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltanor.bean.AdItem;
import com.seltanor.db.AdShowDBQuery;
import com.seltanor.test.DemoActivity;
import com.seltanor.test.R;
import com.seltanor.test.TestHost;
import com.seltanor.tools.HandlerManager;
import com.seltanor.tools.Rotate3d;
import com.seltanor.util.MyConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import stubs.AdNetworkStub;

/** The show job: ads stored by the service, then AdView told with message 0, as ServiceSample tells it. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer stub;
	private ActivityController<DemoActivity> demo;
	private AdView adView;

	@Before
	public void storeAdsAndStartDemo() throws Exception {
		stub = AdNetworkStub.startAsProxy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // the test, not the service, tells AdView
		ArrayList<AdItem> ads = new ArrayList<>();
		// The second link is empty, so a click on that ad can be checked to open nothing; the ids
		// become 100101 and 100102 and the images ad1.png and ad2.png.
		String[] links = {"http://shop.example/item/1", ""};
		for (int i = 0; i < links.length; i++) {
			AdItem item = new AdItem();
			item.setPromotion_id("10010" + (i + 1));
			item.setImage_src("http://img.adnetwork.example/ads/ad" + (i + 1) + ".png");
			item.setLink(links[i]);
			ads.add(item);
		}
		new AdShowDBQuery(app).insertImags(ads);
		demo = Robolectric.buildActivity(DemoActivity.class).setup();
		adView = (AdView) ((ViewGroup) demo.get().findViewById(R.id.ad_layout)).getChildAt(0);
	}

	@After
	public void stopStub() {
		stub.stop(0);
	}

	private void tell() throws Exception {
		// After message 0, AdView is expected to become visible within 2 seconds.
		HandlerManager.sendMessage(HandlerManager.adviewHandler, 0);
		assertTrue(TestHost.runUntil(2000, () -> adView.getVisibility() == View.VISIBLE));
	}

	/**
	 * An ad counts as shown only when it is current, the image view has a drawable and its file
	 * has content, for item 0 ad1.png, so a download still in progress does not count.
	 */
	private boolean showing(int item) {
		try {
			return (Integer) TestHost.field(adView, "currentItem") == item && image().getDrawable() != null
					&& new File(MyConstant.AD_SHOW_VIEW, "ad" + (item + 1) + ".png").length() > 0;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private ImageView image() {
		return adView.findViewById(1);
	}

	/**
	 * This is the timer that turns the ads; the close and pause tests expect it to be shut down.
	 */
	private ScheduledExecutorService timer() throws Exception {
		return (ScheduledExecutorService) TestHost.field(adView, "scheduledExecutorService");
	}

	@Test
	public void adsFlipInTurnAndClickOpensShownLink() throws Exception {
		// numCores is set before the show message; two cores are expected to give the Rotate3d
		// flip, and one core another animation.
		adView.numCores = 2;
		tell();
		assertTrue(TestHost.runUntil(4000, () -> showing(0)));
		assertTrue(adView.getAnimation() instanceof Rotate3d);
		// A click on the shown ad must start an ACTION_VIEW activity for that ad's link.
		image().performClick();
		Intent opened = shadowOf(demo.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://shop.example/item/1", opened.getDataString());

		// Allows up to 12 seconds for the timer to turn to the second ad.
		assertTrue(TestHost.runUntil(12000, () -> showing(1)));
		image().performClick(); // ad 2 has an empty link
		assertNull(shadowOf(demo.get()).getNextStartedActivity());
	}

	@Test
	public void oneCoreSlidesInsteadOfFlipping() throws Exception {
		adView.numCores = 1;
		tell();
		assertTrue(TestHost.runUntil(4000, () -> showing(0)));
		assertFalse(adView.getAnimation() instanceof Rotate3d);
	}

	@Test
	public void closeHidesAndStopsTurning() throws Exception {
		tell();
		// A click on id 2 is expected to hide the view at once and shut the timer down.
		adView.findViewById(2).performClick();
		assertEquals(View.GONE, adView.getVisibility());
		assertTrue(timer().isShutdown());
	}

	@Test
	public void pauseHidesAndStopsTurning() throws Exception {
		demo.pause(); // before any ad is up: no timer yet
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After resume, the show message brings the ads up, so the second pause finds a running
		// timer.
		demo.resume();
		tell();
		demo.pause();
		// Idling runs any work posted during onPause before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, adView.getVisibility());
		assertTrue(timer().isShutdown());
	}
}
