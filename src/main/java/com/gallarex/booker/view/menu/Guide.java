/*
 * A frame layout that inflates a guide page and reports taps on its guide view to an optional
 * OnGuideClickListener. Because init is final, subclasses cannot override the method that each
 * constructor calls.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fastread.jisuymy.R;

public class Guide extends FrameLayout {

    public View guideView;

    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.page_guide, this);
        guideView = view.findViewById(R.id.guide);
        // The listener is looked up at tap time, so setListener may be called after construction,
        // and with no listener the tap is ignored.
        guideView.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onGuideClick();
            }
        });
    }

    public Guide(Context context) {
        super(context);
        init(context);
    }

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Guide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OnGuideClickListener listener;

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuideClickListener {
        void onGuideClick();
    }
}
