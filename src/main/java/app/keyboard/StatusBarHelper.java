/*
 * Keeps one helper per activity in a WeakHashMap, so get hands back the same recorded settings
 * until the activity is collected. Setters only change BarParams, and nothing reaches the window
 * until apply is called. apply clears translucent status, sets both bar colours and rebuilds the
 * whole system UI visibility mask from the params. Because that mask is rebuilt from nothing each
 * time, flags set on the decor view by other code are cleared on every apply.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.gallarex.booker.view.bar.ImpressiveStatus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colours, icon darkness and visibility of an activity's system bars. Setters only record the
 * wish in barParams; apply() puts it on the window. One helper per activity, so a later get()
 * applies the same settings again.
 */
public class StatusBarHelper {

    /**
     * Weak keys let a finished activity be garbage-collected together with its helper. The map has
     * no synchronization of its own.
     */
    private static final Map<Activity, StatusBarHelper> HELPERS = new WeakHashMap<>();

    public Activity activity;
    public BarParams barParams = new BarParams();

    public static class BarParams {
        public int statusBarColor = Color.BLACK;
        public int navigationBarColor = Color.BLACK;
        public boolean statusDark;
        /**
         * This is the fraction blended toward black when dark icons are unsupported: 0.2 on white
         * gives a grey of about 204.
         */
        public float statusAlpha;
        public boolean navigationDark;
        public float navigationAlpha;
        /**
         * The page may lie under the navigation bar (the reading menu keeps a spacer for it).
         */
        public boolean naviShown;
        /**
         * The page may lie under the status bar (the top bar pads itself below it).
         */
        public boolean statusHidden;
        /**
         * SHOW_ALL adds neither hide flag in apply.
         */
        public ImpressiveStatus status = ImpressiveStatus.SHOW_ALL;
    }

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call creates and stores the helper, and later calls return it with every earlier
     * setting still in place.
     */
    public static StatusBarHelper get(Activity activity) {
        StatusBarHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new StatusBarHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    /**
     * Dark status bar icons need API 23; below it a dark wish darkens the bar colour instead.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null before the view is attached, and that case reports no notch.
        return insets != null && insets.getDisplayCutout() != null;
    }

    public void setColor(int color) {
        barParams.statusBarColor = color;
    }

    public void setDarkText(boolean dark, float alpha) {
        // Only recorded here, so it shows on screen only after the next apply.
        barParams.statusDark = dark;
        barParams.statusAlpha = alpha;
    }

    /**
     * Flyme took its own call for the status icons; elsewhere it is the usual dark text.
     */
    public void setFlymeDarkText(boolean dark, float alpha) {
        setDarkText(dark, alpha);
    }

    /**
     * Dark icons on both bars.
     */
    public void setBarDark(boolean dark, float alpha) {
        setDarkText(dark, alpha);
        setIconsDark(dark, alpha);
    }

    /**
     * Dark navigation bar icons.
     */
    public void setIconsDark(boolean dark, float alpha) {
        barParams.navigationDark = dark;
        barParams.navigationAlpha = alpha;
    }

    public void setBarColor(int color) {
        barParams.navigationBarColor = color;
    }

    public void setStatus(ImpressiveStatus status) {
        barParams.status = status;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        BarParams params = barParams;
        // When darkStatus is true the icons turn dark through the light-status flag. A dark wish
        // without that support falls back to the blended colour below.
        boolean darkStatus = params.statusDark && isSupported();
        // Light navigation icons need API 26, so below that a dark navigation wish also falls back
        // to blending.
        boolean darkNavigation = params.navigationDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Example: below API 23, statusDark with alpha 0.3 on white sets a grey of about 70%. From
        // API 23 up, the colour stays white and the icons turn dark instead.
        window.setStatusBarColor(params.statusDark && !darkStatus
                ? ColorUtils.blendARGB(params.statusBarColor, Color.BLACK, params.statusAlpha) : params.statusBarColor);
        window.setNavigationBarColor(params.navigationDark && !darkNavigation
                ? ColorUtils.blendARGB(params.navigationBarColor, Color.BLACK, params.navigationAlpha) : params.navigationBarColor);

        // LAYOUT_STABLE keeps the content's insets steady while the bars show and hide.
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (params.statusHidden) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (params.naviShown) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (params.status == ImpressiveStatus.HIDE_ALL || params.status == ImpressiveStatus.HIDE_STATUS_BAR) {
            ui |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (params.status == ImpressiveStatus.HIDE_ALL || params.status == ImpressiveStatus.HIDE_NAVIGATION_BAR) {
            // Sticky immersive lets a swipe show the bars for a moment without clearing the hide
            // flags.
            ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (darkStatus) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (darkNavigation) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // Replaces the entire mask, so any flag not set above is cleared.
        window.getDecorView().setSystemUiVisibility(ui);
    }
}
