/*
 * Shared steps for the reader tests: opening a book through its detail screen, waiting until a
 * chapter is on the page, and feeding touches, keys and frames to the views. open keeps the
 * ActivityController in reader, so tests can later drive the lifecycle or fetch a recreated
 * activity from it. Every input helper ends by idling or settling, so the next assertion sees the
 * state after posted work has run.
 */
package com.gallarex.booker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.view.read.TxtChapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The reader's tests: a small screen (so a chapter of the replacement server's books spans several
 * pages), the book opened as a user opens it from its detail screen, and the user's touches and keys.
 */
@Config(qualifiers = "w200dp-h240dp")
public abstract class ReaderTestSupport extends AppTestSupport {
    /**
     * Controller of the most recently opened reader. It is replaced on every open, so pause, stop,
     * destroy and get() always act on the latest one.
     */
    protected ActivityController<BookContentActivity> reader;

    /**
     * The detail screen of the book, optionally "add to shelf", then "read": the reader as the app starts it.
     */
    protected BookContentActivity openFromDetail(String bookId, boolean addToShelf) {
        BookContentActivity activity = open(detail(bookId, addToShelf));
        // The wait comes before the guide check, so tests always start from a page whose text is
        // already split.
        waitForChapter(activity, 0);
        // the user taps the first-run guide away
        if (activity.readGuide.getVisibility() == View.VISIBLE) {
            activity.readGuide.guideView.performClick();
        }
        return activity;
    }

    /**
     * The intent the detail screen starts the reader with, after "add to shelf" if asked, then "read".
     */
    protected static Intent detail(String bookId, boolean addToShelf) {
        IntroductionActivity detail = openDetail(bookId);
        if (addToShelf) {
            AppTestSupport.click(detail.addBook);
        }
        AppTestSupport.click(detail.beginRead);
        return opened();
    }

    protected BookContentActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so the reader begins loading
        // as soon as this returns.
        reader = Robolectric.buildActivity(BookContentActivity.class, intent).setup();
        return reader.get();
    }

    /**
     * Waits until the reader shows the given chapter with its text split into pages.
     */
    protected static void waitForChapter(BookContentActivity activity, int chapter) {
        // pageLoader is null until the chapter list has loaded, hence the null check comes first.
        // Status FINISH together with a non-null layout means the text is split into pages.
        waitFor("chapter " + chapter + " on the page", () -> activity.pageLoader != null
                && activity.pageLoader.curChapterPos == chapter
                && activity.pageLoader.getStatus() == TxtChapter.Status.FINISH
                && activity.pageLoader.currentChapter().layout != null);
    }

    /**
     * A tap on the page at the given fractions of its width and height.
     */
    protected static void tap(BookContentActivity activity, float x, float y) {
        View page = activity.contentPage;
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() * y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * x, page.getHeight() * y);
        idle();
    }

    /**
     * A finger drawn across the middle of the page from one fraction of its width to another.
     */
    protected static void drag(BookContentActivity activity, float fromX, float toX) {
        View page = activity.contentPage;
        float y = page.getHeight() / 2f;
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() * fromX, y);
        // A halfway move between the two points makes the gesture a drag rather than a jump. On a
        // 200-pixel-wide page, 0.8 to 0.2 touches x = 160, 100 and 40.
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * (fromX + toX) / 2, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * toX, y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * toX, y);
        idle();
    }

    protected static void touch(View page, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now. The event is recycled after dispatch
        // because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void key(BookContentActivity activity, int code) {
        // Down and up are sent as a pair so the activity sees a complete key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    /**
     * A tap in the middle of the page opens the reader's menu; "more" then shows its second row.
     */
    protected static void openMenu(BookContentActivity activity, boolean more) {
        tap(activity, 0.5f, 0.5f);
        if (more) {
            click(activity.more);
        }
    }

    /** A touch on the page while the menu is open closes it (without turning the page). */
    protected static void closeMenu(BookContentActivity activity) {
        // The tap lands at 90% of the width, where an idle page would turn forward. With the menu
        // open it only closes the menu, and settle lets the menu finish hiding.
        tap(activity, 0.9f, 0.5f);
        settle(activity.getWindow().getDecorView());
    }

    /** In the reader a tap is followed by a second of the screen's frames. */
    protected static void click(View view) {
        // The root is taken before the click because a click may remove the view from its window,
        // after which getRootView would return the view itself.
        View window = view.getRootView();
        AppTestSupport.click(view);
        settle(window);
    }

    /**
     * A second of the screen's frames: posted work and animations run, and drawing settles the drawer's slide.
     */
    protected static void settle(View window) {
        // Drawing into a 1×1 bitmap runs each view's draw pass, including scroll computation,
        // without a real surface. Twenty rounds of idle plus draw make up the second of frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            idle();
            window.draw(canvas);
        }
    }

    protected static int pages(BookContentActivity activity) {
        // Page count of the current chapter's layout. Callers use it only after waitForChapter,
        // when the layout is set.
        return activity.pageLoader.currentChapter().layout.pageCount();
    }
}
