package com.seltanor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: Android's part that Robolectric leaves to the test, as the start does it. */
public final class TestHost {

	/** Runs an intent that the app passed to startService, as Android would. */
	public static void startService(Intent intent) throws Exception {
		Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1);
	}

	/** Runs the main looper in real time, starting the services the app asks for, until done or the time is up. */
	public static boolean runUntil(long millis, BooleanSupplier done) throws Exception {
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
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
