/*
 * Shows the "me" tab: a night-mode switch, a language label, a reading-preference label with a
 * logo, today's and total reading time, and rows that open caching, feedback, more settings and
 * sharing. MeFragment_ViewBinding assigns the views and sends every clicked row to onClick.
 * onClick branches on the view id, reports an analytics event, then acts. The shared state is the
 * stored preferences in AppPrefs and PrefsHelper: onClick writes them, and initView, onResume and
 * setUserVisibleHint read them back into the views. Choices made in the gender and language
 * dialogs go to listeners that are given this fragment.
 */
package com.gallarex.booker.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.activity.BookCacheActivity;
import com.gallarex.booker.activity.MoreActivity;
import com.gallarex.booker.activity.ReportActivity;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.gallarex.booker.view.custom.MeItem;

import app.helper.AppUtils;
import app.view.FeatureView;
import app.view.PlainView;
import app.bean.SyncEvent;
import app.ui.listener.GenderToggleListener;
import app.ui.listener.LanguageSelectListener;
import d.g.a.prefs.AppPrefs;
import app.util.LanguageHelper;
import app.util.PrefsHelper;
import app.util.TimeFormatter;
import app.dialog.SelectorDialog;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends BaseFragment<PlainView> implements FeatureView {

    public MeItem meNight;

    public MeItem meLanguage;

    public MeItem meSex;

    public TextView todayReadTime;

    public TextView totalReadTime;

    public ImageView ivLogo;

    /**
     * No presenter is created; the fragment reads and writes preferences directly.
     */
    @Override
    public PlainView createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view) {
        meNight.setRightIcon(R.drawable.selector_switch);
        meNight.setIvSelected(AppPrefs.isNight());
        refreshReadTime();

        // Traditional Chinese is checked first, so it wins if both checks would pass; anything
        // else shows as simplified.
        if (LanguageHelper.isTraditionalChinese()) {
            meLanguage.setDesc(R.string.troditionchinses);
        } else if (LanguageHelper.isHongKong()) {
            meLanguage.setDesc(R.string.hkchinese);
        } else {
            meLanguage.setDesc(R.string.simplechinese);
        }
        // The inherited isMale flag picks both the logo and the description below, so the two
        // always agree.
        ivLogo.setImageResource(isMale ? R.mipmap.ic_boy : R.mipmap.ic_girl);
        meSex.setDesc(isMale ? R.string.nan_zhujue : R.string.nv_zhujue);
    }

    @Override
    public void initData() {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_download:
                AppUtils.reportEvent("dh_me_click", "para", "down");
                BookCacheActivity.launch(getContext());
                break;

            case R.id.me_feedback:
                AppUtils.reportEvent("dh_me_click", "para", "feedback");
                ReportActivity.start(getContext());
                break;

            // Flips the stored night flag and mirrors it on the switch. It stores 6 under
            // TV_INDEX_DRAWABLE when night turns on and 0 when it turns off, and commits
            // synchronously before posting SyncEvent, so the value is already written when the
            // event is posted.
            case R.id.me_night: {
                boolean isNight = !AppPrefs.isNight();
                AppUtils.reportEvent("dh_me_click", "para", isNight ? "ri_ye" : "ye_ri");
                AppPrefs.setNight(isNight);
                meNight.setIvSelected(isNight);

                int index = isNight ? 6 : 0;
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putInt("TV_INDEX_DRAWABLE", index);
                prefs.editor.commit();
                EventBus.getDefault().post(new SyncEvent());
                break;
            }

            case R.id.me_more:
                AppUtils.reportEvent("dh_me_click", "para", "other");
                MoreActivity.launch(getContext());
                break;

            case R.id.me_share:

                // The share text is the stored KEY_SHARE_DESC, or the me_share_desc string when
                // none is stored, passed through toLocalText. The stored KEY_URL_SHARE is
                // appended, or the store link when none is stored; the same text also serves as
                // the chooser title.
                AppUtils.reportEvent("dh_me_click", "para", "fenxiang");
                PrefsHelper sharePrefs = PrefsHelper.getInstance();
                String shareDesc = JiSuApplication.getStringById(R.string.me_share_desc);
                String shareText = sharePrefs.preferences.getString("KEY_SHARE_DESC", shareDesc);

                shareText = AppUtils.toLocalText(shareText) + PrefsHelper.getInstance().preferences.getString("KEY_URL_SHARE",
                        "https://play.google.com/store/apps/details?id=com.fastread.jisuymy");
                // Any exception while starting the chooser is printed, and the click does nothing
                // further.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, shareText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.me_sex:
                AppUtils.reportEvent("dh_me_click", "para", "male");
                // autoSelectOption and firstOptionChecked are static fields shared by every
                // SelectorDialog, so each case sets them before building its own dialog. Here the
                // first option starts checked when AppPrefs.isBoy() is true; the language case
                // sets autoSelectOption to true instead.
                SelectorDialog.autoSelectOption = false;
                SelectorDialog.firstOptionChecked = AppPrefs.isBoy();

                SelectorDialog dialog = new SelectorDialog(getContext());
                dialog.setOptions(R.string.boyprefer, R.string.girlprefer);
                dialog.setListener(new GenderToggleListener(this));
                dialog.show();
                break;

            case R.id.me_language: {
                AppUtils.reportEvent("dh_me_click", "para", "yuyan");
                SelectorDialog.autoSelectOption = true;

                SelectorDialog languageDlg = new SelectorDialog(getContext());
                languageDlg.titleView.setText(R.string.me_read_lan);
                languageDlg.thirdLayout.setVisibility(View.VISIBLE);

                String troditional = JiSuApplication.getStringById(R.string.troditionchinses);
                String hongkongz = JiSuApplication.getStringById(R.string.hkchinese);
                String simple = JiSuApplication.getStringById(R.string.simplechinese);

                // Only the label of the language now in effect is wrapped in the selector format
                // string. The options run traditional, Hong Kong, simplified, using the third row
                // made visible above.
                if (LanguageHelper.isTraditionalChinese()) {
                    troditional = String.format(JiSuApplication.getStringById(R.string.selector), troditional);
                }
                if (LanguageHelper.isHongKong()) {
                    hongkongz = String.format(JiSuApplication.getStringById(R.string.selector), hongkongz);
                }
                if (LanguageHelper.isSimplifiedChinese()) {
                    simple = String.format(JiSuApplication.getStringById(R.string.selector), simple);
                }
                languageDlg.topOption.setText(troditional);
                languageDlg.bottomOption.setText(hongkongz);
                languageDlg.thirdOption.setText(simple);
                languageDlg.setListener(new LanguageSelectListener(this));
                languageDlg.show();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isTodayChecked is false, today's time is set to 0 and today's date is stored before
        // refreshing, so the shown daily figure starts again from zero.
        if (!AppPrefs.isTodayChecked()) {
            AppPrefs.setTodayTime(0);
            AppPrefs.setTodayDate(TimeFormatter.today());
        }
        refreshReadTime();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views are bound, hence the null check on meNight and the
        // checks inside refreshReadTime. It repeats the day check from onResume and re-syncs the
        // night switch with the stored flag.
        if (isVisibleToUser) {
            AppUtils.reportEventKey("dh_me_show");
            if (!AppPrefs.isTodayChecked()) {
                AppPrefs.setTodayTime(0);
                AppPrefs.setTodayDate(TimeFormatter.today());
            }
            if (null != meNight) {
                meNight.setIvSelected(AppPrefs.isNight());
            }
            refreshReadTime();
        }
    }

    /**
     * Does nothing until both text views are bound.
     */
    public final void refreshReadTime() {
        if (null != todayReadTime && null != totalReadTime) {
            todayReadTime.setText(formatReadTime(AppPrefs.getTodayTime()));
            totalReadTime.setText(formatReadTime(AppPrefs.getTotalTime()));
        }
    }

    /**
     * Takes milliseconds and truncates in both cases: one hour or more shows whole hours,
     * otherwise whole minutes with a floor of 1. For example, 30000 gives 0 minutes, raised to 1,
     * and 5400000 gives 1 hour, dropping the extra 30 minutes.
     */
    public final String formatReadTime(long time) {
        long hour = time / (3600 * 1000);
        if (hour <= 0) {
            long min = time / (60 * 1000);
            if (min < 1) {
                min = 1;
            }
            return min + getString(R.string.read_minutes);
        }
        return hour + getString(R.string.read_hours);
    }
}
