/*
 * Wires MeFragment's layout to its fields and click handling, looking up each required view by id
 * inside the inflated source view. The three settings rows and the read-time and logo views are
 * cast and stored on the fragment. Seven clickable rows get a listener that passes the tapped view
 * to MeFragment.onClick, which branches on the view id. Before binding these fields are null, and
 * MeFragment's refreshReadTime and setUserVisibleHint check for that.
 */
package com.gallarex.booker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.custom.MeItem;

public class MeFragment_ViewBinding implements Unbinder {

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        // findRequiredView throws with the given field and method description when the id is
        // missing from the layout, so a renamed id fails at bind time rather than on first use.
        View view = Utils.findRequiredView(source, R.id.me_night, "field 'meNight' and method 'onClick'");
        target.meNight = Utils.castView(view, R.id.me_night, "field 'meNight'", MeItem.class);
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_language, "field 'meLanguage' and method 'onClick'");
        target.meLanguage = Utils.castView(view, R.id.me_language, "field 'meLanguage'", MeItem.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_sex, "field 'meSex' and method 'onClick'");
        target.meSex = Utils.castView(view, R.id.me_sex, "field 'meSex'", MeItem.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views are only stored; they take no clicks.
        target.todayReadTime = Utils.findRequiredViewAsType(source, R.id.todayReadTime, "field 'todayReadTime'", TextView.class);
        target.totalReadTime = Utils.findRequiredViewAsType(source, R.id.totalReadTime, "field 'totalReadTime'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);

        // From here on the rows get no field; they are looked up only to attach the shared click
        // forwarding.
        view = Utils.findRequiredView(source, R.id.me_download, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
