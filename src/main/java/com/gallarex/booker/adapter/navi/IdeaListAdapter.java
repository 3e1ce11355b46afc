/*
 * Lists suggestion strings, colours each place where the current keyword appears in them, and
 * passes a tapped suggestion to the listener. setItems stores the suggestions and the keyword
 * together and redraws all rows, so the highlight follows the keyword given with that list. Each
 * bind converts the keyword with AppUtils.toLocalText, finds it in the row text and paints the
 * matches with the app's primary colour.
 */
package com.gallarex.booker.adapter.navi;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.holder.navi.IdeaListHolder;

import app.helper.AppUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdeaListAdapter extends RecyclerView.Adapter<IdeaListHolder> {


    /**
     * Used on every tap without a null check, so the constructor must receive a non-null listener.
     */
    public OnIdeaClickListener listener;


    public IdeaListAdapter(OnIdeaClickListener listener){
        this.listener = listener;
    }

    @NonNull
    public IdeaListHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idea, parent, false);
        return new IdeaListHolder(v);
    }

    @NonNull
    @Override
    public IdeaListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }


    public String keyword;
    public List<String> items;

    /**
     * Both values are replaced at once. With a null list, getItemCount reports no rows.
     */
    public void setItems(List<String> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IdeaListHolder holder, int position) {
        final String item = items.get(position);
        if(item == null)
            return;

        final String keyword = this.keyword;

        // The colour is read through the application object rather than the row's context, so
        // JiSuApplication.instance must already be set when rows bind.
        final int color = JiSuApplication.instance.getResources().getColor(R.color.colorPrimary);
        final String pattern = AppUtils.toLocalText(keyword);
        SpannableString spannableString = new SpannableString(item);
        SpannableString lowerCase = new SpannableString(item.toLowerCase());
        // The converted keyword is matched literally, not as a regular expression. Matching runs
        // on a lower-cased copy, and the found offsets are applied to the original text.
        Matcher matcher = Pattern.compile(Pattern.quote(pattern)).matcher(lowerCase); // 获取需要变色的部分
        // Every occurrence gets its own span. For example, item "abcab" with pattern "ab" gives
        // spans 0–2 and 3–5.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.ideaNameView.setText(spannableString);
        holder.ideaLayoutView.setOnClickListener(view->{
            listener.onIdeaClick(item);
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public interface OnIdeaClickListener {
        void onIdeaClick(String key);
    }
}
