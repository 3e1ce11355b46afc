/*
 * The bottom reading menu's slide-in uses the top bar's listener unchanged, so the status bar
 * colour is applied as the animation starts.
 */
package app.reader.core.listener;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reading menu slides in: the system bars are shown for it, as for the top bar.
 */
public class MenuBottomComeListener extends MenuTopComeListener {

    public MenuBottomComeListener(BookContentActivity activity) {
        super(activity);
    }
}
