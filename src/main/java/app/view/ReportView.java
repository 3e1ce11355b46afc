package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.UploadDataResult;

public interface ReportView extends BaseView {
    /**
     * On failure, showReportFailed receives the ReportDatas as well.
     */
    void showReportDatas(ReportDatas reportDatas);

    void showUploadResult(UploadDataResult uploadDataResult);

    void showReportFailed(ReportDatas reportDatas);

    void showReportLoading();

    void hideReportLoading();
}
