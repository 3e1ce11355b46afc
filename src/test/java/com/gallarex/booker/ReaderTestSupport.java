package com.gallarex.booker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.view.read.TxtChapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The reader's tests: a small screen (so a chapter of the replacement server's books spans several
 * pages), the book opened as a user opens it from its detail screen, and the user's touches and keys.
 */
@Config(qualifiers = "w240dp-h200dp")
public abstract class ReaderTestSupport extends AppTestSupport {
    protected ActivityController<BookContentActivity> reader;

    /**
     * The detail screen of the book, optionally "add to shelf", then "read": the reader as the app starts it.
     */
    protected BookContentActivity openFromDetail(String bookId, boolean addToShelf) {
        BookContentActivity activity = open(detail(bookId, addToShelf));
        waitForChapter(activity, 0);
        return activity;
    }

    /**
     * The intent the detail screen starts the reader with, after "add to shelf" if asked, then "read".
     */
    protected static Intent detail(String bookId, boolean addToShelf) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class)
                .putExtra("EXTRA_BOOK_ID", bookId).putExtra("EXTRA_BOOK_NAME", "");
        IntroductionActivity detail = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        waitFor("the book's details", () -> detail.selfBook != null);
        if (addToShelf) {
            detail.findViewById(R.id.addBook).performClick();
        }
        detail.findViewById(R.id.beginRead).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected BookContentActivity open(Intent intent) {
        reader = Robolectric.buildActivity(BookContentActivity.class, intent).setup();
        return reader.get();
    }

    /**
     * Waits until the reader shows the given chapter with its text split into pages.
     */
    protected static void waitForChapter(BookContentActivity activity, int chapter) {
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
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * (fromX + toX) / 2, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * toX, y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * toX, y);
        idle();
    }

    /**
     * Points the app at a port where no server answers (true), or back at the replacement server.
     */
    protected static void serverDown(boolean down) {
        System.setProperty("bookreader.api.base", "https://localhost:" + (down ? 1 : server.port()));
    }

    protected static void touch(View page, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void key(BookContentActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    protected static void idle() {
        waitFor("the main looper", () -> true);
    }

    protected static int pages(BookContentActivity activity) {
        return activity.pageLoader.currentChapter().layout.pageCount();
    }
}
