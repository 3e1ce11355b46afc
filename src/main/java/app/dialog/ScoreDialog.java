/*
 * Star-rating dialog, 280dp wide on a transparent background, with the base window styling
 * switched off. updateHint swaps the hint image for a title chosen by the rating, and
 * onSubmitClicked stores a flag that a score was given, logs the rating and tells the listener
 * whether it was five stars before dismissing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.dialog.RatingBar;

import app.helper.AppUtils;
import app.util.PrefsHelper;

public class ScoreDialog extends BaseDialog {
    public ImageView closeButton;
    public TextView  titleView;
    public RatingBar ratingBar;
    public ImageView rateHintImage;

    public interface ScoreListener {
        void onRateFive();
        void onRateBelowFive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_score;
    }

    public ScoreDialog(Context context) {
        super(context, R.style.BaseDialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(AppUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void updateHint(float rating) {
        titleView.setVisibility(View.VISIBLE);
        rateHintImage.setVisibility(View.GONE);
        // Only an exact 5.0 picks the first text; any other value, e.g. 4.5, picks the second.
        titleView.setText(rating == 5.0 ? R.string.scoreplease : R.string.me_feed_seeeting);
    }

    @Override
    public void initViews(View view) {
        rateHintImage = (ImageView) view.findViewById(R.id.showzhi);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(R.id.tv_score);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void applyWindowStyle() {

    }

    public void onCloseClicked(View button) {
        dismiss();
    }

    public void onSubmitClicked(ScoreDialog.ScoreListener scoreListener, View button) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        // Stored on every submit, whatever rating was chosen.
        prefsHelper.editor.putBoolean("KEY_HAS_GAVESCORE", true);
        prefsHelper.editor.commit();
        float rating = ratingBar.getChooseStart();
        // The event carries the rating as text, e.g. "5.0" for five stars.
        AppUtils.reportEvent("pop_good_star_click", "para", String.valueOf(rating));
        // Any rating other than exactly 5.0 goes to onRateBelowFive, then the dialog dismisses in
        // both cases.
        if(rating == 5.0) {
            scoreListener.onRateFive();
        } else {
            scoreListener.onRateBelowFive();
        }
        dismiss();
    }
}
