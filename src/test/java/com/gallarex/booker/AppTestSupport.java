/*
 * Shared setup and user actions for the app's Robolectric tests. Before each test, startDevice
 * makes sure the book server runs, points the app at its port, sets the device id and empties the
 * app's static state, storage and event bus. The helpers then act as the user: they start screens
 * and tap views, and they advance the main looper with idle, settle or waitFor. Between those
 * steps, serverDown and serverUp take the server away and bring it back on the same port.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.activity.SplashActivity;
import com.gallarex.booker.view.loading.LoadLayout;
import com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.ConformDialog;
import app.util.ObjectDiskCache;
import app.util.PrefsHelper;
import stubs.server.BookServer;

/**
 * Base of the app's Robolectric tests, playing the part of the device: the replacement book server runs
 * (one per test JVM), the bookreader.api.base setting points the app at it, and the device has an
 * ANDROID_ID. Surefire gives every test class a JVM of its own, so the app's static singletons start
 * empty in each class; within a class they are cleared before each test. Below: what the user and the
 * OS do in several tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Shared by every test class in the JVM and kept across tests; only serverUp replaces it.
     */
    protected static BookServer server;
    protected static final String DEVICE = "robolectric-device";
    /**
     * The port of a stopped server, or 0 while it runs; serverUp reads it to decide whether to
     * restart.
     */
    private static int downPort;

    @Before
    public void startDevice() throws Exception {
        // Started on the first test of the JVM; later tests reuse it.
        if (server == null) {
            server = BookServer.start(0);
        }
        // This runs before the property is set, so a server an earlier test stopped is back up and
        // its port is the one the app is given.
        serverUp();
        System.setProperty("bookreader.api.base", "https://localhost:" + server.port());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // These static fields, and the disk-cache map below, are emptied so that what an earlier
        // test of the class put in them does not carry into this one.
        PrefsHelper.instance = null;
        app.store.SelfStore.instance = null;
        app.store.HistoryStore.instance = null;
        // The storage paths are fixed by the first application of the JVM: each test starts with them empty.
        app.util.sort.AppStorage.deleteDir(new java.io.File(app.util.sort.AppStorage.rootDir));
        app.util.sort.AppStorage.deleteDir(new java.io.File(app.util.sort.AppStorage.cacheRoot, "data"));
        ObjectDiskCache.instances.clear();
        // A new EventBus, so screens left by an earlier test in the JVM receive no events.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // This reflection depends on the library keeping that private field name; getDeclaredField
        // throws if it is missing.
        bus.set(null, null);
        // ButterKnife re-enables clicks with a main-looper message, which the looper's reset between tests drops.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Setting the flag back to true means the first click of a test is never swallowed.
        clicks.setBoolean(null, true);
    }

    /** Runs the main looper (and lets background work finish) until the condition holds, or fails. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s deadline is wall-clock time, apart from the looper clock that idle moves 50 ms
        // per round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The condition is checked after every idle, so the wait returns on the first true
            // reading.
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

    /** Runs the main looper for 50 ms of its clock. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** Lets the app run half a second when nothing is to be waited for. */
    protected static void settle() throws InterruptedException {
        // Ten rounds of 50 ms looper time plus a 50 ms real sleep: 500 ms on the looper clock and
        // about as much in real time.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen as the launcher starts it. */
    protected static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The main screen started, the user taps a row of its Me tab. */
    protected static void tapMeRow(int row) {
        // Each call starts a new main screen, so taps from two calls land on two separate
        // activities.
        click(startMain().get().fragments.get(3).getView().findViewById(row));
    }

    /** A book's detail screen as the app opens it, once the server has answered. */
    protected static IntroductionActivity openDetail(String bookId) {
        Intent intent = new Intent(app(), IntroductionActivity.class)
                .putExtra("EXTRA_BOOK_ID", bookId).putExtra("EXTRA_BOOK_NAME", bookId);
        IntroductionActivity detail = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        // Either outcome ends the wait: the book has loaded, or the maintenance panel shows for a
        // book that is not available.
        waitFor("the book's details", () -> detail.selfBook != null || detail.weihuLayout.getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A tap as the user makes it; the main looper then runs (the app's click debouncing re-arms there). */
    protected static void click(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue("the view takes taps", view.performClick());
        idle();
    }

    /** The confirm dialog shows; the user confirms. */
    protected static void confirm() {
        ConformDialog dialog = (ConformDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.tvConform);
    }

    /** Taps row pos of a list shown on screen (scrolling it into view first). */
    protected static void tapRow(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        // After the scroll, 100 ms of looper time lets the list lay out, so the row's holder
        // exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " shown", holder);
        assertTrue("row " + pos + " takes taps", tap(holder.itemView));
        idle();
    }

    /** The row at the position, once the list has been laid out. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A manual measure and layout at 1080 by 1920 lets a list that is not on screen create its
        // holders; a row outside that area has no holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a view, or the part of it that takes taps. */
    private static boolean tap(View view) {
        // Depth first: a view with its own click listener is clicked; otherwise its children are
        // tried in order, and the first one that takes the tap ends the search.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The next page the app asked to open. */
    protected static Intent opened() {
        idle();
        // Idling first lets posted navigation run; the call takes the intent out of the queue, and
        // null means the app asked for nothing.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the page the app asked to open, which must be of the given type. */
    protected static <T extends Activity> T startOpened(Class<T> type) {
        Intent intent = opened();
        // The request must be for the expected class, or the test fails before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The start-up configuration and the uninstall list, fetched and stored as the splash screen does. */
    protected static void fetchConfig() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait is on the stored results rather than the splash screen, so it does not depend
        // on where the splash goes next.
        waitFor("stored config", () -> PrefsHelper.getInstance().preferences.getInt("KEY_CLOULDVC", 0) == 2
                && ObjectDiskCache.getInstance(app()).readObject("CACHE_UNINS") != null);
    }

    /** The host's part: FileDownloader's service, which the app asked for, runs in the app's process. */
    protected static void runFileDownloader() {
        // peek leaves the request queued, so getNextStartedService below takes the same intent.
        waitFor("the downloader's service", () -> shadowOf(app()).peekNextStartedService() != null);
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(SharedMainProcessService.class.getName(), intent.getComponent().getClassName());
        // The service is created and given one start command, with flags 0 and start id 1.
        Robolectric.buildService(SharedMainProcessService.class, intent).create().startCommand(0, 1);
    }

    /** The load layout shows its error view, with retry. */
    protected static boolean failed(LoadLayout loading) {
        // Both the layout and its error view must be visible; if either is hidden, the result is
        // false.
        return loading.getVisibility() == View.VISIBLE && loading.errorLayout.getVisibility() == View.VISIBLE;
    }

    /** The server back, the user taps the error view's retry. */
    protected static void retryWithServerUp(LoadLayout loading) throws Exception {
        serverUp();
        // The server is back before the tap, so the retried request reaches it.
        click(loading.errorLayout.tvRetry);
    }

    /** Server down: the replacement server stops, and its port refuses connections. */
    protected static void serverDown() {
        // The port is kept before stopping, so serverUp restarts on the one the app was already
        // given.
        downPort = server.port();
        server.stop();
    }

    /** The server up again on its port (started anew, with the data file's state). */
    protected static void serverUp() throws Exception {
        if (downPort != 0) {
            server = BookServer.start(downPort);
            downPort = 0;
        }
    }

    /** The device has no network. */
    protected static void networkOff() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
