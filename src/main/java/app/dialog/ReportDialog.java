/*
 * Form for reporting a problem with a book chapter: the user picks a report type from a list and
 * types a reason, and confirm sends both. prepare fills the book, chapter and device fields, loads
 * cached report types and starts a fetch whose results ReportTypesObserver pushes into the list;
 * the submit result goes to ReportSubmitObserver, which dismisses on success. Both observers read
 * and write this dialog's public fields, so prepare should run before the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.adapter.read.ErrorAdapter;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.Reports;
import com.gallarex.booker.beans.UploadData;
import com.gallarex.booker.beans.UploadDataResult;

import app.helper.AppUtils;
import d.g.a.net.api.BookApiClient;
import app.util.ObjectDiskCache;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog implements ErrorAdapter.OnReportSelectedListener {

    public TextView tvCancel;
    public TextView tvConform;
    public RecyclerView recyclerView;
    public ErrorAdapter adapter;
    public EditText etInput;
    public ReportDatas reportData;
    public List<Reports> reportTypes;
    public final UploadData uploadData = new UploadData();
    /**
     * Id of the chosen report type as text; "-1" means nothing is chosen yet and blocks
     * submission.
     */
    public String checkedStr = "-1";
    /**
     * Used by the observers to hide the keyboard and to load the network error text.
     */
    public Activity activity;
    public UploadDataResult uploadResult;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_error;
    }

    public ReportDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void initViews(View view) {
        tvCancel = (TextView)view.findViewById(R.id.tvCancel);
        tvConform = (TextView)view.findViewById(R.id.tvConform);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerReport);
        etInput = (EditText)view.findViewById(R.id.etDialogReport);

        // init adapter
        adapter = new ErrorAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // set listeners for cancel and confirm
        tvCancel.setOnClickListener((v)->{
            dismiss();
        });
        // uploadData and checkedStr get their values only after the base constructor returns, but
        // this handler reads them at click time, when they are set.
        tvConform.setOnClickListener((v)->{

            // check or prompt select one thing at least
            uploadData.type = checkedStr;
            // Type is checked before the reason; either failure shows a toast and returns with the
            // dialog still open, and the type field then keeps "-1".
            if("-1".equals(uploadData.type)) {
                AppUtils.showToastText(getContext().getString(R.string.report_choose));
                return;
            }

            // check or prompt input reason
            String reason = etInput.getText().toString();
            if(!TextUtils.isEmpty(reason)) {
                uploadData.extra = reason;
            } else {
                AppUtils.showToastText(getContext().getString(R.string.report_input));
                return;
            }

            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the observer can touch views and show toasts.
            new BookApiClient().submitReportData(uploadData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ReportSubmitObserver(this));
        });
        // Five default-constructed entries fill the list until fetched types replace them.
        reportTypes = new ArrayList<>();
        reportTypes.add(new Reports());
        reportTypes.add(new Reports());
        reportTypes.add(new Reports());
        reportTypes.add(new Reports());
        reportTypes.add(new Reports());
        adapter.setReports(reportTypes);
    }

    public ReportDialog prepare(String bookId, String cId, Activity pActivity) {
        activity = pActivity;
        uploadData.book_id = bookId;
        uploadData.chapter_id = cId;
        uploadData.imei = AppUtils.getDeviceId();
        uploadData.app_name = "com.fastread.jisuymy";

        // Null when nothing is cached; ReportTypesObserver falls back to this value only if the
        // fetch fails.
        reportData = (ReportDatas) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_ERROR");

        BookApiClient client = new BookApiClient();
        client.fetchClassSets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportTypesObserver(ReportDialog.this));
        return this;
    }

    @Override
    public void onTypeSelected(Reports check) {
        checkedStr = String.valueOf(check.id);
    }
}
