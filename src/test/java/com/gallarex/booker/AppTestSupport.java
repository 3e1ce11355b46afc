package com.gallarex.booker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.BookServer;

/**
 * Base of the app's Robolectric tests, playing the part of the device: the replacement book server runs
 * (one per test JVM), the bookreader.api.base setting points the app at it, and the device has an
 * ANDROID_ID. Surefire gives every test class a JVM of its own, so the app's static singletons start
 * empty in each class; within a class they are cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static BookServer server;
    protected static final String DEVICE = "robolectric-device";

    @Before
    public void startDevice() throws Exception {
        if (server == null) {
            server = BookServer.start(0);
        }
        System.setProperty("bookreader.api.base", "https://localhost:" + server.port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        app.util.PrefsHelper.instance = null;
        app.store.SelfStore.instance = null;
        app.store.HistoryStore.instance = null;
        // The storage paths are fixed by the first application of the JVM: each test starts with them empty.
        app.util.sort.AppStorage.deleteDir(new java.io.File(app.util.sort.AppStorage.rootDir));
        app.util.sort.AppStorage.deleteDir(new java.io.File(app.util.sort.AppStorage.cacheRoot, "data"));
        app.util.ObjectDiskCache.instances.clear();
        // A new EventBus, so screens left by an earlier test in the JVM receive no events.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife re-enables clicks with a main-looper message, which the looper's reset between tests drops.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /** Runs the main looper (and lets background work finish) until the condition holds, or fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
