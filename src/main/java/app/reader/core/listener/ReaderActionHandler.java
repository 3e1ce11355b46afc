/*
 * Handles the buttons of the speech-resource dialog. Download goes to the activity's
 * downloadResources, and close is reported as an rd_ts_pop_click event.
 */
package app.reader.core.listener;

import com.gallarex.booker.activity.BookContentActivity;

import app.dialog.DownloadDialog;
import app.helper.AppUtils;

/**
 * The buttons of the speech-resource dialog: download fetches and unpacks the resources, close
 * only reports it (the dialog closes itself and a started download goes on).
 */
public class ReaderActionHandler implements DownloadDialog.DownloadListener {

    public BookContentActivity activity;

    public ReaderActionHandler(BookContentActivity activity) {
        this.activity = activity;
    }

    public void startDownload() {
        activity.downloadResources();
    }

    /**
     * Sends para=close and nothing else, so a download already started by startDownload is not
     * stopped here.
     */
    public void confirmDownload() {
        AppUtils.reportEvent("rd_ts_pop_click", "para", "close");
    }
}
