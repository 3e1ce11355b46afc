/*
 * A form for reporting a problem or sending feedback. initView fills the shared upload record from
 * the intent extras and asks the presenter for the report types that fit the mode. The types fill
 * a three-column grid, and a tap stores the chosen id. Submitting requires both a chosen type and
 * some text, then hands the record to the presenter. showUploadResult closes the screen only on
 * success.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.main.ReportAdapter;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.Reports;
import com.gallarex.booker.beans.UploadData;
import com.gallarex.booker.beans.UploadDataResult;

import app.helper.AppUtils;
import app.view.ReportView;
import app.view.UserView;
import app.presenter.ReportPresenter;

public class ReportActivity extends BaseActivity<UserView> implements ReportView, ReportAdapter.ReportListener {
    public RecyclerView recyclerReport;
    public AppCompatEditText etReport;
    public TextView tvYourDesc, tvChooseType;
    public ReportAdapter typesAdapter;
    /**
     * "-1" means no type has been chosen yet; submit refuses while it holds this value.
     */
    public String reportType = "-1";
    /**
     * Chooses which list of types is loaded: feedback types when true, error types when false.
     */
    public boolean isFeedback = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, ReportActivity.class);
        // This starter always opens the screen in feedback mode; without the extra, the mode
        // defaults to false.
        starter.putExtra("KEY_FEED_BACK", true);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reprot;
    }

    /**
     * One record is reused for every submit. The ids are set once in initView, and the type and
     * text are overwritten on each press.
     */
    public final UploadData uploadData = new UploadData();

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    public void initView() {
        isFeedback = getIntent().getBooleanExtra("KEY_FEED_BACK", false);
        String _bookId = getIntent().getStringExtra("KEY_BOOK_ID");
        String _chaId = getIntent().getStringExtra("KEY_CHA_ID");
        // A missing or empty book id becomes "1", and a missing or empty chapter id becomes "0".
        String bookId = TextUtils.isEmpty(_bookId) ? "1" : _bookId;
        String chaId = TextUtils.isEmpty(_chaId) ? "0" : _chaId;
        uploadData.book_id = bookId;
        uploadData.chapter_id = chaId;
        uploadData.imei = AppUtils.getDeviceId();
        uploadData.app_name = "com.fastread.jisuymy";

        if (isFeedback) {
            ((ReportPresenter) presenter).loadReports();
        } else {
            ((ReportPresenter) presenter).loadErrors();
        }
    }

    @Override
    public void initData() {
        tvChooseType.setText(Html.fromHtml(getResources().getString(R.string.choose_type)));
        tvYourDesc.setText(Html.fromHtml(getResources().getString(R.string.buchong_desc)));
        // Creates the adapter that both showReportDatas and showErrorDatas fill.
        recyclerReport.setLayoutManager(new GridLayoutManager(this, 3));
        typesAdapter = new ReportAdapter(this);
        recyclerReport.setAdapter(typesAdapter);
    }

    @Override
    public void showReportDatas(ReportDatas datas) {
        // A null or empty type list keeps whatever the grid already shows.
        if (datas != null && datas.types != null && !datas.types.isEmpty()) {
            typesAdapter.setReports(datas.types);
        }
    }

    @Override
    public void onReportSelected(Reports data) {
        reportType = String.valueOf(data.id);
    }

    @Override
    public void showUploadResult(UploadDataResult uploadDataResult) {
        // On success, the keyboard is hidden and the screen closes. On failure, a toast is shown
        // and the text stays for another try.
        if (uploadDataResult.ok) {
            AppUtils.showToastText(getString(R.string.report_success));
            AppUtils.hideKeyboard(this);
            finish();
        } else {
            AppUtils.showToastText(getString(R.string.report_fail));
        }
    }

    @Override
    public void showErrorDatas(ReportDatas datas) {
        if (datas != null && datas.types != null && !datas.types.isEmpty()) {
            typesAdapter.setReports(datas.types);
        }
    }

    @Override
    public void showNetworkError() {
        AppUtils.showToastText(getString(R.string.network_error));
    }

    @Override
    public void showSubmitFailed() {
        AppUtils.showToastText(getString(R.string.report_fail));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvSubmit:
                uploadData.type = reportType;
                // The type is copied in before the check, so a rejected submit still leaves "-1"
                // in the record.
                if ("-1".equals(uploadData.type)) {
                    AppUtils.showToastText(getString(R.string.report_choose));
                    return;
                }
                String text = etReport.getText().toString();
                // Text is not trimmed, so input made only of spaces passes this check.
                if (!TextUtils.isEmpty(text)) {
                    uploadData.extra = text;
                    ((ReportPresenter) presenter).uploadData(uploadData);
                } else {
                    AppUtils.showToastText(getString(R.string.report_input));
                }
                break;
            default:
                break;
        }
    }
}
