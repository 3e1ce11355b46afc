/*
 * Sets the bookshelf sort type from a three-option selector: top stores 0 and bottom stores 1
 * under KEY_SHOW_SORT_TYPE, and third does nothing.
 */
package app.ui.listener;

import com.gallarex.booker.fragment.BookselfFragment;

import app.bean.SortTypeEvent;
import app.util.PrefsHelper;
import app.dialog.SelectorDialog;
import d.g.a.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class SortModeListener implements SelectorDialog.SelectorListener {

    public SortModeListener(BookselfFragment fragment) {

    }

    @Override
    public void onTopSelected() {
        // The write and the SortTypeEvent happen only when AppPrefs.isDefaultSortType is false
        // here, and only when it is true for the bottom option.
        if (!AppPrefs.isDefaultSortType()) {
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putInt("KEY_SHOW_SORT_TYPE", 0);
            // The value is committed before the event is posted, so subscribers can read it.
            prefs.editor.commit();
            EventBus.getDefault().post(new SortTypeEvent());
        }
    }

    @Override
    public void onBottomSelected() {
        if (AppPrefs.isDefaultSortType()) {
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putInt("KEY_SHOW_SORT_TYPE", 1);
            prefs.editor.commit();
            EventBus.getDefault().post(new SortTypeEvent());
        }
    }

    @Override
    public void onThirdSelected() {

    }
}
