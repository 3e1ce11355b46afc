package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestSupport {

    @Test
    public void firstStartShowsTheChoiceOverlay() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        waitFor("start-up calls", () -> server.devices.containsKey(app.helper.AppUtils.getDeviceId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_first).getVisibility());
        assertTrue(JiSuApplication.instance == activity.getApplication());
    }
}
