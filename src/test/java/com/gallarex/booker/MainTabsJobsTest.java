package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.FeatureFragment;
import com.gallarex.booker.fragment.MeFragment;
import com.gallarex.booker.fragment.ShuKuFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;

public class MainTabsJobsTest extends AppTestSupport {

    static ActivityController<MainActivity> running;

    /** Ends the screen a test started, so that it leaves EventBus before the next test posts. */
    @After
    public void stopMain() {
        if (running != null) {
            running.pause().stop().destroy();
            running = null;
        }
    }

    /** A user who has answered the rating prompt and has no update or uninstall offer: the managers say no. */
    static ActivityController<MainActivity> startMain() {
        PrefsHelper.getInstance().editor.putBoolean("KEY_HAS_GAVESCORE", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        running = controller;
        return controller;
    }

    /** J3: the four tabs switch with the bottom bar and by swiping; no start-up prompt when the managers say no. */
    @Test
    public void tabsSwitchByBottomBarAndSwipe() {
        MainActivity main = startMain().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.fragments.get(0) instanceof FeatureFragment && main.fragments.get(1) instanceof ShuKuFragment
                && main.fragments.get(2) instanceof BookselfFragment && main.fragments.get(3) instanceof MeFragment);
        assertEquals(0, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(0).isSelected());

        main.bottomNavi.getChildAt(3).performClick();
        assertEquals(3, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(3).isSelected() && !main.bottomNavi.getChildAt(0).isSelected());
        main.bottomNavi.getChildAt(1).performClick();
        assertEquals(1, main.vpMain.getCurrentItem());

        main.vpMain.beginFakeDrag();
        main.vpMain.fakeDragBy(-main.vpMain.getWidth() * 0.8f);
        main.vpMain.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(2).isSelected() && !main.bottomNavi.getChildAt(1).isSelected());
    }

    /** J3: MainActivity.start(context, tab) brings the running screen to the tab asked for. */
    @Test
    public void startOpensTheTabAskedFor() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        MainActivity.start(main, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        controller.newIntent(intent);
        assertEquals(2, main.vpMain.getCurrentItem());
        MainActivity.start(main, 1);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.vpMain.getCurrentItem());
    }
}
