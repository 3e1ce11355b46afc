/*
 * Holds the oval image, title and container views of one book tab item, looked up once so the
 * adapter can rebind them without searching again.
 */
package com.gallarex.booker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class BooktabHolder extends RecyclerView.ViewHolder {
    public ImageView ovalLeftImage;
    public TextView titleView;
    public View layout;

    public BooktabHolder(View view) {
        super(view);
        ovalLeftImage = view.findViewById(R.id.ivOvalLeft);
        titleView = view.findViewById(R.id.tvTabBookTitle);
        layout = view.findViewById(R.id.booktabLayout);
    }
}
