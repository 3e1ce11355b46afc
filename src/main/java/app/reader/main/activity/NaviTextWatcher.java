/*
 * Watches the navigation search field: after each edit it either drops a change the screen made
 * itself, hides the suggestion list when the trimmed text is empty, or asks the activity's
 * presenter for suggestions matching the text.
 */
package app.reader.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gallarex.booker.activity.NagivateActivity;

import app.presenter.NaviPresenter;

/**
 * Loads search suggestions while the user types in the search field. Text set by the screen itself
 * (a tag, hot name or suggestion tap) raises skipTextWatch first; that change is skipped and the
 * flag cleared. An emptied field hides the suggestions.
 */
public class NaviTextWatcher implements TextWatcher {

    public final NagivateActivity activity;

    public NaviTextWatcher(NagivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag covers exactly one change: it is cleared here, so the next keystroke loads
        // suggestions again.
        if (activity.skipTextWatch) {
            activity.skipTextWatch = false;
            return;
        }
        // Trimming makes whitespace-only input such as "  " count as empty.
        String query = s.toString().trim();
        if (TextUtils.isEmpty(query)) {
            activity.ideaRecy.setVisibility(View.GONE);
            return;
        }
        ((NaviPresenter) activity.presenter).loadNaviIdeas(query);
    }
}
