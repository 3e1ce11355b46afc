/*
 * Base for dialogs built from a subclass layout. The constructor inflates getLayoutId(), passes
 * the view to initViews, sets it as content and then calls applyWindowStyle, which by default pins
 * the window near the screen bottom. These overridable calls run inside the super constructor, so
 * a subclass field set in initViews must not carry its own initializer, or that initializer would
 * overwrite it afterwards.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fastread.jisuymy.R;

import app.helper.AppUtils;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mainView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(mainView);
        setContentView(mainView);
        applyWindowStyle();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            // With bottom gravity, y raises the window 24dp above the bottom edge.
            windowLayoutParams.y = AppUtils.dp2px(24);
            window.setAttributes(windowLayoutParams);
            window.getAttributes().windowAnimations = R.style.ReportAnima;
            // Width is 90% of the display width, e.g. 1080 px gives 972 px; setLayout also applies
            // the animation set on the live attributes just above.
            window.setLayout((int) (dm.widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        // EditText extends TextView, so a focused input field has its keyboard closed before the
        // window is removed.
        View focused = getCurrentFocus();
        if (focused instanceof TextView) {
            // 自定义方法，隐藏键盘
            AppUtils.hideKeyboardFromView(focused);
        }
        super.dismiss();
    }
}
