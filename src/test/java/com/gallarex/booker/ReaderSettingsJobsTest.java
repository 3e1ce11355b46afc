/*
 * Drives the reader's settings panel the way a user does and checks each change in three places:
 * the value written through PrefsHelper, the value held by the ReadSettings singleton, and what
 * the open page shows. Each test opens a book from its detail screen, opens the panel through
 * openSettings, clicks a control and lets the screen settle before it asserts. Because
 * ReadSettings outlives each test, the tests read the starting value first and compare against it
 * rather than against fixed defaults. The helpers position and background read the page position
 * and reach a background item in its list.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.holder.ReadBackgroundHolder;
import com.gallarex.booker.view.menu.LayoutSetting;
import com.gallarex.booker.view.read.TxtChapter;
import com.gallarex.booker.view.read.animation.BaseAnimation;

import org.junit.Test;

import app.reader.prefs.ReadSettings;
import app.util.PrefsHelper;
import d.g.a.prefs.AppPrefs;

/**
 * The reader's appearance and settings, each stored and applied to the page at once. ReadSettings lives as
 * long as the test JVM, so the tests go from the values it holds.
 */
public class ReaderSettingsJobsTest extends ReaderTestSupport {

    @Test
    public void fontSizeBoldAndLineSpacingAreStoredAndAppliedAtOnce() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        // The current size is the baseline. A click on removeFontSize raises it by one, so from 20
        // the stored WORDS_SIZE, the label and the paint's text size must all read 21.
        int size = ReadSettings.getInstance().wordsSize;
        click(setting.removeFontSize);
        assertEquals(size + 1, PrefsHelper.getInstance().getInt("WORDS_SIZE", 0));
        assertEquals(String.valueOf(size + 1), setting.fontSizeText.getText().toString());
        assertEquals(size + 1, activity.pageLoader.textPaint.getTextSize(), 0.01f);

        // the page is split again with the bold text
        TxtChapter.Layout pages = activity.pageLoader.currentChapter().layout;
        // The old layout object is kept so that assertNotSame can prove that bold forced a new
        // split of the chapter rather than a redraw of the same pages.
        click(setting.fontBoldBox);
        assertTrue(PrefsHelper.getInstance().preferences.getBoolean("IS_BOLD", false));
        assertTrue(ReadSettings.getInstance().bold);
        assertNotSame(pages, activity.pageLoader.currentChapter().layout);

