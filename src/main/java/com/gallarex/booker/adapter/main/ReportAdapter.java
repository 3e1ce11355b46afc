/*
 * Shows report reasons as a single-choice list: tapping a row checks that reason, unchecks all the
 * others, redraws the list and passes the chosen report to ReportListener. The selection lives in
 * each item's isChecked flag, which the bind step copies to the view's selected state.
 */
package com.gallarex.booker.adapter.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.Reports;
import com.gallarex.booker.holder.main.ReportHolder;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportHolder> {

    public List<Reports> reports;
    public ReportListener listener;

    public ReportAdapter(ReportListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets RecyclerView layout
        // params without being attached twice.
        return new ReportHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report
                , viewGroup, false));
    }

    public void setReports(List<Reports> reports) {
        this.reports = reports;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == reports) {
            return 0;
        }
        return reports.size();
    }

    /**
     * Receives the reason chosen by a tap.
     */
    public interface ReportListener {

        void onReportSelected(Reports report);
    }

    /**
     * reports must be set before this is called. Example: selectItem(2) on five reports leaves
     * only index 2 checked, and any index outside 0 to size-1 unchecks every item.
     */
    public void selectItem(int selectItem) {
        for (int i = 0; i < reports.size(); i++) {
            Reports item = reports.get(i);
            if (selectItem == i) {
                item.isChecked = true;
            } else {
                item.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, final int i) {
        final Reports report = reports.get(i);
        if (null == report) {
            return;
        }
        holder.reportView.setText(report.desc);
        holder.reportView.setSelected(report.isChecked);
        holder.itemRootView.setOnClickListener(v -> {
            // Flags are updated before the listener runs, so it sees the new selection.
            selectItem(i);
            listener.onReportSelected(report);
        });
    }
}
