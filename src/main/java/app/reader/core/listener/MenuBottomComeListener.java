package app.reader.core.listener;

import android.view.animation.Animation;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reading menu slides in: the system bars are shown for it.
 */
public class MenuBottomComeListener implements Animation.AnimationListener {

    public BookContentActivity activity;

    public MenuBottomComeListener(BookContentActivity activity) {
        this.activity = activity;
    }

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
