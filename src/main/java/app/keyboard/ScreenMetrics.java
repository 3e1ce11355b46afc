/*
 * Reads the status and navigation bar heights from framework dimension resources and compares the
 * real display size with the usable size, all once, in the constructor. The results live in public
 * fields and are never refreshed, so they do not follow later window or orientation changes.
 * isTranslucent, by contrast, reads the window's flags fresh on every call.
 */
package app.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The system bar sizes of an activity's screen, read when it is created.
 */
public class ScreenMetrics {
    public int statusBarHeight;
    public int navigationBarHeight;
    /**
     * True when the display is larger than the area the app gets, i.e. a navigation bar takes
     * part of it.
     */
    public boolean hasNavBar;
    /**
     * How far a display cutout reaches below the status bar.
     */
    public int extraTopOffset;
    public Activity activity;

    public ScreenMetrics(Activity activity) {
        this.activity = activity;
        Resources resources = activity.getResources();
        // dimen returns 0 for a resource that does not exist, so a device with no
        // navigation_bar_height resource reports no nav bar.
        statusBarHeight = dimen(resources, "status_bar_height");
        navigationBarHeight = dimen(resources, "navigation_bar_height");

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Both axes are compared, so a navigation bar on the side in landscape also counts.
        hasNavBar = navigationBarHeight > 0
                && (real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, so a constructor run too
            // early leaves extraTopOffset at 0.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                // A 120px safe inset with a 96px status bar gives 24, and an inset no taller than
                // the bar gives 0.
                extraTopOffset = Math.max(0, insets.getDisplayCutout().getSafeInsetTop() - statusBarHeight);
            }
        }
    }

    private static int dimen(Resources resources, String name) {
        // Looks up the framework's own dimen by name, and getIdentifier returns 0 when it is
        // absent.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the window draws under a translucent status bar or lays out behind it.
     */
    public boolean isTranslucent() {
        int flags = activity.getWindow().getAttributes().flags;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
