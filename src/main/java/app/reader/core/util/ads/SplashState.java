/*
 * A lazily created singleton for ads. showInterstitial builds and loads a new AdView on each call
 * and, once it loads, shows it in a full-screen dialog. The flag active allows only one such
 * dialog at a time. showNativeAd shows the given frame only after its ad loads. The static fields
 * hold state that other screens read.
 */
package app.reader.core.util.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.fastread.jisuymy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.helper.AppUtils;
import d.g.a.prefs.AppPrefs;

/**
 * The app's ad state over the Mobile Ads SDK: the return from the background, the full-screen ad
 * (splash, listen, download, end of book) and the native slot of the reader's page-limit overlay.
 * An ad is shown once it has loaded; when none loads, nothing is shown and the app goes on.
 */
public class SplashState {

    public static volatile SplashState instance;

    /**
     * Set while the app is in the background, so JiSuApplication reopens the splash on return.
     */
    public static boolean fromBackground;

    /**
     * The ad unit of the reader's native slot, reported with admob_native_show.
     */
    public static String nativeAdId = "";

    /**
     * True while a full-screen ad is on screen. JiSuApplication clears it when the app goes to
     * the background.
     */
    public boolean active;

    /**
     * Double-checked locking with the volatile field. The lock is taken only while instance is
     * null, and the second check stops two threads from each creating an instance.
     */
    public static SplashState getInstance() {
        if (instance == null) {
            synchronized (SplashState.class) {
                if (instance == null) {
                    instance = new SplashState();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, String key) {
        showInterstitial(activity, true, key);
    }

    /**
     * With show false the ad is still requested but never displayed or reported.
     */
    public void showAd(Activity activity, boolean show, String key) {
        showInterstitial(activity, show, key);
    }

    public void showInterstitial(Activity activity, String key) {
        showInterstitial(activity, true, key);
    }

    /**
     * Loads a full-screen ad; with show true it is shown in a full-screen dialog once loaded and
     * reported under key.
     */
    public void showInterstitial(Activity activity, boolean show, String key) {
        AdView adView = new AdView(activity, null);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only if the caller asked for it, no other full-screen ad is up,
                // and the activity is not finishing, because a dialog cannot be shown on a
                // finishing activity.
                if (show && !active && !activity.isFinishing()) {
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.setContentView(adView);
                    // active is cleared only by this dismiss listener. It is set before show, so
                    // an ad that loads while this dialog is up is dropped.
                    dialog.setOnDismissListener(d -> active = false);
                    active = true;
                    dialog.show();
                    // Reported only when the dialog is actually shown, not on every load.
                    AppUtils.reportEventKey(key);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the reader's native slot. The slot stays hidden unless an ad loads.
     */
    public void showNativeAd(Activity activity, FrameLayout placer) {
        nativeAdId = activity.getString(R.string.banneradmob);
        // Hidden and emptied first, so a previous ad or a failed load leaves no blank slot.
        placer.setVisibility(View.GONE);
        placer.removeAllViews();
        AdView adView = new AdView(activity, null);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                placer.setVisibility(View.VISIBLE);
            }
        });
        // Added while the frame is still GONE; onAdLoaded only makes it visible.
        placer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the time of an ad click (KEY_INTERNVALADMOB).
     */
    public void recordAdClick() {
        AppPrefs.setAdmobInterval(System.currentTimeMillis());
    }
}
