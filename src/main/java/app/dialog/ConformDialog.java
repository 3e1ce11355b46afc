/*
 * Confirmation dialog with a title, a description and cancel and confirm buttons, set up by
 * chaining showTitle and setListener after construction. Views are bound during the base
 * constructor, so both chained calls can run right away.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fastread.jisuymy.R;

public class ConformDialog extends BaseDialog{

    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvCancel;
    public TextView tvConform;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_conform;
    }

    public interface ConformListener {
        void onCancel();
        void onConfirm();
    }

    public ConformDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void initViews(View view) {
        tvCancel = (TextView)view.findViewById(R.id.tvCancel);
        tvConform = (TextView)view.findViewById(R.id.tvConform);
        tvTitle = (TextView)view.findViewById(R.id.title);
        tvDesc = (TextView)view.findViewById(R.id.tvDialogDesc);
    }

    /**
     * Takes a string resource id, not text, and returns this for chaining.
     */
    public ConformDialog showTitle(int rId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(rId);
        return this;
    }

    public ConformDialog setListener(ConformListener listener) {
        // Either button notifies the listener if one was given and then always dismisses, so a
        // null listener still leaves working buttons.
        tvCancel.setOnClickListener((view)-> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        tvConform.setOnClickListener((view)->{
            if (listener != null) listener.onConfirm();
            dismiss();
        });
        return this;
    }
}
