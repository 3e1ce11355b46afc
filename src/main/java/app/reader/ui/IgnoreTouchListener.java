/*
 * A shared, stateless touch listener that returns false for every event, so the view's normal
 * touch handling still runs.
 */
package app.reader.ui;

import android.view.MotionEvent;
import android.view.View;

public final class IgnoreTouchListener implements View.OnTouchListener {
    public static final IgnoreTouchListener INSTANCE = new IgnoreTouchListener();

    private IgnoreTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
