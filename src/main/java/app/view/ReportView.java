/*
 * Receives report data, the result of an upload, and error states. showErrorDatas delivers
 * ReportDatas through a separate call from showReportDatas. The network and submit failures carry
 * no data.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.UploadDataResult;

public interface ReportView extends BaseView {
    /**
     * On failure, the cached ReportDatas are shown as well.
     */
    void showReportDatas(ReportDatas reportDatas);

    void showUploadResult(UploadDataResult uploadDataResult);

    void showErrorDatas(ReportDatas reportDatas);

    void showNetworkError();

    void showSubmitFailed();
}
