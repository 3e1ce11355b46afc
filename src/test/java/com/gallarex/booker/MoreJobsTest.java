package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.AboutUsActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.activity.MoreActivity;
import com.gallarex.booker.activity.PolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.ConformDialog;
import app.util.sort.AppStorage;

/**
 * From the Me tab: share (J31), and More (J33): clear cache, the policy page (J34) and about.
 */
public class MoreJobsTest extends AppTestSupport {

    @Test
    public void shareSendsTheConfiguredTextAndLink() {
        PromptJobsTest.fetchConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.fragments.get(3).getView().findViewById(R.id.me_share));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("好書讀不停，快來和我一起看書吧：https://localhost:" + server.port() + "/page/share.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearCacheShowsTheSizeAndRemovesTheFilesOnlyOnceConfirmed() throws IOException {
        File chapter = new File(AppStorage.rootDir + "b101/00000-第一章.nb");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[2048]);
        }
        MoreActivity more = openMore();
        assertEquals("2.00KB", more.clearCache.desc.getText().toString());

        click(more.clearCache);
        click(((ConformDialog) ShadowDialog.getLatestDialog()).tvCancel);
        assertTrue(chapter.exists());
        click(more.clearCache);
        click(((ConformDialog) ShadowDialog.getLatestDialog()).tvConform);
        assertFalse(chapter.exists());
        assertEquals("0B", more.clearCache.desc.getText().toString());
    }

    @Test
    public void thePolicyPageOpensInItsWebView() {
        MoreActivity more = openMore();
        click(more.findViewById(R.id.mePolicy));
        PolicyActivity policy = (PolicyActivity) next(more, PolicyActivity.class);

        WebView web = policy.agentWeb.webView;
        assertEquals("https://privacy-policy.example/app", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策与用户服务协议全文");
        assertEquals("隐私政策与用户服务协...", policy.tvTitle.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        MoreActivity more = openMore();
        click(more.findViewById(R.id.aboutUs));
        AboutUsActivity about = (AboutUsActivity) next(more, AboutUsActivity.class);
        assertEquals("V1.0.0 (1)", about.version.getText().toString());
    }

    private static MoreActivity openMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.fragments.get(3).getView().findViewById(R.id.me_more));
        return (MoreActivity) next(main, MoreActivity.class);
    }

    private static Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
