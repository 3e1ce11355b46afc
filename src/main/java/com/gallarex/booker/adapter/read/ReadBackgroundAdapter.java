/*
 * Shows reading-background choices with a single selection. Each entry is either an image loaded
 * with Glide or a plain colour resource, and the chosen entry shows a marker. A tap makes that
 * entry the only chosen one through selectBackground, redraws all rows and reports the index and
 * entry to the listener. The chosen state is kept in each BackgroundData's isChoose flag.
 */
package com.gallarex.booker.adapter.read;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.data.BackgroundData;
import com.gallarex.booker.holder.ReadBackgroundHolder;

import app.helper.AppUtils;

import java.util.List;

public class ReadBackgroundAdapter extends RecyclerView.Adapter<ReadBackgroundHolder> {

    public interface OnBackgroundClickListener {
        void onBackgroundClick(int index, BackgroundData data);
    }

    public OnBackgroundClickListener listener;

    public ReadBackgroundAdapter(OnBackgroundClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public ReadBackgroundHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_read, null, false);
        return new ReadBackgroundHolder(v);
    }

    @NonNull
    @Override
    public ReadBackgroundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * Sets isChoose on the entry at position and clears it on every other entry, then redraws the
     * whole list. A position outside the list clears all of them.
     */
    public void selectBackground(int position) {
        for (int i = 0; i < backgrounds.size(); i++) {
            BackgroundData data = backgrounds.get(i);
            if (position == i) {
                data.isChoose = true;
            } else {
                data.isChoose = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<BackgroundData> backgrounds;

    public void setBackgrounds(List<BackgroundData> backgrounds) {
        this.backgrounds = backgrounds;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReadBackgroundHolder holder, int position) {
        final BackgroundData data = backgrounds.get(position);
        if (data == null) {
            return;
        }
        // The marker uses GONE rather than INVISIBLE, so it takes no space when the entry is not
        // chosen.
        holder.realImage.setVisibility(data.isChoose ? View.VISIBLE : View.GONE);
        if (data.isBitmap) {
            // Image entries are cropped to fill the view and given 4 dp rounded corners. Loading
            // is tied to the application object, not to the row's view.
            Glide.with(JiSuApplication.instance).load(data.resource)
                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(4)))
                    .into(holder.bgImage);
        } else {
            holder.bgImage.setImageResource(data.colorRes);
        }

        holder.bgLayout.setOnClickListener(view -> {
            // Without a listener a tap does nothing, and the selection does not change either.
            if (listener != null) {
                selectBackground(position);
                listener.onBackgroundClick(position, data);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (backgrounds == null) {
            return 0;
        }
        return backgrounds.size();
    }


}
