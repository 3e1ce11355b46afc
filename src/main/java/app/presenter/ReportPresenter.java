/*
 * Loads two report-related data sets for a ReportView and submits a filled-in report. Each load
 * reads its own cache key into the shared report field, requests fresh data, and writes that data
 * back to the cache in onNext. It shows the data in onComplete, while on error it shows the held
 * copy or reports a network error. Both loads write the same report field, so whichever response
 * arrives last replaces the other. detach does nothing here.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.UploadData;
import com.gallarex.booker.beans.UploadDataResult;

import app.presenter.base.BasePresenter;
import app.util.ObjectDiskCache;
import app.view.ReportView;
import app.view.UserView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReportPresenter extends BasePresenter<ReportView> implements UserView {

    /**
     * Shared by loadErrors and loadReports. uploadData's onComplete also checks it.
     */
    public ReportDatas report;
    /**
     * Result of the last submit, set in onNext and passed to the view in onComplete.
     */
    public UploadDataResult uploadResult;

    public ReportPresenter() {
    }

    @Override
    public void detach() {
    }

    /**
     * Uses the cache key "CACHE_ERROR". The data is shown through showErrorDatas both on
     * completion and as the error fallback.
     */
    public void loadErrors() {
        report = (ReportDatas) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_ERROR");
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchReportClass().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReportDatas>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportDatas reportDatas) {
                report = reportDatas;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_ERROR", report);
            }

            @Override
            public void onError(Throwable e) {
                // A held copy, cached or fresh, is shown instead of the error.
                if (report != null) {
                    view.showErrorDatas(report);
                } else {
                    view.showNetworkError();
                }
            }

            @Override
            public void onComplete() {
                if (report != null) {
                    view.showErrorDatas(report);
                }
            }
        });
    }

    public void loadReports() {
        // Reads CACHE_REPORT, a separate key from loadErrors, although both fill the same field.
        report = (ReportDatas) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_REPORT");
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchClassSets().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ReportDatas>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportDatas reportDatas) {
                report = reportDatas;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_REPORT", report);
            }

            @Override
            public void onError(Throwable e) {
                // A held copy, cached or fresh, is shown instead of the error.
                if (report != null) {
                    view.showReportDatas(report);
                } else {
                    view.showNetworkError();
                }
            }

            @Override
            public void onComplete() {
                if (report != null) {
                    view.showReportDatas(report);
                }
            }
        });
    }

    /**
     * Submits the report. A failure goes to showSubmitFailed, and on completion the stored result
     * goes to showUploadResult when report is non-null.
     */
    public void uploadData(UploadData uploadData) {
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.submitReport(uploadData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UploadDataResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadDataResult result) {
                // Held until onComplete, so the view receives it only after the stream ends
                // without error.
                uploadResult = result;
            }

            @Override
            public void onError(Throwable e) {
                // Says the submit failed, and only when a view is present.
                if (view != null) {
                    view.showSubmitFailed();
                }
            }

            @Override
            public void onComplete() {
                if (report != null) {
                    view.showUploadResult(uploadResult);
                }
            }
        });
    }

}
