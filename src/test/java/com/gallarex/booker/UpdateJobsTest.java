/*
 * Runs the optional update through the main screen's dialog once the config is fetched. The dialog
 * shows its close icon, and a download click shows the progress bar. After the file downloader has
 * run, the test checks the install intent's type and content URI, the size of the file at the
 * manager's APK path, and the action the dialog recorded.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.gallarex.booker.activity.MainActivity;

import org.junit.Test;

import java.io.File;

import app.dialog.LevelUpDialog;
import com.gallarex.booker.util.manager.LevelUpManager;

/**
 * The update prompt downloads the new APK and hands it to the installer. Alone in its class: the
 * APK folder (AppStorage) is fixed at its first use in the JVM, while each test gets a new files folder
 * that the FileProvider checks the APK against.
 */
public class UpdateJobsTest extends AppTestSupport {

    @Test
    public void anOptionalUpdateDownloadsTheApkWithProgressThenInstallsIt() {
        fetchConfig();
        MainActivity main = startMain().get();
        LevelUpDialog dialog = main.cloudDialog;
        assertEquals(View.VISIBLE, dialog.closeIcon.getVisibility());
        click(dialog.downloadButton);
        assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());

        runFileDownloader();
        // Peeking does not consume the started intent, so getNextStartedActivity below still
        // returns it.
        waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fastread.jisuymy.fileprovider/apk/com.example.bookreader.apk", install.getDataString());
        assertTrue(new File(LevelUpManager.getInstance().getApkPath()).length() > 0);
        assertEquals(1004, dialog.selectedAction);
    }
}
