/*
 * Tests SplashActivity at the first start and at later starts. A first start creates the
 * notification channels and makes three start-up calls: device registration, config and the
 * uninstall list. It then shows an overlay where gender and language are picked and stored in
 * AppPrefs, and toMain opens MainActivity. After MainActivity has run once, the first-start flag
 * is false, the overlay stays hidden and the splash moves on by itself after a delay.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.activity.PolicyActivity;
import com.gallarex.booker.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import app.helper.AppUtils;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.util.PrefsHelper;
import d.g.a.prefs.AppPrefs;

public class FirstStartJobsTest extends AppTestSupport {

    /** A new user's first start: start-up calls, the overlay, the choices, the policy link, start. */
    @Test
    public void firstStartStoresTheChoicesAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both channels exist as soon as the splash has been set up.
        assertNotNull(nm.getNotificationChannel("CACHE_CHANNEL"));
        assertNotNull(nm.getNotificationChannel("LISTEN_CHANNEL"));
        // One condition per start-up call: registration puts the device in server.devices, config
        // sets an update status of 0 or more, and the uninstall list is written to the disk cache
        // under "CACHE_UNINS".
        waitFor("registration, config and uninstall list", () -> server.devices.containsKey(AppUtils.getDeviceId())
                && AppPrefs.getUpdateStatus() >= 0
                && ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_UNINS") != null);
        // The device registers with "zh_tw" as its language, the default before any choice.
        assertEquals("zh_tw", server.devices.get(AppUtils.getDeviceId()).get("language"));
        // The share page's URL arrives with the config and is stored under "KEY_URL_SHARE".
        assertEquals("https://localhost:" + server.port() + "/page/share.html",
                PrefsHelper.getInstance().preferences.getString("KEY_URL_SHARE", ""));
        assertEquals(View.VISIBLE, splash.layoutFirst.getVisibility());
        // The overlay starts with boy and the Taiwan language selected.
        assertTrue(splash.tvBoy.isSelected() && splash.tvLanTaiWan.isSelected());

        // Each choice is written to AppPrefs at once, and only the tapped option stays selected.
        click(splash.findViewById(R.id.tvWoman));
        assertFalse(AppPrefs.isBoy());
        assertTrue(splash.tvGirl.isSelected() && !splash.tvBoy.isSelected());
        click(splash.findViewById(R.id.lanCN));
        assertEquals("zh_cn", AppPrefs.getLanguage());
        assertTrue(splash.tvLanChina.isSelected() && !splash.tvLanTaiWan.isSelected());
        click(splash.findViewById(R.id.lanFanHK));
        assertEquals("zh_hk", AppPrefs.getLanguage());
        assertTrue(LanguageHelper.isHongKong() && splash.tvLanHongKong.isSelected() && !splash.tvLanChina.isSelected());
        click(splash.findViewById(R.id.lanFanTw));
        assertTrue(LanguageHelper.isTraditionalChinese() && splash.tvLanTaiWan.isSelected() && !splash.tvLanHongKong.isSelected());
        click(splash.findViewById(R.id.tvMan));
        assertTrue(AppPrefs.isBoy() && splash.tvBoy.isSelected() && !splash.tvGirl.isSelected());

        click(splash.findViewById(R.id.tvPolicy));
        // The policy link opens PolicyActivity with the privacy page under WEB_URL.
        assertEquals("https://policy.example/privacy", startOpened(PolicyActivity.class).getIntent().getStringExtra("WEB_URL"));

        click(splash.findViewById(R.id.toMain));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
    }

    /** Once MainActivity has started, a later start skips the overlay and opens MainActivity by itself. */
    @Test
    public void laterStartSkipsTheOverlay() {
        startMain();
        // Running MainActivity has set "KEY_IS_FIRST_ENTER_APP" to false.
        assertFalse(PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_FIRST_ENTER_APP", true));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.layoutFirst.getVisibility());
        // At 1000 ms the splash is still open, and by 1600 ms it has started MainActivity and
        // finished. The automatic delay therefore falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
