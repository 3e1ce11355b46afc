/*
 * Only parent's context is used; root and attachToRoot go straight to LayoutInflater, so passing
 * parent with false keeps the item detached.
 */
package app.support.base.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates an item layout with the parent's context.
 */
public class ViewInflater {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
