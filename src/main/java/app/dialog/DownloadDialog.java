/*
 * Download prompt that first shows a download button and later, through updateProgress, a progress
 * bar with a formatted progress text. Clicks are routed through the static onStartClicked and the
 * instance onDownloadClicked, which both cast the given DownloadListener to ReaderActionHandler,
 * so any listener passed in must implement that interface or the cast throws.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fastread.jisuymy.R;

import app.reader.core.listener.ReaderActionHandler;

public class DownloadDialog extends BaseDialog {

    public TextView downloadButton;
    public ImageView closeButton;
    public TextView progressText;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bd_res;
    }

    public DownloadDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * Declares no methods; the click handlers use it only as a handle that they cast to
     * ReaderActionHandler.
     */
    public interface DownloadListener {
    }

    @Override
    public void initViews(View view) {
        downloadButton = (TextView)view.findViewById(R.id.tvBdDownload);
        closeButton = (ImageView)view.findViewById(R.id.ivClose);
        progressText = (TextView)view.findViewById(R.id.tvBdProgress);
        progressBar = (ProgressBar)view.findViewById(R.id.barProgress);
        setCanceledOnTouchOutside(false);
    }

    public void updateProgress(int v) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while the bar and text
        // take over.
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(v);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(String.format(getContext().getString(R.string.down_now), v));
    }

    public static void onStartClicked(DownloadDialog.DownloadListener listener, View v) {
        ReaderActionHandler actionHandler = (ReaderActionHandler) listener;
        actionHandler.startDownload();
    }

    public void onDownloadClicked(DownloadDialog.DownloadListener listener, View v) {
        ReaderActionHandler actionHandler = (ReaderActionHandler) listener;
        actionHandler.confirmDownload();
        dismiss();
    }
}
