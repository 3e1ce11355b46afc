/*
 * A drawer listener that switches the reader drawer's lock mode from its open and close callbacks.
 * A swipe can never open the drawer but can close it. Slide and state-change events are ignored.
 */
package app.reader.core.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gallarex.booker.activity.BookContentActivity;

/**
 * The reader's drawer is locked closed so a swipe cannot open it. While it is open it is unlocked,
 * so a swipe can close it; once closed it is locked again.
 */
public class DrawerStateListener implements DrawerLayout.DrawerListener {

    public BookContentActivity activity;

    public DrawerStateListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Unlocking only while the drawer is open lets the user drag it shut.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Locking again on close stops edge swipes on the page from pulling the drawer out.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