        // Line height follows the new spacing, and the test expects text size times (new spacing +
        // 0.5). With size 21 and spacing going from 1.0 to 1.1, the height is 21 × 1.6 = 33.6.
        float spacing = ReadSettings.getInstance().linerSpacing;
        click(setting.removeLineSpace);
        assertEquals(spacing + 0.1f, PrefsHelper.getInstance().getFloat("SPACINT_LINER", 0), 0.001f);
        assertEquals((size + 1) * (spacing + 0.6f), activity.pageLoader.lineHeight, 0.01f);
        // None of these changes may move the reader off the first chapter.
        assertEquals(0, activity.pageLoader.curChapterPos);
    }

    @Test
    public void fontSizeAndLineSpacingStopAtTheirLimits() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        // Forty clicks are more than either range needs. Font size runs from 10 to 40 in steps of
        // one, and line spacing runs from 1.0 to 3.0 in twenty steps of 0.1, so every extra click
        // must be ignored at the limit.
        for (int i = 0; i < 40; i++) {
            setting.removeFontSize.performClick();
            setting.removeLineSpace.performClick();
        }
        assertEquals(40, PrefsHelper.getInstance().getInt("WORDS_SIZE", 0));
        // The 0.05 tolerance absorbs the float error of adding 0.1 twenty times.
        assertEquals(3.0f, ReadSettings.getInstance().linerSpacing, 0.05f);
        for (int i = 0; i < 40; i++) {
            setting.addFontSize.performClick();
            setting.addLineSpace.performClick();
        }
        assertEquals(10, PrefsHelper.getInstance().getInt("WORDS_SIZE", 0));
        assertEquals(1.0f, ReadSettings.getInstance().linerSpacing, 0.05f);
        // The paint follows the stored minimum too, not just the preference.
        assertEquals(10, activity.pageLoader.textPaint.getTextSize(), 0.01f);
    }

    @Test
    public void theFourTurnStylesAreStoredAndTurnThePage() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        // The array order is the style index: position i is stored as TURN_PAGE_STYLE i and mapped
        // to the page view's mode by BaseAnimation.Mode.getPageMode(i).
        View[] styles = {setting.coverPreviousView, setting.fangzhengView, setting.scrollUpDownView, setting.rollingPageView};
        for (int style = 0; style < 4; style++) {
            click(styles[style]);
            assertEquals(style, PrefsHelper.getInstance().getInt("TURN_PAGE_STYLE", -1));
            assertTrue(styles[style].isSelected());
            assertEquals(BaseAnimation.Mode.getPageMode(style), activity.contentPage.pageMode);
        }
        // After the loop the last style, index 3, is active, so index 2 (scrollUpDownView) is
        // chosen again for the drag below.
        click(styles[2]);
        closeMenu(activity);
        // scrolling: an upward drag turns the page
        int before = position(activity);
        View page = activity.contentPage;
        // A finger moving from 80% down to 20% of the height moves the text up, which in scrolling
        // mode must carry the reader forward. The position number covers chapter and page
        // together, so a move into the next chapter also counts.
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() * 0.8f);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() / 2f, page.getHeight() * 0.2f);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() * 0.2f);
        assertTrue(position(activity) > before);
    }

    @Test
    public void volumeKeysTurnPagesOnlyWhileSwitchedOn() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        // The box starts switched on. One click turns volume paging off, which the stored false
        // (read with default true) confirms.
        click(setting.volumeTurnBox);
        assertFalse(PrefsHelper.getInstance().preferences.getBoolean("CAN_VOICE_KEY_TURN", true));
        closeMenu(activity);
        int before = position(activity);
        // With the switch off, a volume-down press must leave chapter and page unchanged.
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(before, position(activity));

        // The panel is reopened on the same activity, so setting still refers to the live
        // LayoutSetting view returned the first time.
        openSettings(activity);
        click(setting.volumeTurnBox);
        closeMenu(activity);
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(position(activity) > before);
    }

    @Test
    public void navigationBarAndNotchSettingsAreStoredAndRebuildTheReader() {
        BookContentActivity activity = openFromDetail("b101", false);
        // By default the reader lays out into the display cutout on short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        click(openSettings(activity).liuhaiFullBox);
        assertFalse(PrefsHelper.getInstance().preferences.getBoolean("IS_SUPPORT_LIUHAI", true));
        // Changing the cutout setting recreates the reader. The controller's activity is now a
        // different instance, and it must finish loading chapter 0 before its window is checked.
        BookContentActivity rebuilt = reader.get();
        assertNotSame(activity, rebuilt);
        waitForChapter(rebuilt, 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                rebuilt.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // Hiding the navigation bar rebuilds the reader again, and the wait makes sure the new
        // instance is fully loaded before the test ends.
        click(openSettings(rebuilt).hideNavBox);
        assertFalse(PrefsHelper.getInstance().preferences.getBoolean("IS_SHOW_NAVI", true));
        assertFalse(ReadSettings.getInstance().showNavi);
        assertNotSame(rebuilt, reader.get());
        waitForChapter(reader.get(), 0);
    }

    @Test
    public void theSevenBackgroundsAndDayNightChangeThePage() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        assertEquals(7, setting.backgroundAdapter.getItemCount());
        // Position 3 is stored as index 3, but its colours come from the resources numbered 4
        // (pagetext4, page_background4). The index is zero-based while the resource names are
        // one-based.
        click(background(setting, 3).bgLayout);
        assertEquals(3, PrefsHelper.getInstance().getInt("TV_INDEX_DRAWABLE", -1));
        assertEquals(activity.getColor(R.color.pagetext4), ReadSettings.getInstance().fontColor);
        assertEquals(activity.getColor(R.color.page_background4), ((ColorDrawable) activity.pageBackground.getBackground()).getColor());
        // Position 6 is the night background. Picking it switches to night, and picking it again
        // must not toggle night off.
        click(background(setting, 6).bgLayout);
        assertTrue(AppPrefs.isNight());
        // the night background picked again keeps the night
        click(background(setting, 6).bgLayout);
        assertTrue(AppPrefs.isNight());

        // The day/night button leaves night for the first background, which is index 0 and
        // page_background1.
        click(activity.layoutRead.dayNightBtn);
        assertFalse(AppPrefs.isNight());
        assertEquals(0, PrefsHelper.getInstance().getInt("TV_INDEX_DRAWABLE", -1));
        assertEquals(activity.getColor(R.color.page_background1), ((ColorDrawable) activity.pageBackground.getBackground()).getColor());
        // The menu is opened again before the second press, which switches back to night and to
        // the pagetext7 colour that goes with position 6.
        openMenu(activity, false);
        click(activity.layoutRead.dayNightBtn);
        assertTrue(AppPrefs.isNight());
        assertEquals(activity.getColor(R.color.pagetext7), ReadSettings.getInstance().fontColor);
    }

    @Test
    public void brightnessFollowsTheSystemOrTheReadersLevel() {
        BookContentActivity activity = openFromDetail("b101", false);
        LayoutSetting setting = openSettings(activity);
        // Following the system is the starting state. Unchecking it stores false and lets the seek
        // bar set the level.
        assertTrue(setting.systemBrightnessBox.isChecked());
        click(setting.systemBrightnessBox);
        assertFalse(PrefsHelper.getInstance().preferences.getBoolean("IS_FOLOW_SYTEM", true));
        View bar = setting.lightSeekBar;
        // A tap at the bar's middle sets its progress. The same value is stored as LIGHT_LEVEL and
        // scaled to the window, so a level of 128 gives 128/255 ≈ 0.502.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        int level = PrefsHelper.getInstance().getInt("LIGHT_LEVEL", -1);
        assertEquals(setting.lightSeekBar.getProgress(), level);
        assertEquals(level / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // Checking the box again hands brightness back to the system, which the window shows as
        // -1, the platform's BRIGHTNESS_OVERRIDE_NONE.
        click(setting.systemBrightnessBox);
        assertTrue(PrefsHelper.getInstance().preferences.getBoolean("IS_FOLOW_SYTEM", false));
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * Where the reader is: chapter and page in one number.
     */
    private static int position(BookContentActivity activity) {
        // Chapter times 1000 plus page, so chapter 2 page 1 gives 2001. Any move to a later page
        // or chapter makes the number larger, as long as a chapter has fewer than 1000 pages.
        return activity.pageLoader.curChapterPos * 1000 + activity.pageLoader.pageIndex;
    }

    /**
     * Opens the menu with a middle tap, then the settings button, and returns the panel. Every
     * call on one activity returns the same LayoutSetting view.
     */
    private static LayoutSetting openSettings(BookContentActivity activity) {
        openMenu(activity, false);
        click(activity.layoutRead.settingBtn);
        assertEquals(View.VISIBLE, activity.layoutRead.settingView.getVisibility());
        return activity.layoutRead.settingView;
    }

    /**
     * The recycler only has holders for items it has laid out. The list is therefore scrolled to
     * the position and frames are run before the holder is fetched, and without the settle the
     * lookup could return null.
     */
    private static ReadBackgroundHolder background(LayoutSetting setting, int position) {
        setting.backgroundRecycler.scrollToPosition(position);
        settle(setting.getRootView());
        return (ReadBackgroundHolder) setting.backgroundRecycler.findViewHolderForAdapterPosition(position);
    }
}
