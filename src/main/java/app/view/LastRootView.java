/*
 * Receives a LastRoot through showLastRoot, or a data-less onLastRootFailed.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.LastRoot;

public interface LastRootView extends BaseView {


    void showLastRoot(LastRoot lastRoot);

    void onLastRootFailed();
}
