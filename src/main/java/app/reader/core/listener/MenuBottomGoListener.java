package app.reader.core.listener;

import android.view.View;
import android.view.animation.Animation;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reading menu has slid out: it is hidden and the bars follow the page again.
 */
public class MenuBottomGoListener implements Animation.AnimationListener {

    public BookContentActivity activity;

    public MenuBottomGoListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutRead.setVisibility(View.GONE);
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
