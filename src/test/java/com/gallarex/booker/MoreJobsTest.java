/*
 * Opens More from the Me tab and checks its three entries. The cache row reports the size of the
 * book files under AppStorage.rootDir and deletes them only after the confirm dialog's confirm
 * button. The policy row loads its page into a WebView and shortens long page titles. The about
 * screen shows the version name and code.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.AboutUsActivity;
import com.gallarex.booker.activity.MoreActivity;
import com.gallarex.booker.activity.PolicyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.ConformDialog;
import app.util.sort.AppStorage;

/**
 * From the Me tab, More: clear cache, the policy page and about.
 */
public class MoreJobsTest extends AppTestSupport {

    @Test
    public void clearCacheShowsTheSizeAndRemovesTheFilesOnlyOnceConfirmed() throws IOException {
        // A 2048-byte chapter file under b101's folder makes the cache row read exactly 2.00KB,
        // since 2048 / 1024 = 2.
        File chapter = new File(AppStorage.rootDir + "b101/00000-第一章.nb");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[2048]);
        }
        MoreActivity more = openMore();
        assertEquals("2.00KB", more.clearCache.desc.getText().toString());

        click(more.clearCache);
        // Cancelling must keep the file. Only confirm() on the second try removes it, after which
        // the size reads 0B.
        click(((ConformDialog) ShadowDialog.getLatestDialog()).tvCancel);
        assertTrue(chapter.exists());
        click(more.clearCache);
        confirm();
        assertFalse(chapter.exists());
        assertEquals("0B", more.clearCache.desc.getText().toString());
    }

    @Test
    public void thePolicyPageOpensInItsWebView() {
        MoreActivity more = openMore();
        click(more.findViewById(R.id.mePolicy));
        PolicyActivity policy = startOpened(PolicyActivity.class);

        WebView web = policy.agentWeb.webView;
        assertEquals("https://privacy-policy.example/app", shadowOf(web).getLastLoadedUrl());
        // The 13-character title received by the chrome client shows as its first 10 characters
        // followed by three dots.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策与用户服务协议全文");
        assertEquals("隐私政策与用户服务协...", policy.tvTitle.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        MoreActivity more = openMore();
        click(more.findViewById(R.id.aboutUs));
        AboutUsActivity about = startOpened(AboutUsActivity.class);
        // The version reads as V, the version name, then the version code in brackets.
        assertEquals("V1.0.0 (1)", about.version.getText().toString());
    }

    private static MoreActivity openMore() {
        tapMeRow(R.id.me_more);
        return startOpened(MoreActivity.class);
    }
}
