/*
 * The reading menu is a bar with catalog, day/night, settings and listen buttons over four stacked
 * panels (turn-page, settings, listen and mark), and each show or toggle method leaves exactly one
 * panel visible. setCallback must run after construction: it stores the listeners, wires the
 * buttons, hands each panel its own callback, and applies the saved night-mode and red-dot state.
 * Many of the other methods just forward to one panel. The night flag is kept in AppPrefs and the
 * red-dot flag in PrefsHelper.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.data.BackgroundData;

import app.helper.AppUtils;
import app.listen.tts.TtsPlayer;
import d.g.a.prefs.AppPrefs;
import app.reader.prefs.ReadSettings;
import app.util.PrefsHelper;

import java.util.List;

public class LayoutRead extends FrameLayout {

    /**
     * Used here only for the listen type reported when the listen menu opens.
     */
    public final ReadSettings bookConfig = ReadSettings.getInstance();

    public View catalogBtn;

    public View dayNightBtn;

    public View settingBtn;

    public View listenBtn;

    public TextView nightText;

    public ImageView nightIcon;

    public LayoutSetting settingView;

    public LayoutTurnPage turnPageView;

    public LayoutListen listenView;

    public LayoutMark markView;

    public View fakeNav;

    public ImageView redDot;

    public LayoutTurnPage.TurnPageCallback turnPageListener;

    public LayoutSetting.SettingCallback settingListener;

    public LayoutListen.ListenCallback listenListener;

    public LayoutMark.MarkCallback markListener;

    public ReadMenuCallback callback;
    public BookContentActivity activity;

    /**
     * Always reports time "NONE" and resets the voice to index 0, which reports its own sound
     * event.
     */
    public void showListenMenu(){
        AppUtils.reportEvent("rd_ts_show","speed",String.valueOf(TtsPlayer.speed),
                "sound",String.valueOf(bookConfig.listenType),"time","NONE");
        listenView.selectSound(0);
        turnPageView.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        listenView.setVisibility(View.VISIBLE);
        markView.setVisibility(View.GONE);
    }

    public void setCallback(BookContentActivity activity, ReadMenuCallback callback,
                            LayoutTurnPage.TurnPageCallback turnPageListener, LayoutSetting.SettingCallback settingListener,
                            LayoutListen.ListenCallback listenListener, LayoutMark.MarkCallback markListener) {
        this.turnPageListener = turnPageListener;
        this.settingListener = settingListener;
        this.listenListener = listenListener;
        this.callback = callback;
        this.markListener = markListener;
        this.activity = activity;

        // Opening the catalog also switches the panels to the chapter menu before the drawer
        // opens.
        catalogBtn.setOnClickListener((v) -> {
            showChapterMenu();
            this.activity.showChaptersDrawer();
        });
        dayNightBtn.setOnClickListener((v) -> {
            // The preference is flipped before refreshNightMode reads it again, so the button then
            // offers the opposite mode; the analytics value depends on which mode is being left.
            boolean now = AppPrefs.isNight();
            AppUtils.reportEvent("rd_dh_click","para",now ? "ri_ye" : "ye_ri");
            AppPrefs.setNight(!now);

            refreshNightMode();
            callback.onDayNightChanged(!now);
        });
        settingBtn.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_dh_click","para","yangshi");
            // Hides the dot and commits its flag, so every later setCallback keeps it hidden once
            // settings has been tapped.
            redDot.setVisibility(View.GONE);
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            prefsHelper.editor.putBoolean("KEY_IS_REDDOT_CLICK",true);
            prefsHelper.editor.commit();
            toggleSettingMenu();
        });
        listenBtn.setOnClickListener((v) -> {
            callback.onListenClick();
            AppUtils.reportEvent("rd_dh_click","para","tingshu");
        });

        // Applies the stored mode to the button label and icon before any tap happens.
        refreshNightMode();

        settingView.setCallback(this.activity, this.settingListener);
        markView.setListener(this.markListener);
        turnPageView.setCallback(this.turnPageListener);
        listenView.setCallBack(this.listenListener);

        // On Android, even a null click listener makes the view clickable, so taps on this spacer
        // are consumed instead of reaching the views beneath it.
        fakeNav.setOnClickListener(null);

        // The default of false means the dot shows until the settings button has been tapped once.
        boolean show = PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_REDDOT_CLICK", false);
        redDot.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    public LayoutRead(Context context) {
        super(context);
        init(context);
    }

    public LayoutRead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutRead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void resetPage() {
        turnPageView.hideCurrentChapter();
    }

    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_read, this);
        catalogBtn = view.findViewById(R.id.btn_catlog);
        dayNightBtn = view.findViewById(R.id.btn_dayNight);
        settingBtn = view.findViewById(R.id.btnSetting);
        listenBtn = view.findViewById(R.id.btn_listen);
        nightText = view.findViewById(R.id.night);
        nightIcon = view.findViewById(R.id.ivNight);
        redDot = view.findViewById(R.id.redDot);

        settingView = view.findViewById(R.id.setting_theme);
        turnPageView = view.findViewById(R.id.setting_chapter);
        listenView = view.findViewById(R.id.voice_setting);
        markView = view.findViewById(R.id.markMenu);
        fakeNav = view.findViewById(R.id.fakeNav);
    }

    public void setChapterTitle(String title) {
        turnPageView.showCurrentChapter(title);
    }

    public void showListenTimer(String text,long time){
        listenView.showTimer(text,time);
    }

    /**
     * Drives the turn-page panel's next-chapter control; setTurnPageFlag below drives the
     * previous-chapter control.
     */
    public void setTurnPageEnabled(boolean flag) {
        turnPageView.setNextEnabled(flag);
    }

    public void setTurnPageFlag(boolean flag) {
        turnPageView.setPreviousEnabled(flag);
    }

    public boolean isMenuShowing() {
        // True only when this menu itself is visible and at least one of its four panels is
        // visible.
        return getVisibility() == View.VISIBLE && (turnPageView.getVisibility() == View.VISIBLE ||
                settingView.getVisibility() == View.VISIBLE ||
                listenView.getVisibility() == View.VISIBLE ||
                markView.getVisibility() == View.VISIBLE);
    }

    public void setListenPlaying(boolean flag){
        listenView.setPlaying(flag);
    }

    public boolean isChapterShowing() {
        // Needs the chapter panel visible and neither the settings nor the listen panel visible;
        // the mark panel is not checked and does not affect the result.
        return getVisibility() == View.VISIBLE && (turnPageView.getVisibility() == View.VISIBLE &&
                settingView.getVisibility() != View.VISIBLE &&
                listenView.getVisibility() != View.VISIBLE);
    }

    public boolean isListenShowing() {
        return listenView.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE;
    }

    public void resetListen(){
        listenView.resetPlaying();
    }

    public void refreshNightMode() {
        boolean isNight = AppPrefs.isNight();
        // The label and icon show the mode that a tap switches to, so in night mode they show the
        // day string and ic_menu_day.
        nightText.setText(isNight ? R.string.day : R.string.night);
        nightIcon.setImageResource(isNight ? R.mipmap.ic_menu_day : R.mipmap.ic_menu_night);
    }

    public void resetListenTexts(){
        listenView.resetTimerTexts();
    }

    public void syncListenVolume(){
        listenView.syncVolume();
    }

    public List<BackgroundData> getBackgroundDataList() {
        return settingView.getBackgroundDataList();
    }

    public ProgressBar getCompatSeekBar() {
        return turnPageView.getCompatSeekBar();
    }

    public void showChapterMenu() {
        turnPageView.setVisibility(View.VISIBLE);
        settingView.setVisibility(View.GONE);
        listenView.setVisibility(View.GONE);
        markView.setVisibility(View.GONE);
    }

    public void toggleMarkMenu(){
        // While the mark panel shows, a tap returns to the chapter panel; otherwise the mark panel
        // replaces whichever panel was showing.
        boolean show = markView.getVisibility() == View.VISIBLE;
        turnPageView.setVisibility(show ? View.VISIBLE : View.GONE);
        settingView.setVisibility(View.GONE);
        listenView.setVisibility(View.GONE);
        markView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void toggleSettingMenu() {
        // Closing settings falls back to the chapter menu, while opening it hides the other panels
        // and has the settings panel apply its style background.
        boolean show = settingView.getVisibility() == View.VISIBLE;
        if (show) {
            showChapterMenu();
        } else {
            turnPageView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            listenView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
            settingView.setStyleBackground();
        }
    }

    public void selectNoTimer(){
        listenView.selectTimer(0);
    }

    public void setBright() {
        settingView.restoreBrightness();
    }

    public void setNaviH(int h) {
        // Changes the existing layout params in place, setting the spacer height in pixels.
        fakeNav.getLayoutParams().height = h;
    }

    public interface ReadMenuCallback {
        void onDayNightChanged(boolean night);

        void onListenClick();
    }
}
