/*
 * Picker dialog with three options, each reporting to its own SelectorListener method and then
 * dismissing. Which option starts selected comes from two static flags, firstOptionChecked and
 * autoSelectOption, shared by every instance; because initViews runs inside the constructor, they
 * must be set before the dialog is created. setOptions labels the top and bottom options and marks
 * the one picked by firstOptionChecked with the selector format string.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;

import app.helper.AppUtils;
import app.util.LanguageHelper;

public class SelectorDialog extends BaseDialog {
    public TextView titleView;
    public TextView topOption;
    public TextView bottomOption;
    public TextView thirdOption;
    public View bottomLayout;
    public View thirdLayout;
    public View topLayout;
    public static boolean firstOptionChecked;
    public static boolean autoSelectOption;

    public interface SelectorListener {
        void onTopSelected();

        void onBottomSelected();

        void onThirdSelected();
    }

    public SelectorDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selector;
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.txt_title);
        topOption = (TextView) view.findViewById(R.id.tv_selector_top);
        bottomOption = (TextView) view.findViewById(R.id.tv_selector_bottom);
        thirdOption = (TextView) view.findViewById(R.id.tv_thirdItem);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        thirdLayout = view.findViewById(R.id.layout_third);
        topLayout = view.findViewById(R.id.layout_top);
        // Auto mode selects top for traditional Chinese, else bottom for Hong Kong, else third,
        // checked in that order; the other mode selects exactly one of top and bottom and leaves
        // third unselected.
        if(autoSelectOption) {
            View target = LanguageHelper.isTraditionalChinese() ? topOption :
                    LanguageHelper.isHongKong() ? bottomOption : thirdOption;
            target.setSelected(true);
        } else {
            topOption.setSelected(firstOptionChecked);
            bottomOption.setSelected(!firstOptionChecked);
        }
    }

    public SelectorDialog setOptions(int top, int bot) {
        String topStr = JiSuApplication.getStringById(top);
        String botStr = JiSuApplication.getStringById(bot);
        // Only firstOptionChecked decides the marking, e.g. true wraps the top label and leaves
        // the bottom plain, even when autoSelectOption chose the selection.
        if(firstOptionChecked) {
            topStr = String.format(JiSuApplication.getStringById(R.string.selector), topStr);
        }
        if(!firstOptionChecked) {
            botStr = String.format(JiSuApplication.getStringById(R.string.selector), botStr);
        }
        topOption.setText(topStr);
        bottomOption.setText(botStr);
        return this;
    }

    public SelectorDialog setListener(SelectorListener listener) {
        // Click listeners go on the layout views rather than on the option text views.
        topLayout.setOnClickListener((view)-> {
            listener.onTopSelected();
            dismiss();
        });
        bottomLayout.setOnClickListener((view)-> {
            listener.onBottomSelected();
            dismiss();
        });
        thirdLayout.setOnClickListener((view)-> {
            listener.onThirdSelected();
            dismiss();
        });
        return this;
    }

    @Override
    public void applyWindowStyle() {
        // Unlike the base version, sets no bottom gravity, offset or animation and uses a fixed
        // 280dp width.
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            window.setLayout(AppUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
