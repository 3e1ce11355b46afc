/*
 * Switches the app language from a three-option selector: top picks zh_tw, bottom zh_hk and third
 * zh_cn. Each option acts only when that language is not already current. It then reports the
 * choice, applies it through LanguageHelper with the fragment's context and posts
 * LanguageChangedEvent.
 */
package app.ui.listener;

import com.gallarex.booker.fragment.MeFragment;

import app.bean.LanguageChangedEvent;
import app.dialog.SelectorDialog;
import app.helper.AppUtils;
import app.util.LanguageHelper;

import org.greenrobot.eventbus.EventBus;

public class LanguageSelectListener implements SelectorDialog.SelectorListener {

    /**
     * Held only to supply a Context when a language is applied.
     */
    private final MeFragment fragment;

    @Override
    public void onTopSelected() {
        if (!LanguageHelper.isTraditionalChinese()) {
            AppUtils.reportEvent("dh_me_yuyan_witch", "para", "zh_tw");
            // The event is posted after the setLanguage call, so its handlers run after the new
            // language has been stored.
            LanguageHelper.setLanguage(fragment.getContext(), "zh_tw");
            EventBus.getDefault().post(new LanguageChangedEvent());
        }
    }

    @Override
    public void onBottomSelected() {
        if (!LanguageHelper.isHongKong()) {
            AppUtils.reportEvent("dh_me_yuyan_witch", "para", "zh_hk");
            LanguageHelper.setLanguage(fragment.getContext(), "zh_hk");
            EventBus.getDefault().post(new LanguageChangedEvent());
        }
    }

    @Override
    public void onThirdSelected() {
        if (!LanguageHelper.isSimplifiedChinese()) {
            AppUtils.reportEvent("dh_me_yuyan_witch", "para", "zh_cn");
            LanguageHelper.setLanguage(fragment.getContext(), "zh_cn");
            EventBus.getDefault().post(new LanguageChangedEvent());
        }
    }

    public LanguageSelectListener(MeFragment fragment) {
        this.fragment = fragment;
    }
}
