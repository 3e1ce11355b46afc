/*
 * Caches the message text, icon and root view of an error row, each found by id once when the row
 * is created so binding avoids repeated lookups.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

/**
 * @Description: 报错holder
 */
public class ErrorHolder extends RecyclerView.ViewHolder {

    public TextView errorReportView;
    public View errorItemView;
    public ImageView errorIconView;

    public ErrorHolder(View view) {
        super(view);
        errorReportView = view.findViewById(R.id.tvErrorReport);
        errorItemView = view.findViewById(R.id.item_error);
        errorIconView = view.findViewById(R.id.errorIcon);
    }
}
