/*
 * Callback for a changed SelfBook with an int type, plus a refresh hook.
 */
package d.g.a.callback;

import com.gallarex.booker.beans.SelfBook;

public interface SelfBookListener {
    void onSelfBookChanged(SelfBook selfBook, int type);

    void onRefresh();
}
