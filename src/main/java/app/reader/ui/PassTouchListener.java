/*
 * A single reusable listener whose onTouch always returns false, leaving each touch event
 * unconsumed for the view.
 */
package app.reader.ui;

import android.view.MotionEvent;
import android.view.View;

public final class PassTouchListener implements View.OnTouchListener {
    public static final PassTouchListener INSTANCE = new PassTouchListener();

    private PassTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
