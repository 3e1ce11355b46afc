/*
 * Holds the background image, the second image and the container of one reading-background choice,
 * looked up once so binds reuse the same views.
 */
package com.gallarex.booker.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class ReadBackgroundHolder extends RecyclerView.ViewHolder {

    public ImageView bgImage;
    public ImageView realImage;
    public View bgLayout;

    public ReadBackgroundHolder(View view) {
        super(view);
        bgImage = view.findViewById(R.id.ivImageBg);
        realImage = view.findViewById(R.id.ivRealImage);
        bgLayout = view.findViewById(R.id.bg_layout);
    }
}
