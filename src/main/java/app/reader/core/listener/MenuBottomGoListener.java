/*
 * Runs the same end-of-animation sequence as MenuTopGoListener, but its hideMenu hides layoutRead
 * instead of the top-bar views.
 */
package app.reader.core.listener;

import android.view.View;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reading menu has slid out: it is hidden and the bars follow the page again.
 */
public class MenuBottomGoListener extends MenuTopGoListener {

    public MenuBottomGoListener(BookContentActivity activity) {
        super(activity);
    }

    /**
     * GONE, not INVISIBLE, so layoutRead also gives up its layout space.
     */
    @Override
    public void hideMenu() {
        activity.layoutRead.setVisibility(View.GONE);
    }
}
