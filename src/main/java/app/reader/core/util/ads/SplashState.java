package app.reader.core.util.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.fastread.jisuymy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.helper.AppUtils;
import app.util.PrefsHelper;
import d.g.a.prefs.AppPrefs;

import java.lang.ref.WeakReference;

/**
 * The app's ad state over the Mobile Ads SDK: the return from the background, the full-screen ad
 * (splash, listen, download, end of book) and the native slot of the reader's page-limit overlay.
 * A full-screen ad is an AdView shown in a full-screen dialog once it has loaded; when no ad
 * fills, nothing is shown and the app goes on.
 */
public class SplashState {

    public static volatile SplashState instance;

    /**
     * Set while the app is in the background, so JiSuApplication reopens the splash on return.
     */
    public static boolean fromBackground;

    /**
     * The ad unit of the reader's native slot (the app's one unit), reported with
     * admob_native_show.
     */
    public static String nativeAdId = "";

    /**
     * True while a full-screen ad is on screen. JiSuApplication clears it when the app goes to
     * the background.
     */
    public boolean active;

    /**
     * After an ad click (recorded as KEY_INTERNVALADMOB) no full-screen ad shows for this long.
     */
    private static final long CLICK_PAUSE_MILLIS = 30 * 60 * 1000L;

    private AdView loadedAd;
    private boolean loading;
    private WeakReference<Activity> waiting;
    private String waitingKey;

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

    public void showAd(Activity activity, boolean show, String key) {
        showInterstitial(activity, show, key);
    }

    public void showInterstitial(Activity activity, String key) {
        showInterstitial(activity, true, key);
    }

    /**
     * Loads a full-screen ad if none is loaded. With show true it is shown on this activity now,
     * or as soon as it loads; with show false it is only loaded for a later call (the splash loads
     * first and shows a second later, and the very first start shows none).
     */
    public void showInterstitial(Activity activity, boolean show, String key) {
        if (show) {
            waiting = new WeakReference<>(activity);
            waitingKey = key;
        }
        if (loadedAd != null) {
            showLoaded();
        } else if (!loading) {
            loading = true;
            AdView adView = new AdView(activity.getApplicationContext(), null);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loading = false;
                    loadedAd = adView;
                    showLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    loading = false;
                }

                @Override
                public void onAdClicked() {
                    recordAdClick();
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showLoaded() {
        Activity activity = waiting == null ? null : waiting.get();
        if (activity == null || activity.isFinishing() || active) {
            return;
        }
        long lastClick = PrefsHelper.getInstance().preferences.getLong("KEY_INTERNVALADMOB", 0L);
        if (System.currentTimeMillis() - lastClick < CLICK_PAUSE_MILLIS) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(loadedAd);
        dialog.setOnDismissListener(d -> active = false);
        loadedAd = null;
        waiting = null;
        active = true;
        dialog.show();
        AppUtils.reportEventKey(waitingKey);
    }

    /**
     * Fills the reader's native slot. The slot stays hidden unless an ad loads.
     */
    public void showNativeAd(Activity activity, FrameLayout placer) {
        nativeAdId = activity.getString(R.string.banneradmob);
        placer.setVisibility(View.GONE);
        placer.removeAllViews();
        AdView adView = new AdView(activity, null);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                placer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                placer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                recordAdClick();
            }
        });
        placer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the time of an ad click, which holds full-screen ads back for a while.
     */
    public void recordAdClick() {
        AppPrefs.setAdmobInterval(System.currentTimeMillis());
    }
}
