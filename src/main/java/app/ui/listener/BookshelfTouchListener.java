/*
 * Shared stateless touch listener that hands each touch to BookselfFragment.consumeTouch and
 * returns false, leaving the event unconsumed for the view.
 */
package app.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.gallarex.booker.fragment.BookselfFragment;

public final class BookshelfTouchListener implements View.OnTouchListener {

    public static final BookshelfTouchListener INSTANCE = new BookshelfTouchListener();

    private BookshelfTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BookselfFragment.consumeTouch(view, event);
        return false;
    }
}
