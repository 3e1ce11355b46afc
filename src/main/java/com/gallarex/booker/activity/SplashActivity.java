/*
 * The launch screen. On the first start it shows a choice panel for gender and script; otherwise
 * it shows an ad and moves on after a delay. initView asks the config presenter to register, fetch
 * the config and report uninstall. Panel taps select one option per group, count the tap and save
 * the choice. Gender is saved through AppPrefs and script through LanguageHelper. Leaving the
 * panel goes through the start button, which opens MainActivity.
 */
package com.gallarex.booker.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;

import app.helper.AppUtils;
import app.view.SortView;
import app.view.FilterView;
import d.g.a.prefs.AppPrefs;
import app.presenter.AppConfigPresenter;
import app.util.AsyncUtils;
import app.util.LanguageHelper;
import app.util.PrefsHelper;
import app.reader.core.util.ads.SplashState;

public class SplashActivity extends BaseActivity<FilterView> implements SortView {
    public RelativeLayout layoutFirst;
    public TextView tvToMain, tvBoy, tvGirl, tvPolicy, tvLanChina, tvLanTaiWan, tvLanHongKong;

    @Override
    public void initData() {
        // Male and the Taiwan script are shown as preselected before the user taps anything.
        tvBoy.setSelected(true);
        tvLanTaiWan.setSelected(true);
        Spanned span = Html.fromHtml(getResources().getString(R.string.policy));
        tvPolicy.setText(span);

        // A missing key reads as true, so a fresh install shows the panel.
        boolean isFirst = PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_FIRST_ENTER_APP", true);
        if (isFirst) {
            AppUtils.count("newone_pop_show");
            layoutFirst.setVisibility(View.VISIBLE);
            // Stores the time of this visit under KEY_ENTER_DATE.
            long now = System.currentTimeMillis();
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putLong("KEY_ENTER_DATE", now);
            prefs.editor.commit();
        } else {
            layoutFirst.setVisibility(View.GONE);
            SplashState.getInstance().showAd(this, false, "admob_insert_front_show");
            // If other activities sit below this one in the task, the ad is shown after 1 second
            // and the screen closes, returning to them. As the task root, it opens MainActivity
            // after 1.5 seconds instead.
            if (!this.isTaskRoot()) {
                AsyncUtils.mainHandler.postDelayed(() -> {
                    // 展示广告
                    SplashState.getInstance().showAd(this, "admob_insert_front_show");
                    finish();
                }, 1000);
            } else {
                AsyncUtils.mainHandler.postDelayed(() -> {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }, 1500);
            }
            // Writes KEY_FLAG_FIRST as false on every later start.
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("KEY_FLAG_FIRST", false);
            prefs.editor.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public AppConfigPresenter createPresenter() {
        return new AppConfigPresenter();
    }

    @Override
    public void initView() {
        ((AppConfigPresenter) presenter).register();
        ((AppConfigPresenter) presenter).fetchConfig();
        ((AppConfigPresenter) presenter).reportUninstall();
    }

    public void onViewClick(View view) {
        String lan;
        // Gender and navigation cases return at once. The three script cases break out of the
        // switch so they share the LanguageHelper call below, with lan set in each of them.
        switch (view.getId()) {
            case R.id.tvMan:
                AppUtils.count("newone_pop_click", "para", "M");
                tvBoy.setSelected(true);
                tvGirl.setSelected(false);
                AppPrefs.setBoy(true);
                return;
            case R.id.tvWoman:
                AppUtils.count("newone_pop_click", "para", "F");
                tvBoy.setSelected(false);
                tvGirl.setSelected(true);
                AppPrefs.setBoy(false);
                return;
            case R.id.lanFanTw:
                lan = "zh_tw";
                AppUtils.count("newone_pop_click", "para", lan);
                tvLanTaiWan.setSelected(true);
                tvLanHongKong.setSelected(false);
                tvLanChina.setSelected(false);
                break;
            case R.id.lanFanHK:
                lan = "zh_hk";
                AppUtils.count("newone_pop_click", "para", lan);
                tvLanTaiWan.setSelected(false);
                tvLanHongKong.setSelected(true);
                tvLanChina.setSelected(false);
                break;
            case R.id.lanCN:
                lan = "zh_cn";
                AppUtils.count("newone_pop_click", "para", lan);
                tvLanTaiWan.setSelected(false);
                tvLanHongKong.setSelected(false);
                tvLanChina.setSelected(true);
                break;
            case R.id.toMain:
                AppUtils.count("newone_pop_start");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            case R.id.tvPolicy:
                AppUtils.count("newone_pop_click", "para", "privacy");
                PolicyActivity.start(this, "https://policy.example/privacy");
                return;
            default:
                return;
        }
        LanguageHelper.setLanguage(this, lan);
    }
}
