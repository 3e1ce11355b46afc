/*
 * Adapter for a grid or list of categories. Each `CateHolder` shows a category name and a cover
 * image loaded with Glide. A tap reports the category name and its position to the
 * `CateClickListener` given at construction. `setCates` replaces the list and rebinds all rows,
 * and a null list counts as zero rows.
 */
package com.gallarex.booker.adapter.shuku;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.helper.AppUtils;
import app.support.base.util.ViewInflater;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.shuku.Cate;
import com.gallarex.booker.holder.shuku.CateHolder;

import java.util.List;

public class CateAdapter extends RecyclerView.Adapter<CateHolder> {
    public List<Cate> cates;
    public CateClickListener listener;

    public CateAdapter(CateClickListener listener) {
        this.listener = listener;
    }

    public interface CateClickListener {
        void onCateClick(String cate, int pos);
    }

    @NonNull
    public CateHolder inflateHolder(@NonNull ViewGroup parent) {
        return new CateHolder(ViewInflater.inflate(parent, R.layout.item_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CateHolder holder, int position) {
        // Entries are read without a bounds or null check, so every entry in `cates` must be
        // non-null.
        Cate cate = cates.get(position);
        holder.cateView.setText(cate.name);

        // Glide is started from the application instance rather than a view or activity. A grey
        // placeholder shows while loading and `ic_bookdefault` shows on failure. Center-crop runs
        // before corner rounding, so the 2dp radius (converted by `dp2px`) is cut into the already
        // cropped image.
        Glide.with(JiSuApplication.instance)
                .load(cate.cover)
                .placeholder(R.color.color_D8D8D8)
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(2)))
                .error(R.mipmap.ic_bookdefault)
                .into(holder.coverView);
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener. `position` is the value captured at bind time.
        holder.itemRootView.setOnClickListener(view -> {
            listener.onCateClick(cate.name, position);
        });
    }

    public void setCates(List<Cate> cates) {
        this.cates = cates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (cates == null) {
            return 0;
        }
        return cates.size();
    }

    @NonNull
    @Override
    public CateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
