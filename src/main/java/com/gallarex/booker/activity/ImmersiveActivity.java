/*
 * Base for activities that tint the status bar and toolbar with one color resource. onCreate reads
 * the resource from getStatusBarColorRes, which subclasses may override. applyStatusBarColor then
 * hands the color to StatusBarHelper, choosing the bar's text mode by whether the color is dark.
 * Configuration changes re-apply the helper's current settings, and setSupportActionBar paints any
 * given toolbar with the same resource.
 */
package com.gallarex.booker.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;

import app.helper.AppUtils;
import app.keyboard.StatusBarHelper;
import app.presenter.base.Presenter;

public abstract class ImmersiveActivity<T extends Presenter> extends BaseActivity<T> {
    public StatusBarHelper statusBar;

    public int statusBarColorRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the whole window tree is excluded from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        statusBar = StatusBarHelper.get(this);
        statusBarColorRes = getStatusBarColorRes();
        applyStatusBarColor();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies whatever the helper currently holds; the color is not read again from
        // getStatusBarColorRes.
        StatusBarHelper.get(this).apply();
    }

    public void applyStatusBarColor() {
        // Any failure, such as an unknown color resource, is swallowed, and the final apply is
        // then skipped.
        try {
            statusBar.barParams.statusBarColor = getResources().getColor(statusBarColorRes);
            if (AppUtils.isDarkColor(getResources().getColor(statusBarColorRes)) || AppUtils.isDarkColor(getResources().getColor(statusBarColorRes))) {
                statusBar.setDarkText(true, 0.2f);
            } else {
                statusBar.setDarkText(false, 0);
            }
            // The extra color call and the Flyme text settings run only where the helper reports
            // support.
            if (StatusBarHelper.isSupported()) {
                statusBar.setColor(getResources().getColor(statusBarColorRes));
                if (AppUtils.isDarkColor(getResources().getColor(statusBarColorRes))) {
                    statusBar.setFlymeDarkText(true, 0.3f);
                } else {
                    statusBar.setFlymeDarkText(false, 0.3f);
                }
            }
            statusBar.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * override it if you want
     *
     * @return color res id
     */
    public int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        if (null != toolbar) {
            toolbar.setBackgroundResource(statusBarColorRes);
        }
        super.setSupportActionBar(toolbar);
    }
}
