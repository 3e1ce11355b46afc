/*
 * Fixed-width dialog showing a message and an action button, which updateProgress swaps for a
 * progress bar and showDownload swaps back. The caller sets selectedAction before clicks happen;
 * setListener's handlers read it at click time to pick which listener method the action button
 * calls and which flag the close icon reports. The base window styling is switched off and
 * replaced in the constructor.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;

import app.helper.AppUtils;

public class LevelUpDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public ImageView closeIcon;
    public TextView downloadButton;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Action code read by the click handlers; -1 or any value outside 1001 to 1005 makes the
     * action button call no listener method. This initializer runs after the base constructor,
     * which is harmless because initViews does not touch it.
     */
    public int selectedAction = -1;

    public static LevelUpDialog create(Context context) {
        return new LevelUpDialog(context);
    }

    public LevelUpDialog(Context context) {
        super(context, R.style.BaseDialog);
        // Runs after the base constructor has called the empty applyWindowStyle override, so this
        // background and the 280dp width are the only window styling applied.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bglevelup);
            window.setLayout(AppUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_levelup;
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        progressText = (TextView) view.findViewById(R.id.tvProgress);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        downloadButton = (TextView) view.findViewById(R.id.tvDown);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void applyWindowStyle() {
    }

    public interface LevelUpListener {
        void onClickPrimary();
        void onClickSecondary();
        void onClickTertiary();
        void onClickQuaternary();
        void onCloseWithFlag(boolean shouldKillApp);
    }

    public LevelUpDialog setContent(String content) {
        contentView.setText(AppUtils.toLocalText(content));
        return this;
    }

    public LevelUpDialog hideCloseButton(){
        closeIcon.setVisibility(View.GONE);
        return this;
    }

    public LevelUpDialog setListener(LevelUpListener listener) {
        downloadButton.setOnClickListener((view) -> {
            // The device-based string goes to the clipboard on every tap, before any listener
            // method runs.
            String code = "dev_copy_qz_" + AppUtils.getDeviceId();
            ClipboardManager manager = (ClipboardManager)
                    JiSuApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(code)) {
                manager.setPrimaryClip(ClipData.newPlainText("devid", code));
            }
            // 1001 calls onClickPrimary, 1002 and 1003 both call onClickSecondary, 1004 calls
            // onClickTertiary and 1005 calls onClickQuaternary; the dialog stays open in each
            // case.
            switch (selectedAction) {
                case 1001:
                    listener.onClickPrimary();
                    break;
                case 1002:
                case 1003:
                    listener.onClickSecondary();
                    break;
                case 1004:
                    listener.onClickTertiary();
                    break;
                case 1005:
                    listener.onClickQuaternary();
                    break;
                default:
                    break;
            }
        });
        closeIcon.setOnClickListener((view) -> {
            // Passes true only when selectedAction is 1005, then always dismisses.
            listener.onCloseWithFlag(selectedAction == 1005);
            dismiss();
        });
        return this;
    }

    public void updateProgress(int value) {
        // Reverse of showDownload: the button turns INVISIBLE and the bar and its formatted text
        // appear, e.g. value 30 sets the bar to 30 and puts 30 into the downloading string.
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(value);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(String.format(getContext().getString(R.string.downloading), value));
    }

    public LevelUpDialog showDownload(String title) {
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(AppUtils.toLocalText(title));
        return this;
    }
}
