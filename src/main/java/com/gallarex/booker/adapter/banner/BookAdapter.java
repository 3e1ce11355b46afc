/*
 * Supplies FeatureBanner entries to a com.youth.banner carousel. onCreateHolder inflates
 * banner_book into a BannerBookHolder. onBindView casts the raw holder and data, then bindBanner
 * loads the image and sets the click handler. Clicks go to the listener given to the constructor,
 * which may be null.
 */
package com.gallarex.booker.adapter.banner;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.FeatureBanner;
import com.gallarex.booker.holder.banner.BannerBookHolder;
import com.youth.banner.adapter.BannerAdapter;

import app.helper.AppUtils;

import java.util.List;

public class BookAdapter extends BannerAdapter {

    public BannerClickListener listener;

    public interface BannerClickListener {
        void onBannerClick(FeatureBanner banner);
    }

    public BookAdapter(List<FeatureBanner> list, BannerClickListener listener) {
        super(list);
        this.listener = listener;
    }

    public BannerBookHolder createHolder(ViewGroup parent) {
        return new BannerBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_book, parent, false));
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        bindBanner((BannerBookHolder) holder, (FeatureBanner) data);
    }

    public void bindBanner(BannerBookHolder bindingHolder, FeatureBanner banner) {
        String url = banner.img;
        // Glide is bound to the application instance rather than to the view's context, so a load
        // is not tied to any activity's lifecycle.
        Glide.with(JiSuApplication.instance)
                .load(url)
                .placeholder(R.color.color_D8D8D8)
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(2)))
                .error(R.mipmap.ic_banner_default)
                .into(bindingHolder.bannerImage);

        bindingHolder.bannerImage.setOnClickListener(view -> {
            // The field is copied once, so the null check and the call use the same listener even
            // if the field is changed.
            BannerClickListener listener = this.listener;
            if (listener != null) {
                listener.onBannerClick(banner);
            }
        });
    }
}
