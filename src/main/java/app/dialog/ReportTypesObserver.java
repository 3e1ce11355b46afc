/*
 * Delivers fetched report types to a ReportDialog: onNext stores them in the dialog and writes
 * them to the disk cache under the key prepare reads, and onComplete moves them into the dialog's
 * list and adapter.
 */
package app.dialog;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.ReportDatas;

import app.helper.AppUtils;
import app.util.ObjectDiskCache;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ReportTypesObserver implements Observer<ReportDatas> {
    public final ReportDialog dialog;

    public ReportTypesObserver(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable t) {
    }

    @Override
    public void onNext(ReportDatas t) {
        dialog.reportData = t;
        ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_ERROR", dialog.reportData);
    }

    @Override
    public void onError(Throwable e) {
        // Without an earlier onNext, reportData is still the disk copy prepare loaded, so a failed
        // fetch shows the cached types; with no usable cache the user gets a network error toast
        // instead.
        if (dialog.reportData != null && dialog.reportData.types != null) {
            dialog.adapter.setReports(dialog.reportData.types);
            return;
        }
        AppUtils.showToastText(dialog.activity.getString(R.string.network_error));
    }

    @Override
    public void onComplete() {
        if(dialog.reportData == null) {
            return;
        }
        // A result without types leaves the current list, such as the placeholders, in place.
        if (dialog.reportData.types != null) {
            dialog.reportTypes = dialog.reportData.types;
            dialog.adapter.setReports(dialog.reportTypes);
        }
    }
}
