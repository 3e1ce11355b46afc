/*
 * Caches the report text and root view of a single report row, each looked up once by id when the
 * holder is built.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

/**
 * @Description: 显示错误报告（提示报错）
 */
public class ReportHolder extends RecyclerView.ViewHolder {

    public TextView reportView;
    public View itemRootView;

    public ReportHolder(View view) {
        super(view);
        reportView = view.findViewById(R.id.tvReport);
        itemRootView = view.findViewById(R.id.item_report);
    }
}
