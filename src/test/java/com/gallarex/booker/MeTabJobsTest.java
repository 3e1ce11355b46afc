/*
 * Exercises the Me tab's rows through MainActivity: night mode, gender, reading language, reading
 * time and share. The static package-private helpers open the tab, pick an option in a row's
 * SelectorDialog, and read the titles shown on the shelf and featured tabs. A change of gender or
 * language recreates the activity, so afterwards the tests take the new instance from the
 * controller and read the fragments again.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.BookselfSubFragment;
import com.gallarex.booker.fragment.FeatureFragment;
import com.gallarex.booker.fragment.MeFragment;
import com.gallarex.booker.fragment.SubFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.SelectorDialog;
import app.util.PrefsHelper;
import app.util.TimeFormatter;
import d.g.a.prefs.AppPrefs;

public class MeTabJobsTest extends AppTestSupport {

    static MeFragment meTab(MainActivity main) {
        // The fourth bottom-bar child switches to index 3, whose fragment is cast to MeFragment.
        click(main.bottomNavi.getChildAt(3));
        return (MeFragment) main.fragments.get(3);
    }

    /** Opens a Me row's selector dialog and taps one of its options (top, bottom or third layout). */
    static void choose(MainActivity main, int row, int option) {
        click(main.findViewById(row));
        SelectorDialog dialog = (SelectorDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(option));
        // Tapping an option must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The book titles the shelf tab shows (a new device gets the starter books b101, b102). */
    static String shelfTitles(MainActivity main) {
        BookselfSubFragment shelf = (BookselfSubFragment) ((BookselfFragment) main.fragments.get(2)).fragments.get(0);
        // The titles are read only after exactly two rows are bound, matching the two reads of the
        // loop below.
        waitFor("the starter shelf", () -> shelf.bookselfRecycler.getChildCount() == 2);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            // Each title is followed by a space, so two books give "A B ".
            titles.append(((TextView) shelf.bookselfRecycler.getChildAt(i).findViewById(R.id.bookTitle)).getText()).append(' ');
        }
        return titles.toString();
    }

    /** The first book title of the featured tab, as the server sent it. */
    static String featuredTitle(MainActivity main) {
        SubFragment tab = (SubFragment) ((FeatureFragment) main.fragments.get(0)).fragments.get(0);
        // The featured data counts as arrived once allAdapter is set. The title is then taken from
        // todayAdapter's first book.
        waitFor("the featured books", () -> tab.allAdapter != null);
        return tab.todayAdapter.books.get(0).bookName;
    }

    /** Night mode toggles, is stored, dims the screen through SyncEvent, and is applied on return. */
    @Test
    public void nightModeToggles() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        MeFragment me = meTab(main);
        // The first tap turns night mode on, stores TV_INDEX_DRAWABLE as 6 and sets the window
        // brightness to 0.05. The second tap stores 0 and sets the brightness to 0.49.
        click(me.meNight);
        assertTrue(AppPrefs.isNight() && me.meNight.rightIcon.isSelected());
        assertEquals(6, PrefsHelper.getInstance().preferences.getInt("TV_INDEX_DRAWABLE", -1));
        assertEquals(0.05f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        click(me.meNight);
        assertFalse(AppPrefs.isNight() || me.meNight.rightIcon.isSelected());
        assertEquals(0, PrefsHelper.getInstance().preferences.getInt("TV_INDEX_DRAWABLE", -1));
        assertEquals(0.49f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        // Night mode is set while the activity is stopped, so the 0.05 brightness after restart
        // comes from the stored preference read on return, not from a tap.
        controller.pause().stop();
        AppPrefs.setNight(true);
        controller.restart().start().resume();
        assertEquals(0.05f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** The gender preference changes only on a different choice, and the screen is rebuilt for it. */
    @Test
    public void genderPreferenceActsOnlyOnAChange() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        meTab(main);
        click(main.findViewById(R.id.me_sex));
        SelectorDialog dialog = (SelectorDialog) ShadowDialog.getLatestDialog();
        // The current choice is shown selected with a trailing check mark. Choosing it again keeps
        // the same activity and the same preference.
        assertTrue(dialog.topOption.isSelected() && dialog.topOption.getText().toString().endsWith("✓"));
        click(dialog.topLayout);
        assertSame(main, controller.get());
        assertTrue(AppPrefs.isBoy());

        // The bottom option switches gender and recreates MainActivity. Every fragment of the new
        // instance must be attached.
        choose(main, R.id.me_sex, R.id.layout_bottom);
        assertFalse(AppPrefs.isBoy());
        MainActivity girl = controller.get();
        assertNotSame(main, girl);
        for (androidx.fragment.app.Fragment f : girl.fragments) {
            assertTrue(f.isAdded());
        }
        // The Me row's description and the featured pager's first page title both follow the new
        // choice.
        assertEquals(girl.getString(R.string.nv_zhujue), ((MeFragment) girl.fragments.get(3)).meSex.desc.getText());
        assertEquals("女生", ((FeatureFragment) girl.fragments.get(0)).pagerAdapter.getPageTitle(0));
    }

    /** The reading language changes only on a different choice; the texts shown follow it through the dictionaries. */
    @Test
    public void readingLanguageConvertsTheTexts() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertTrue(shelfTitles(main).contains("青雲劍歌"));
        assertEquals("青雲劍歌", featuredTitle(main));
        meTab(main);
        click(main.findViewById(R.id.me_language));
        SelectorDialog dialog = (SelectorDialog) ShadowDialog.getLatestDialog();
        // The language selector shows its third layout, and its top option is the current
        // language.
        assertEquals(View.VISIBLE, dialog.thirdLayout.getVisibility());
        assertTrue(dialog.topOption.isSelected() && dialog.topOption.getText().toString().endsWith("✓"));
        click(dialog.topLayout);
        assertSame(main, controller.get());

        // The third option stores zh_cn and recreates the screen. The shelf title, the featured
        // title, the row text and the bottom-bar label then appear in simplified characters.
        choose(main, R.id.me_language, R.id.layout_third);
        assertEquals("zh_cn", AppPrefs.getLanguage());
        MainActivity cn = controller.get();
        assertNotSame(main, cn);
        assertEquals(cn.getString(R.string.simplechinese), ((MeFragment) cn.fragments.get(3)).meLanguage.desc.getText());
        assertTrue(shelfTitles(cn).contains("青云剑歌"));
        assertEquals("青云剑歌", featuredTitle(cn));
        assertEquals("精选", ((TextView) cn.bottomNavi.getChildAt(0)).getText().toString());

        meTab(cn);
        // The bottom option stores zh_hk, and the shelf title and bottom-bar label return to
        // traditional characters.
        choose(cn, R.id.me_language, R.id.layout_bottom);
        assertEquals("zh_hk", AppPrefs.getLanguage());
        MainActivity hk = controller.get();
        assertEquals(hk.getString(R.string.hkchinese), ((MeFragment) hk.fragments.get(3)).meLanguage.desc.getText());
        assertTrue(shelfTitles(hk).contains("青雲劍歌"));
        assertEquals("精選", ((TextView) hk.bottomNavi.getChildAt(0)).getText().toString());
    }

    /** Today's and total reading time come from what the reader stored; a stored day that is not today counts from 0. */
    @Test
    public void readingTimeShowsWhatTheReaderStored() {
        // 150000 ms stored for today shows as 2 minutes, since 150000 / 60000 = 2.5 is shown as 2.
        // A total of 2 hours plus 5 ms shows as 2 hours.
        AppPrefs.setTodayDate(TimeFormatter.today());
        AppPrefs.setTodayTime(150000L);
        PrefsHelper.getInstance().editor.putLong("KEY_TOTAL_TIME", 2 * 3600 * 1000L + 5).commit();
        MainActivity main = startMain().get();
        MeFragment me = meTab(main);
        assertEquals("2分鐘", me.todayReadTime.getText().toString());
        assertEquals("2小時", me.totalReadTime.getText().toString());

        // Once the stored date is not today, showing the tab again resets today's stored time to
        // 0. The text then reads 1 minute, while the total is unchanged.
        AppPrefs.setTodayDate("2000-01-01");
        click(main.bottomNavi.getChildAt(0));
        meTab(main);
        assertEquals(0L, AppPrefs.getTodayTime());
        assertEquals("1分鐘", me.todayReadTime.getText().toString());
        assertEquals("2小時", me.totalReadTime.getText().toString());
    }

    /** Share sends the text and link that the start-up configuration stored. */
    @Test
    public void shareSendsTheConfiguredTextAndLink() {
        fetchConfig();
        tapMeRow(R.id.me_share);
        Intent chooser = opened();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text comes from the fetched configuration, and its link points at the local test
        // server's port.
        assertEquals("好書讀不停，快來和我一起看書吧：https://localhost:" + server.port() + "/page/share.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
