/*
 * Checks the prompts MainActivity may raise when it starts: rating, update and uninstall. The
 * rating dialog waits until the entry date stored in preferences is at least a day old. The update
 * and uninstall dialogs depend on the fetched configuration and on which packages are installed.
 * Preferences are written before startMain, so the activity reads them when it is created.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.view.dialog.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.LevelUpDialog;
import app.dialog.ReportDialog;
import app.dialog.ScoreDialog;
import app.helper.AppUtils;
import app.util.PrefsHelper;

/**
 * The start-up prompts of MainActivity: rating, update and uninstall.
 */
public class PromptJobsTest extends AppTestSupport {

    @Test
    public void theRatingIsAskedFromTheDayAfterTheFirstStart() {
        // An entry date of now is less than a day old, so no dialog is shown at all.
        PrefsHelper.getInstance().editor.putLong("KEY_ENTER_DATE", System.currentTimeMillis()).commit();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fiveStarsOpenTheStoreListingAndTheRatingIsNotAskedAgain() {
        enteredYesterday();
        MainActivity main = startMain().get();
        ScoreDialog score = (ScoreDialog) ShadowDialog.getLatestDialog();
        // Five stars reveal titleView, which acts as the submit button. Tapping it closes the
        // dialog and opens the store listing for the app's package.
        rate(score, 5);
        click(score.titleView);

        assertFalse(score.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.fastread.jisuymy",
                shadowOf(main).getNextStartedActivity().getDataString());
        startMain();
        // After a second start, the latest dialog is still the first ScoreDialog, so no new rating
        // dialog was created.
        assertEquals(score, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerStarsOpenTheErrorReport() {
        enteredYesterday();
        startMain();
        ScoreDialog score = (ScoreDialog) ShadowDialog.getLatestDialog();
        // Three stars lead to the error report dialog with an empty book id, and KEY_HAS_GAVESCORE
        // is stored as true all the same.
        rate(score, 3);
        click(score.titleView);

        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        assertEquals("", report.uploadData.book_id);
        assertTrue(PrefsHelper.getInstance().preferences.getBoolean("KEY_HAS_GAVESCORE", false));
    }

    @Test
    public void aForcedUpdateHasNoCloseButton() {
        fetchConfig();
        // KEY_UPDATESTATUS 1 makes the update forced: there is no close icon, the dialog cannot be
        // cancelled, and selectedAction is 1002.
        PrefsHelper.getInstance().editor.putInt("KEY_UPDATESTATUS", 1).commit();
        LevelUpDialog dialog = startMain().get().cloudDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.closeIcon.getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1002, dialog.selectedAction);
    }

    @Test
    public void anInstalledNewAppIsOpened() {
        installApp("com.example.bookreader");
        fetchConfig();
        MainActivity main = startMain().get();
        // With the configured new app installed, the button shows open_now converted to the
        // current language, and tapping it launches that package.
        assertEquals(AppUtils.toLocalText(main.getString(R.string.open_now)), main.cloudDialog.downloadButton.getText().toString());
        click(main.cloudDialog.downloadButton);
        assertEquals("com.example.bookreader", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutNetworkTheUpdateSaysSoAndOpensTheBrowser() {
        fetchConfig();
        // With the network off, the button shows the netunavailable toast, opens the configured
        // update file's address in a browser, and relabels itself with downcontinuely.
        networkOff();
        MainActivity main = startMain().get();
        click(main.cloudDialog.downloadButton);

        assertEquals(main.getString(R.string.netunavailable), ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost:" + server.port() + "/app/update.apk", browser.getDataString());
        assertEquals(AppUtils.toLocalText(main.getString(R.string.downcontinuely)), main.cloudDialog.downloadButton.getText().toString());
    }

    @Test
    public void anInstalledListedAppIsOfferedForUninstall() {
        installApp("com.example.oldreader");
        fetchConfig();
        MainActivity main = startMain().get();
        // The listed old app being installed makes the uninstall dialog appear. Its button starts
        // ACTION_DELETE for that package and closes the dialog.
        LevelUpDialog dialog = main.uninstallDialog;
        assertTrue(dialog.isShowing());
        click(dialog.downloadButton);

        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.oldreader", delete.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUninstallPromptWhenNoListedAppIsInstalled() {
        fetchConfig();
        // With no listed app installed, the uninstallDialog field is never set.
        assertNull(startMain().get().uninstallDialog);
    }

    /** Installs a launchable app on the device. */
    static void installApp(String packageName) {
        // The launcher component is named after the package plus .Main. The MAIN and LAUNCHER
        // filter makes it appear to queries for launchable activities.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Taps the given star of the dialog's rating bar. */
    private static void rate(ScoreDialog score, int stars) {
        RatingBar bar = score.ratingBar;
        waitFor("rating bar laid out", () -> bar.getWidth() > 0);
        // The touch lands in the middle of the chosen star. For a 500 px bar and 3 stars, x = 500
        // × 2.5 / 5 = 250.
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap, with y = 5 just below the bar's top
        // edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        assertEquals(View.VISIBLE, score.titleView.getVisibility());
    }

    private static void enteredYesterday() {
        // Going 25 hours back puts the entry date more than a full day before now.
        PrefsHelper.getInstance().editor.putLong("KEY_ENTER_DATE", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
    }
}
