/*
 * An animation listener that reapplies the activity's status bar colour as the top bar starts to
 * slide in. The end and repeat callbacks are ignored.
 */
package app.reader.core.listener;

import android.view.animation.Animation;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reader's top bar slides in: the system bars follow the open menu.
 */
public class MenuTopComeListener implements Animation.AnimationListener {

    public BookContentActivity activity;

    public MenuTopComeListener(BookContentActivity activity) {
        this.activity = activity;
    }

    /**
     * Called at the start rather than the end, so the colour changes during the slide, not after
     * it.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
