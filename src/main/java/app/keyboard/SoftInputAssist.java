/*
 * Keeps an activity's content clear of the soft keyboard by watching global layout changes on the
 * decor view and padding the content view by the height the visible frame loses at the bottom. The
 * constructor picks the content view and records its paddings and the bar sizes; enableAdjust and
 * disableAdjust set the soft input mode and add or remove the layout listener. config must be
 * assigned before enableAdjust, since the listener reads it on every pass, and its listener, if
 * set, receives the resulting keyboard height and shown state.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

public class SoftInputAssist {
    public View decorView;
    public View contentView;
    public View contentChild;
    public Activity activity;
    public Window window;
    public int paddingTop;
    public int paddingBottom;
    public int paddingRight;
    public int paddingLeft;
    public int extraTopOffset;
    public boolean isTranslucentMode;
    public int statusBarHeight;
    public int navigationBarHeight;
    /**
     * Starts at 0, so a pass whose computed keyboard height is also 0 returns early without
     * padding or notifying.
     */
    public int lastKeyboardHeight;

    public LayoutConfig config;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Nothing happens unless isTranslucentMode, taken from ScreenMetrics.isTranslucent(),
            // is true.
            if(!isTranslucentMode) return;

            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            if (config.isFullScreen) {
                // Full screen only reports and never pads, e.g. height 2340, frame bottom 1500 and
                // a 126 bar give 714, which counts as shown.
                int keyboardHeight = contentView.getHeight() - rect.bottom - navigationBarHeight;
                if (config.listener != null) {
                    config.listener.onKeyboardChanged(keyboardHeight > navigationBarHeight, keyboardHeight);
                }
                return;
            }

            // keyboardHeight is reported to the listener, paddingHeight is applied as bottom padding
            int keyboardHeight;
            int paddingHeight;
            if (contentChild != null) {
                if (config.statusBarTranslucent) {
                    paddingHeight = contentView.getHeight() + statusBarHeight + extraTopOffset - rect.bottom;
                } else {
                    paddingHeight = config.addStatusBarHeight ?
                            contentView.getHeight() + statusBarHeight - rect.bottom :
                            contentView.getHeight()  - rect.bottom;
                }

                if (config.adjustNavBar) {
                    keyboardHeight = paddingHeight - navigationBarHeight;
                } else {
                    keyboardHeight = paddingHeight;
                }

                // A gap exactly the navigation bar's size adds no padding, e.g. 126 with a 126 bar
                // gives padding 0 and keyboard height 0.
                if (config.adjustNavBar && paddingHeight == navigationBarHeight) {
                    paddingHeight -= navigationBarHeight;
                }

                // Each setPadding causes another layout pass; returning on an unchanged height
                // ends that chain once the height settles.
                if (keyboardHeight == lastKeyboardHeight) return;
                contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingHeight + paddingBottom);

                lastKeyboardHeight = keyboardHeight;
            } else {
                paddingHeight = contentView.getHeight() - rect.bottom;

                if (config.navBarAware && config.statusBarAware) {
                    // On KitKat, or when adjustNavBar is set, the bar height is taken off the
                    // reported keyboard height.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || config.adjustNavBar) {
                        keyboardHeight = paddingHeight - navigationBarHeight;
                    } else {
                        keyboardHeight = paddingHeight;
                    }

                    if (config.adjustNavBar && paddingHeight == navigationBarHeight) {
                        paddingHeight -= navigationBarHeight;
                    }
                } else {
                    keyboardHeight = paddingHeight;
                }

                if (keyboardHeight == lastKeyboardHeight) return;
                // Without a child, the root itself is padded, with zero side padding and a top
                // inset chosen from the config flags.
                if (config.statusBarTranslucent) {
                    contentView.setPadding(0, statusBarHeight + extraTopOffset, 0, paddingHeight);
                } else if (!config.addStatusBarHeight) {
                    contentView.setPadding(0, 0, 0, paddingHeight);
                } else {
                    contentView.setPadding(0, statusBarHeight, 0, paddingHeight);
                }

                lastKeyboardHeight = keyboardHeight;
            }

            if (config.listener != null) {
                // Heights up to the navigation bar's size count as hidden.
                config.listener.onKeyboardChanged(keyboardHeight > navigationBarHeight, keyboardHeight);
            }
        }
    };

    public SoftInputAssist(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        decorView = this.window.getDecorView();

        FrameLayout root = (FrameLayout) decorView.findViewById(android.R.id.content);
        contentChild = root.getChildAt(0);
        contentView = null == contentChild ? root : contentChild;
        // 这里记录初始位置，主要是避免反复添加padding值
        paddingTop = contentView.getPaddingTop();
        paddingBottom = contentView.getPaddingBottom();
        paddingLeft = contentView.getPaddingLeft();
        paddingRight = contentView.getPaddingRight();


        ScreenMetrics metrics = new ScreenMetrics(activity);
        statusBarHeight = metrics.statusBarHeight;
        navigationBarHeight = metrics.navigationBarHeight;
        extraTopOffset = metrics.extraTopOffset;
        isTranslucentMode = metrics.isTranslucent();
    }

    /**
     * 开始调整，添加监听
     *
     * @param mode soft input mode
     */
    public void enableAdjust(int mode) {
        // Below KitKat neither method changes the mode or the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(mode);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 取消键盘调整监听
     *
     * @param mode soft input mode
     */
    public void disableAdjust(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(mode);
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
