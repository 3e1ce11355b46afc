/*
 * Connects this view to a PageLoader: the loader draws the page, and the view feeds it sizes and
 * turns. A touch is decided on release: if it never moved past the touch slop it is a tap,
 * otherwise it turns the page in the direction its moves set. While a drag lasts, onDraw shifts
 * the page by offset. Every release or cancel resets the direction to NONE and the offset to 0.
 */
package com.gallarex.booker.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.view.read.animation.BaseAnimation;

import app.reader.core.widget.page.PageLoader;
import app.reader.prefs.ReadSettings;

/**
 * The reader's page. It shows the page its loader draws. A tap in the middle third goes to the
 * touch callback (the menu); a tap elsewhere turns back (left, or the top of the middle column)
 * or forward. A drag moves the page along the turn style's axis and turns it on release.
 * Turning by touch follows ReadSettings.touchToChange.
 */
public class ContentPage extends View {

    public PageLoader pageLoader;
    public TouchCallback touchListener;
    public BaseAnimation.Mode pageMode = BaseAnimation.Mode.COVER;
    /**
     * How far a dragged page is drawn moved along the turn axis, in pixels.
     */
    public int offset;
    /**
     * downX and downY hold where the current touch began; moved and ignoreTouch are decided for
     * that touch and kept until the next ACTION_DOWN.
     */
    public float downX;
    public float downY;
    public boolean moved;
    public boolean ignoreTouch;
    public int touchSlop;

    public ContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's touch slop for this density: movement below it is neither a drag nor a
        // turn.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The loader draws with this view's context; the given one is the reader screen that hosts
     * it.
     */
    public PageLoader createPageLoader(Context context, SelfBook book, PageLoader.PageListener listener) {
        pageLoader = new NetPageLoader(this, book, listener);
        // The view takes the loader's turn style, so the drag axis matches it from the first
        // touch.
        pageMode = pageLoader.pageMode;
        return pageLoader;
    }

    public void setTouchListener(TouchCallback touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * width and height are the loader's display size, which is this view's own, so they are not kept.
     */
    public void setPageMode(BaseAnimation.Mode pageMode, int width, int height) {
        this.pageMode = pageMode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void refreshPage(int offset) {
        setOffset(offset);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageLoader != null) {
            // The loader gets the new size before reload, and is then asked to go to the pageIndex
            // it already held.
            pageLoader.displayWidth = w;
            pageLoader.displayHeight = h;
            pageLoader.reload();
            pageLoader.goToPage(pageLoader.pageIndex);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageLoader != null) {
            canvas.save();
            // The page follows the finger only while a turn is being dragged.
            if (pageLoader.direction != BaseAnimation.Direction.NONE) {
                // SCROLL shifts the page vertically and every other style horizontally; save and
                // restore keep the shift out of later drawing.
                boolean vertical = pageMode == BaseAnimation.Mode.SCROLL;
                canvas.translate(vertical ? 0 : offset, vertical ? offset : 0);
            }
            pageLoader.drawPage(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoader == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // With no callback every touch is handled; with one, its answer at touch-down
                // decides the whole gesture.
                ignoreTouch = touchListener != null && !touchListener.onTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!ignoreTouch) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    float delta = pageMode == BaseAnimation.Mode.SCROLL ? dy : dx;
                    // moved counts movement in any direction, but a turn needs the movement along
                    // the style's own axis to pass the slop, e.g. with a slop of 16, a horizontal
                    // drag of -40 sets NEXT and draws the page 40 pixels to the left.
                    moved = moved || Math.hypot(dx, dy) > touchSlop;
                    if (canTurn() && Math.abs(delta) > touchSlop) {
                        pageLoader.setDirection(delta < 0 ? BaseAnimation.Direction.NEXT : BaseAnimation.Direction.PREV);
                        refreshPage((int) delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!ignoreTouch) {
                    // A gesture that moved but set no direction during its moves, such as a drag
                    // across the turn axis or with touch turning off, does nothing on release.
                    if (!moved) {
                        onTap(event.getX(), event.getY());
                    } else if (pageLoader.direction == BaseAnimation.Direction.NEXT) {
                        pageLoader.nextPage();
                    } else if (pageLoader.direction == BaseAnimation.Direction.PREV) {
                        pageLoader.prevPage();
                    }
                }
                pageLoader.setDirection(BaseAnimation.Direction.NONE);
                refreshPage(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pageLoader.setDirection(BaseAnimation.Direction.NONE);
                refreshPage(0);
                return true;
            default:
                return true;
        }
    }

    private boolean canTurn() {
        // The setting is read on every use, so a change to it applies from the next touch.
        return ReadSettings.getInstance().touchToChange;
    }

    private void onTap(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        // The page is split into thirds each way, and the central cell calls center, e.g. on a 900
        // by 1500 page a tap at (450, 700) opens the menu.
        boolean middleColumn = x >= w / 3f && x <= w * 2 / 3f;
        if (middleColumn && y >= h / 3f && y <= h * 2 / 3f) {
            if (touchListener != null) {
                touchListener.center();
            }
        } else if (canTurn()) {
            // The right third, or the middle column below the central cell, turns forward;
            // everything else turns back, e.g. (450, 1200) on the same page turns forward.
            if (x > w * 2 / 3f || (middleColumn && y > h * 2 / 3f)) {
                pageLoader.nextPage();
            } else {
                pageLoader.prevPage();
            }
        }
    }

    /**
     * What the reader screen does with touches on the page.
     */
    public interface TouchCallback {
        /**
         * A touch starts; false keeps the page from acting on it.
         */
        boolean onTouch();

        /**
         * A tap in the middle of the page.
         */
        void center();
    }
}
