/*
 * Shows report reasons as a single-choice list. Tapping a row marks only that reason as checked,
 * redraws the list and passes the reason to the listener. The checked state lives in each Reports
 * object's isChecked flag: selectItem rewrites it, and onBindViewHolder copies it into the
 * selected state of the text and the icon.
 */
package com.gallarex.booker.adapter.read;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.Reports;
import com.gallarex.booker.holder.main.ErrorHolder;

import app.dialog.ReportDialog;

import java.util.List;

public class ErrorAdapter extends RecyclerView.Adapter<ErrorHolder> {

    public interface OnReportSelectedListener {
        void onTypeSelected(Reports check);
    }

    public OnReportSelectedListener listener;

    public ErrorAdapter(OnReportSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public ErrorHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error, null, false);
        return new ErrorHolder(v);
    }

    @NonNull
    @Override
    public ErrorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * Checks the reason at position and unchecks all others. A position outside the list leaves
     * every reason unchecked.
     */
    public void selectItem(int position) {
        for (int i = 0; i < reports.size(); i++) {
            Reports report = reports.get(i);
            if (position == i) {
                report.isChecked = true;
            } else {
                report.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<Reports> reports;

    public void setReports(List<Reports> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorHolder holder, int position) {
        final Reports report = reports.get(position);
        if (report == null) {
            return;
        }
        holder.errorReportView.setText(report.desc);
        holder.errorReportView.setSelected(report.isChecked);
        holder.errorIconView.setSelected(report.isChecked);

        holder.errorItemView.setOnClickListener(view -> {
            // position is the one captured at bind time. The listener is cast to ReportDialog
            // before the call, so a listener of any other type fails with ClassCastException when
            // a row is tapped.
            selectItem(position);
            ((ReportDialog) listener).onTypeSelected(report);
        });
    }

    @Override
    public int getItemCount() {
        if (reports == null) {
            return 0;
        }
        return reports.size();
    }


}
