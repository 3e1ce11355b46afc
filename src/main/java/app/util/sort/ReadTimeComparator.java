package app.util.sort;

import android.text.TextUtils;

import com.gallarex.booker.beans.SelfBook;

import java.util.Comparator;

public class ReadTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        SelfBook l = (SelfBook) lhs;
        SelfBook r = (SelfBook) rhs;

        // Later readTime sorts first. If either readTime is null, only l's putFirstTime decides:
        // if empty, l goes after r.
        if (r.readTime != null && l.readTime != null) {

            return r.readTime.compareTo(l.readTime);
        } else if (TextUtils.isEmpty(l.putFirstTime)) {
            return 1;
        } else {
            return -1;
        }
    }
}
