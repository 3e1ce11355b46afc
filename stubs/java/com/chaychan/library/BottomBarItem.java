/*
 * Replacement for com.chaychan.library.BottomBarItem (not served by any registry here), written for this
 * project from its callers: one tab of a BottomBarLayout. The layout gives its label (android:text) and
 * icon (android:drawableTop); BottomBarLayout sets its selected state, which the item's colour state
 * list and state drawable show.
 */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BottomBarItem extends TextView {

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
