/*
 * Checks MainActivity's four tabs and how vpMain's page and the selected bottom-bar child stay in
 * step. The bottom bar, a swipe on the pager and an intent from MainActivity.start each move the
 * pager, and the matching bottom-bar child becomes the only selected one.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.FeatureFragment;
import com.gallarex.booker.fragment.MeFragment;
import com.gallarex.booker.fragment.ShuKuFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsJobsTest extends AppTestSupport {

    /** No start-up prompt on a first day; the four tabs switch with the bottom bar and by swiping. */
    @Test
    public void tabsSwitchByBottomBarAndSwipe() {
        MainActivity main = startMain().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.fragments.get(0) instanceof FeatureFragment && main.fragments.get(1) instanceof ShuKuFragment
                && main.fragments.get(2) instanceof BookselfFragment && main.fragments.get(3) instanceof MeFragment);
        assertEquals(0, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(0).isSelected());

        click(main.bottomNavi.getChildAt(3));
        assertEquals(3, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(3).isSelected() && !main.bottomNavi.getChildAt(0).isSelected());
        click(main.bottomNavi.getChildAt(1));
        assertEquals(1, main.vpMain.getCurrentItem());

        // A fake drag to the left by 80 percent of the pager's width passes the half-way point, so
        // on release the pager settles on the next page, going from 1 to 2.
        main.vpMain.beginFakeDrag();
        main.vpMain.fakeDragBy(-main.vpMain.getWidth() * 0.8f);
        main.vpMain.endFakeDrag();
        // idle lets the settling scroll finish before the page is read.
        idle();
        assertEquals(2, main.vpMain.getCurrentItem());
        assertTrue(main.bottomNavi.getChildAt(2).isSelected() && !main.bottomNavi.getChildAt(1).isSelected());
    }

    /** MainActivity.start(context, tab) brings the running screen to the tab asked for. */
    @Test
    public void startOpensTheTabAskedFor() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        MainActivity.start(main, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries FLAG_ACTIVITY_CLEAR_TOP to reach the running activity. Robolectric
        // does not deliver it, so newIntent hands it over.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        controller.newIntent(intent);
        assertEquals(2, main.vpMain.getCurrentItem());
        // Going back to tab 1 shows that the tab is read from each new intent, not only the first
        // one.
        MainActivity.start(main, 1);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.vpMain.getCurrentItem());
    }
}
