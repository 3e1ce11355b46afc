/*
 * Holds the single image view of one banner page; the banner adapter loads each banner picture
 * into it.
 */
package com.gallarex.booker.holder.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class BannerBookHolder extends RecyclerView.ViewHolder {

    public ImageView bannerImage;

    public BannerBookHolder(View view) {
        super(view);
        bannerImage = view.findViewById(R.id.bannerImg);
    }
}
