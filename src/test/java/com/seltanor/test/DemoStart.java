/*
 * Acts as the device's host: HTTP goes to the loopback server through the proxy settings, the SD
 * card and WiFi are marked ready, and a loop steps the main looper while running the services
 * itself, since Robolectric only records startService and stopService calls.
 */
package com.seltanor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltanor.bean.AdItem;
import com.seltanor.db.AdShowDBQuery;
import com.seltanor.util.MyConstant;
import com.seltanor.view.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.AdNetworkStub;

/**
 * The start: runs DemoActivity under Robolectric, its host, for about 25 seconds and prints what its
 * screen shows as it changes, then writes a screenshot to target/demo-screen.png.
 * Run: mvn test -Dtest=DemoStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

	@Test
	public void run() throws Exception {
		AdNetworkStub.startAsProxy();
		TestHost.mountSdAndConnectWifi();
		Application app = RuntimeEnvironment.getApplication();

		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		AdView adView = (AdView) ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildAt(0);
		// Keeps each running service's controller by class name, so a later stop request can
		// destroy that same instance; starting a class again replaces its entry.
		Map<String, ServiceController<?>> services = new HashMap<>();
		String shown = "";
		// Each pass advances the looper clock 50 ms and then sleeps 50 ms of real time, so
		// background threads such as downloads also get wall-clock time to finish.
		for (long end = System.currentTimeMillis() + 25000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
				String name = intent.getComponent().getClassName();
				System.out.println("startService " + name);
				services.put(name, TestHost.startService(intent));
			}
			// A stop for a class not in the map is only logged; after every stop the stored ads
			// are printed.
			for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
				System.out.println("stopService " + intent.getComponent().getClassName());
				ServiceController<?> service = services.remove(intent.getComponent().getClassName());
				if (service != null) {
					service.destroy();
				}
				for (AdItem item : new AdShowDBQuery(app).findAllAds()) {
					System.out.println("stored: promotion_id=" + item.getPromotion_id() + " image_src=" + item.getImage_src() + " link=" + item.getLink());
				}
			}
			// Only changes are printed, so the log has one line per screen state rather than one
			// per pass.
			String now = describe(adView);
			if (!now.equals(shown)) {
				System.out.println("screen: " + now);
				shown = now;
			}
		}
		// The class's NATIVE graphics mode is what makes draw render real pixels into this bitmap.
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/demo-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/demo-screen.png");
	}

	/** What the AdView shows: its visibility and size, the ad that is up and the cached file behind its image. */
	private static String describe(AdView adView) throws Exception {
		String text = (adView.getVisibility() == View.VISIBLE ? "AdView visible " : "AdView hidden ")
				+ adView.getWidth() + "x" + adView.getHeight();
		// Child id 2 is read as the close button and id 1 as the ad image, the same ids AdViewTest
		// clicks.
		ImageView close = (ImageView) adView.findViewById(2);
		text += ", close image " + (close.getDrawable() == null ? "none" : cached(MyConstant.AD_SHOW_VIEW_CLOSE, "210T941L-44.png"));
		int current = (Integer) TestHost.field(adView, "currentItem");
		@SuppressWarnings("unchecked")
		List<AdItem> items = (List<AdItem>) TestHost.field(adView, "aditems");
		// currentItem below 0 or a null list means no ad is up yet, so only visibility, size and
		// the close image are reported.
		if (current >= 0 && items != null) {
			AdItem item = items.get(current);
			String image = item.getImage_src();
			ImageView view = (ImageView) adView.findViewById(1);
			// The image is described by its cache file, named as NetImageView names it: the text
			// after the last '/' of image_src.
			text += ", ad " + current + " up: promotion_id=" + item.getPromotion_id() + " link=" + item.getLink()
					+ " image " + (view.getDrawable() == null ? "none"
							: cached(MyConstant.AD_SHOW_VIEW, image.substring(image.lastIndexOf('/') + 1)));
		}
		return text;
	}

	private static String cached(String dir, String name) {
		File file = new File(dir, name);
		return file.getPath() + (file.exists() ? " (" + file.length() + " bytes)" : " (missing)");
	}
}
