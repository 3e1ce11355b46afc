package app.util.sort;

import android.text.TextUtils;

import com.gallarex.booker.beans.SelfBook;

import java.util.Comparator;

public class PutFirstTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        SelfBook l = (SelfBook) lhs;
        SelfBook r = (SelfBook) rhs;

        // Books with a putFirstTime come before those without, newest first. If neither has one,
        // the later readTime comes first; a null readTime counts as empty, as never read. The
        // strings compare lexically, so this is chronological only for fixed-width time text.
        if (TextUtils.isEmpty(l.putFirstTime) && TextUtils.isEmpty(r.putFirstTime)) {
            return (r.readTime == null ? "" : r.readTime).compareTo(l.readTime == null ? "" : l.readTime);

        } else if (!TextUtils.isEmpty(l.putFirstTime) && !TextUtils.isEmpty(r.putFirstTime)) {
            return r.putFirstTime.compareTo(l.putFirstTime);

        } else if (!TextUtils.isEmpty(l.putFirstTime)) {
            return -1;

        } else {
            return 1;
        }
    }
}
