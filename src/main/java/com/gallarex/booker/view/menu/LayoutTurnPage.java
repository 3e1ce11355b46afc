/*
 * Chapter navigation panel inflated from menu_chapter, with a progress seek bar, previous and next
 * buttons, and a label for the current chapter. Button taps go straight to TurnPageCallback, and
 * seek bar changes go to a TurnPageSeekListener built around this panel. The click handlers use
 * callback without a null check, so setCallback has to run before the buttons can be tapped. The
 * host updates the buttons' enabled state and the label as the reading position moves.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fastread.jisuymy.R;

import app.view.menu.seekbar.TurnPageSeekListener;

public class LayoutTurnPage extends FrameLayout {
    public AppCompatSeekBar progressSeekBar;//进度拖动条
    public TextView nextView;//下一章
    public TextView previousView;//上一章
    public TextView currentChapterText;
    public TurnPageCallback callback;

    public LayoutTurnPage(Context context) {
        super(context);
        initView(context);
    }

    public LayoutTurnPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutTurnPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.menu_chapter, this);
        currentChapterText = inflate.findViewById(R.id.tvCurrCha);
        progressSeekBar = inflate.findViewById(R.id.progressPage);
        previousView = inflate.findViewById(R.id.tvPre);
        nextView = inflate.findViewById(R.id.tvNext);
        // The listener receives this panel rather than the callback, so it reaches the host
        // through the panel's callback field.
        progressSeekBar.setOnSeekBarChangeListener(new TurnPageSeekListener(this));
        previousView.setOnClickListener(v -> callback.onPreviousPage());
        nextView.setOnClickListener(v -> callback.onNextPage());
    }

    public void hideCurrentChapter() {
        // INVISIBLE keeps the label's space in the layout, so the controls around it do not shift.
        currentChapterText.setVisibility(INVISIBLE);
    }

    public void showCurrentChapter(String currentChapter) {
        currentChapterText.setVisibility(VISIBLE);
        currentChapterText.setText(currentChapter);
    }

    public void setNextEnabled(boolean enabled) {
        nextView.setEnabled(enabled);
    }

    public void setPreviousEnabled(boolean enabled) {
        previousView.setEnabled(enabled);
    }

    /**
     * Exposed as ProgressBar, so callers set max and progress without depending on the seek bar
     * type.
     */
    public ProgressBar getCompatSeekBar() {
        return progressSeekBar;
    }

    public void setCallback(TurnPageCallback callback) {
        this.callback = callback;
    }

    public interface TurnPageCallback {
        void onPreviousPage();

        void onNextPage();

        void onProgressChanged(int progress);
    }
}
