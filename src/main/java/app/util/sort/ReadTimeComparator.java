package app.util.sort;

import android.text.TextUtils;

import com.gallarex.booker.beans.SelfBook;

import java.util.Comparator;

public class ReadTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        SelfBook l = (SelfBook) lhs;
        SelfBook r = (SelfBook) rhs;

        // Later readTime sorts first. If either readTime is null, the putFirstTimes decide: a
        // book without one goes after a book with one, and two alike are equal.
        if (r.readTime != null && l.readTime != null) {

            return r.readTime.compareTo(l.readTime);
        } else if (TextUtils.isEmpty(l.putFirstTime) == TextUtils.isEmpty(r.putFirstTime)) {
            return 0;
        } else if (TextUtils.isEmpty(l.putFirstTime)) {
            return 1;
        } else {
            return -1;
        }
    }
}
