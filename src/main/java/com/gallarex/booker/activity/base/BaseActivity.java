/*
 * Base class for the app's screens. onCreate applies the saved language, lets the superclass run,
 * inflates the subclass layout, binds views, and creates the presenter and attaches this activity
 * to it. Only then does it call initView and initData, in that order. Every resume re-reads the
 * gender and night-mode preferences and sets the screen brightness, and onDestroy detaches the
 * presenter.
 */
package com.gallarex.booker.activity.base;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import app.presenter.base.BasePresenter;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;
import d.g.a.prefs.AppPrefs;
import app.util.LanguageHelper;
import app.util.PrefsHelper;
import app.helper.AppUtils;

public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity
        implements BaseView {
    /**
     * Null when createPresenter returns null; otherwise it is set and attached before initView
     * runs.
     */
    public T presenter;
    public boolean isMale;
    public boolean isNightMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The language defaults to "zh_tw" and is applied before super.onCreate and
        // setContentView, so the layout is inflated only after the locale call.
        String language = PrefsHelper.getInstance().preferences.getString("KEY_LANGUAGE", "zh_tw");
        LanguageHelper.setLanguage(this, language);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of zero or less skips setContentView, but ButterKnife.bind still runs on
        // whatever content is present.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The cast requires every presenter returned here to be a BasePresenter; any other
        // Presenter implementation throws ClassCastException.
        if (presenter != null) {
            ((BasePresenter) presenter).view = this;
        }
        initView();
        initData();
    }

    public abstract int getLayoutId();
    public abstract T createPresenter();
    public abstract void initView();
    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a preference changed on another screen takes
        // effect here too.
        applyNightMode();
    }

    public void applyNightMode() {
        isMale = AppPrefs.isBoy();
        isNightMode = AppPrefs.isNight();
        // night mode dims the screen, otherwise the system brightness is used
        AppUtils.setScreenBrightness(isNightMode ? 5 : getScreenBrightness(), this);
    }

    // system brightness (0-255) as a percentage
    public int getScreenBrightness() {
        ContentResolver contentResolver = getContentResolver();
        int defVal = 125;
        // Worked example: when the setting is missing, the default 125 gives 125/255*100 = 49.02,
        // truncated to 49. The maximum value 255 gives 100.
        return (int) ((float) (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, defVal)) / 255 * 100);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    public int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }
    public void setLightStatusBar(boolean isLight ) {
        // The light status bar flag exists only from API 23, so on older versions this method does
        // nothing. Both branches replace all system UI visibility flags, not only the light flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ( isLight ) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }
}
