/*
 * Orders SelfBook entries so that books with a putFirstTime come first, newest putFirstTime
 * leading. Books without one follow, latest upTime first. Times compare as strings, so the order
 * is chronological only for fixed-width time text.
 */
package app.util.sort;

import android.text.TextUtils;

import com.gallarex.booker.beans.SelfBook;

import java.util.Comparator;

public class UpTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        SelfBook l = (SelfBook) lhs;
        SelfBook r = (SelfBook) rhs;

        if (TextUtils.isEmpty(l.putFirstTime) && TextUtils.isEmpty(r.putFirstTime)) {
            // Unlike putFirstTime, upTime is not null-checked, so both values must be non-null
            // here.
            return r.upTime.compareTo(l.upTime);

        } else if (!TextUtils.isEmpty(l.putFirstTime) && !TextUtils.isEmpty(r.putFirstTime)) {
            return r.putFirstTime.compareTo(l.putFirstTime);

        } else if (!TextUtils.isEmpty(l.putFirstTime)) {
            return -1;

        } else {
            return 1;
        }
    }
}
