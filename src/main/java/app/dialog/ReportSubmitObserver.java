/*
 * Receives the report upload result for a ReportDialog: onNext stores it in the dialog, and
 * onComplete uses its ok flag to choose between a success toast with keyboard hide and dismissal,
 * or a failure toast that leaves the dialog open.
 */
package app.dialog;

import android.content.Context;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.UploadDataResult;

import app.helper.AppUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ReportSubmitObserver implements Observer<UploadDataResult> {
    public final ReportDialog dialog;

    public ReportSubmitObserver(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable t) {
    }

    @Override
    public void onNext(UploadDataResult t) {
        dialog.uploadResult = t;
    }

    @Override
    public void onError(Throwable e) {
        // Errors show the failure toast, and the dialog stays open.
        AppUtils.showToastText(dialog.getContext().getString(R.string.report_fail));
    }

    @Override
    public void onComplete() {
        // Relies on onNext having stored the result, since an Observer gets onComplete only after
        // its items.
        boolean succ = dialog.uploadResult.ok;
        Context context = dialog.getContext();
        if(succ) {
            AppUtils.showToastText(context.getString(R.string.report_success));
            // Hides the keyboard through the activity passed to prepare, so prepare must have run.
            AppUtils.hideKeyboard(dialog.activity);
            dialog.dismiss();
        } else {
            AppUtils.showToastText(context.getString(R.string.report_fail));
        }
    }
}
