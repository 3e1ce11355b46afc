/*
 * An animation listener for the top bar's slide-out. When the animation ends it hides the menu
 * views through hideMenu, which subclasses override, and then reapplies the status bar colour.
 */
package app.reader.core.listener;

import android.view.View;
import android.view.animation.Animation;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The top bar has slid out: it and its menu frame are hidden and the bars follow the page again.
 */
public class MenuTopGoListener implements Animation.AnimationListener {

    public BookContentActivity activity;

    public MenuTopGoListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hiding comes before applyStatusBarColor, so the colour is applied with the menu views
     * already out of sight.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        hideMenu();
        activity.applyStatusBarColor();
    }

    /**
     * A hook for subclasses. INVISIBLE keeps the two views' layout space.
     */
    public void hideMenu() {
        activity.settingMenuTop.setVisibility(View.INVISIBLE);
        activity.settingMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
