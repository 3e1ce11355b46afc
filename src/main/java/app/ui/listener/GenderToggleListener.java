/*
 * Stores the gender choice from a three-option selector: top sets boy to true, bottom sets it to
 * false, and third does nothing. Only an actual change reports a "dh_me_male_witch" event with M
 * or F and posts LanguageChangedEvent; reselecting the current value does nothing.
 */
package app.ui.listener;

import com.gallarex.booker.fragment.MeFragment;

import app.bean.LanguageChangedEvent;
import app.dialog.SelectorDialog;
import app.helper.AppUtils;
import d.g.a.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class GenderToggleListener implements SelectorDialog.SelectorListener {

    public GenderToggleListener(MeFragment fragment) { }

    @Override
    public void onTopSelected() {
        if (!AppPrefs.isBoy()) {
            AppPrefs.setBoy(true);
            AppUtils.reportEvent("dh_me_male_witch", "para", "M");
            EventBus.getDefault().post(new LanguageChangedEvent());
        }
    }

    @Override
    public void onBottomSelected() {
        if (AppPrefs.isBoy()) {
            AppUtils.reportEvent("dh_me_male_witch", "para", "F");
            AppPrefs.setBoy(false);
            EventBus.getDefault().post(new LanguageChangedEvent());
        }
    }

    @Override
    public void onThirdSelected() {

    }
}
