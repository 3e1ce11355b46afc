/*
 * A page-touch callback that tells ContentPage whether to handle a touch. It returns false after
 * closing an open menu or listen panel, and true otherwise. A centre tap opens the menu.
 */
package app.reader.core.listener;

import android.view.View;

import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.view.read.ContentPage;

/**
 * Touches on the reader's page: while a menu is open a touch only closes it; a tap in the middle
 * opens the menu.
 */
public class TouchListener implements ContentPage.TouchCallback {

    public BookContentActivity activity;

    public TouchListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch() {
        // Either the settings menu is visible or the listen panel is showing. Returning false
        // makes this touch only a dismissal.
        if (activity.settingMenu.getVisibility() == View.VISIBLE || activity.layoutRead.isListenShowing()) {
            BookContentActivity.hideMenusOf(activity);
            return false;
        }
        return true;
    }

    @Override
    public void center() {
        activity.showMenu();
    }
}
