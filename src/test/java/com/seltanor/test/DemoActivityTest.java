/*
 * Robolectric checks of the demo screen and two lookup helpers: ad_layout holds exactly one
 * AdView, GetResolution picks an AdSize from width and height, and ResManager looks resources up
 * by name.
 */
package com.seltanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.tools.GetResolution;
import com.seltanor.util.AdSize;
import com.seltanor.util.ResManager;
import com.seltanor.view.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	@Test
	public void startsWithAdViewInAdLayout() {
		DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
		ViewGroup adLayout = activity.findViewById(R.id.ad_layout);
		assertEquals(1, adLayout.getChildCount());
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void adSizeNeedsBoth720And1280() {
		// 720 by 1280 is expected to give SIZE_720x130, while one pixel less in each or the same
		// numbers swapped give SIZE_760x90, so width and height are not interchangeable.
		assertEquals(AdSize.SIZE_720x130, GetResolution.getResolution(720, 1280));
		assertEquals(AdSize.SIZE_760x90, GetResolution.getResolution(719, 1279));
		assertEquals(AdSize.SIZE_760x90, GetResolution.getResolution(1280, 720));
	}

	@Test
	public void resManagerFindsByTrimmedNameAndFallsBack() {
		Context app = RuntimeEnvironment.getApplication();
		// Names are expected to be trimmed before lookup; an unknown name gives null for views,
		// drawables and strings, 0 for an identifier and 0xFFFFFFFF for a color.
		assertEquals(R.id.ad_layout, ResManager.createViewFromResource(app, "demo", null, false).getId());
		View spaced = ResManager.createViewFromResource(app, " demo ", null, false);
		assertEquals(R.id.ad_layout, spaced.getId());
		assertNull(ResManager.createViewFromResource(app, "no_such", null, false));
		assertNull(ResManager.getDrawable(app, "no_such"));
		assertNull(ResManager.getString(app, "no_such"));
		assertEquals(0, ResManager.getIdentifier(app, "no_such", "layout"));
		assertEquals(0xFFFFFFFF, ResManager.getColor(app, "no_such"));
	}
}
