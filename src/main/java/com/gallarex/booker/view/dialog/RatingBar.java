/*
 * Draws five stars as paths and turns touches into a whole-star rating kept in chooseStart.
 * Drawing colours every star whose index is below that value. Touch handling recomputes the rating
 * from the finger's x, then redraws and tells the listener, but only when the value changes.
 */
package com.gallarex.booker.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.helper.AppUtils;

/**
 * Five stars drawn in code. Tapping or dragging chooses 1 to 5 whole stars; the listener hears
 * each change. Nothing is chosen (0) until the first touch.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;

    public float chooseStart;
    public OnRatingChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getChooseStart() {
        return chooseStart;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star asks for a 40 dp square, so the wanted size is five squares wide and one high;
        // resolveSize then fits this to the parent's limits.
        int starSize = AppUtils.dp2px(40);
        setMeasuredDimension(resolveSize(starSize * STAR_COUNT, widthMeasureSpec),
                resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // Stars are sized by the smaller of the cell width and the view height, e.g. a 600 by 100
        // view gives 120-wide cells, an outer radius of 45 and an inner one of 18.
        float outer = Math.min(cell, getHeight()) * 0.45f;
        float inner = outer * 0.4f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points alternate between outer and inner radius, 36 degrees apart, starting
                // straight up so each star stands upright.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Chosen stars are amber, the others light grey.
            paint.setColor(i < chooseStart ? Color.rgb(0xFF, 0xB4, 0x00) : Color.rgb(0xD8, 0xD8, 0xD8));
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            // A view not yet laid out has zero width, and its rating is left unchanged.
            if (getWidth() > 0) {
                // The star under the finger and every star before it, e.g. x in the third fifth
                // gives 3.
                int stars = (int) Math.ceil(event.getX() / (getWidth() / (float) STAR_COUNT));
                // Clamping keeps the rating in range: a touch at or left of the left edge gives 0
                // or less and becomes 1, and a drag past the right edge gives 6 or more and
                // becomes 5.
                stars = Math.max(1, Math.min(STAR_COUNT, stars));
                if (stars != chooseStart) {
                    chooseStart = stars;
                    invalidate();
                    if (listener != null) {
                        listener.onRatingChange(chooseStart);
                    }
                }
            }
            // UP also reports a click, and all three actions return true so the rest of the
            // gesture keeps coming to this view.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
