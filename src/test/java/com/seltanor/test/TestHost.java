/*
 * Every method is static and keeps no state, so the calls can come in any order; runUntil, the
 * loop the other tests wait in, passes each queued start request to startService and does not keep
 * the controllers it returns.
 */
package com.seltanor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: Android's part that Robolectric leaves to the test, as the start does it. */
public final class TestHost {

	/** Mounts the SD card and makes WiFi the connected network, as AdView needs them to start the service. */
	public static void mountSdAndConnectWifi() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs an intent that the app passed to startService: the service's onCreate, then its onStartCommand. */
	public static ServiceController<? extends Service> startService(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so the intent must be explicit; 0
		// and 1 are the flags and the start id, and the controller is returned so that callers can
		// destroy the service.
		return Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
				intent).create().startCommand(0, 1);
	}

	/** Runs the main looper in real time, starting the services the app asks for, until done or the time is up. */
	public static boolean runUntil(long millis, BooleanSupplier done) throws Exception {
		// done is checked before each step, so a condition that already holds returns true without
		// running the looper; otherwise each pass advances it 20 ms and sleeps 20 ms.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				startService(intent);
			}
		}
		return true;
	}

	/** Reads a private field, such as AdView's aditems or currentItem. */
	public static Object field(Object object, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so the field must be declared
		// there and not in a superclass.
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
