package app.view;

import app.presenter.base.View2;

import com.gallarex.booker.beans.LastRoot;

/**
 * Callbacks for a LastRoot request: one for success, one for failure.
 */
public interface LastRootView extends View2 {


    void showLastRoot(LastRoot lastRoot);

    void onLastRootFailed();
}
