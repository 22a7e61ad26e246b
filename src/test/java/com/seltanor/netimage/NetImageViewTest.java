/*
 * Robolectric tests of NetImageView's two paths: a cached file shown without any request, and a
 * missing file fetched over HTTP through the loopback server that AdNetworkStub points the proxy
 * settings at, then written to the cache and shown.
 */
package com.seltanor.netimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.seltanor.test.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.AdNetworkStub;

@RunWith(RobolectricTestRunner.class)
public class NetImageViewTest {

	@Test
	public void cachedImageIsShownWithoutRequest() throws Exception {
		File dir = Files.createTempDirectory("adshowView").toFile();
		// a name that no server has: only the cache can give it
		Files.copy(Paths.get("stubs/ad2.png"), new File(dir, "cached-only.png").toPath());
		NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
		// The cache file exists and is not empty, so setImageUrl decodes it synchronously and the
		// drawable is set before the call returns.
		view.setImageUrl("http://img.adnetwork.example/ads/cached-only.png", dir.getPath());
		assertNotNull(view.getDrawable());
	}

	@Test
	public void missingImageIsFetchedCachedAndShown() throws Exception {
		HttpServer stub = AdNetworkStub.startAsProxy();
		try {
			// The closebt folder does not exist yet, so this also checks that the download creates
			// the cache folder.
			File dir = new File(Files.createTempDirectory("cache").toFile(), "closebt");
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			NetImageView view = new NetImageView(activity);
			activity.setContentView(view); // as in AdView: it sets the image once it is on screen
			view.setImageUrl("http://img.adnetwork.example/ads/ad3.png", dir.getPath());
			// The drawable appears only once the download thread's post runs on the main looper,
			// which runUntil drives for up to 5 seconds; the cached bytes must then match the
			// served file exactly.
			assertTrue(TestHost.runUntil(5000, () -> view.getDrawable() != null));
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad3.png")), Files.readAllBytes(new File(dir, "ad3.png").toPath()));
		} finally {
			stub.stop(0);
		}
	}
}
