/*
 * Builds the reader's settings panel from the menu_setting layout and ties its controls to the
 * shared ReadSettings instance: brightness, font size and bold, line spacing, four page-turn
 * styles, volume-key turning, navigation and notch toggles, and a horizontal list of seven
 * backgrounds. A handler first updates the in-memory setting. Several handlers also write the
 * value through PrefsHelper and report a "rd_set_click" event. Most then tell the host through
 * SettingCallback to refresh, recreate or react to the change. All wiring happens in initView
 * during construction, but the handlers use callback and activity, so setCallback has to run
 * before the user touches a control.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.adapter.SpacesItemDecoration;
import com.gallarex.booker.adapter.read.ReadBackgroundAdapter;
import com.gallarex.booker.data.BackgroundData;

import app.helper.AppUtils;
import app.reader.prefs.ColorPrefs;
import app.reader.prefs.ReadSettings;
import app.util.PrefsHelper;
import app.view.menu.seekbar.BrightSeekListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's listener in initView, so a tap on a background comes back through
 * onBackgroundClick.
 */
public class LayoutSetting extends FrameLayout implements ReadBackgroundAdapter.OnBackgroundClickListener {
    public BookContentActivity activity;
    public CheckBox systemBrightnessBox;
    public AppCompatSeekBar lightSeekBar;
    public ImageView addFontSize;
    public ImageView removeFontSize;
    public TextView fontSizeText;
    public CheckBox fontBoldBox;
    public ImageView addLineSpace;
    public ImageView removeLineSpace;
    public TextView lineSpaceText;
    public TextView coverPreviousView;
    public TextView fangzhengView;
    public TextView scrollUpDownView;
    public TextView rollingPageView;
    public CheckBox volumeTurnBox;
    public CheckBox hideNavBox;
    public CheckBox liuhaiFullBox;
    public ReadBackgroundAdapter backgroundAdapter;
    public RecyclerView backgroundRecycler;
    public SettingCallback callback;
    /**
     * Singleton shared with the rest of the reader, so a field changed here is what the reader
     * sees on its next refresh.
     */
    public final ReadSettings settings = ReadSettings.getInstance();
    /**
     * Refilled with seven entries at each initView, and passed as-is to the background adapter.
     */
    public List<BackgroundData> backgroundDataList = new ArrayList<>();

    public LayoutSetting(Context context) {
        super(context);
        initView(context);
    }

    public LayoutSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Reapplies the stored level to the window only when brightness does not follow the system.
     * When it does follow the system, the window is left untouched.
     */
    public void restoreBrightness() {
        if (!settings.isFollowSystem()) {
            setBright(settings.getLightLevel());
        }
    }

    private void setFontParams(View inflate) {
        addFontSize = inflate.findViewById(R.id.add_fontsize);
        addFontSize.setOnClickListener(v -> {
            // Despite the view's id, this handler lowers the size by one and stops at 10. For
            // example, 18 becomes 17, which is stored under WORDS_SIZE, shown in the label and
            // reported before the reader refreshes.
            int fontSize = settings.wordsSize;
            if (fontSize > 10) {
                fontSize--;
                settings.wordsSize = fontSize;
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putInt("WORDS_SIZE", fontSize);
                prefs.editor.commit();
                String sizeStr = String.valueOf(fontSize);
                AppUtils.reportEvent("rd_set_click", "wodsize", sizeStr);
                fontSizeText.setText(sizeStr);
                callback.refresh();
            }
        });
        removeFontSize = inflate.findViewById(R.id.remove_fontsize);
        removeFontSize.setOnClickListener(v -> {
            int fontSize = settings.wordsSize;
            // Raises the size by one while it is below 40, so 40 is the largest value this handler
            // can store.
            if (fontSize < 40) {
                fontSize++;
                settings.wordsSize = fontSize;
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putInt("WORDS_SIZE", fontSize);
                prefs.editor.commit();
                String sizeStr = String.valueOf(fontSize);
                AppUtils.reportEvent("rd_set_click", "wodsize", sizeStr);
                fontSizeText.setText(sizeStr);
                callback.refresh();
            }
        });
        fontSizeText = inflate.findViewById(R.id.fontSize);
        fontBoldBox = inflate.findViewById(R.id.fontBold);
        // The checked state and, further down, the selected state are both set from settings.bold,
        // so drawables keyed on either state show the stored value.
        fontBoldBox.setChecked(settings.bold);
        fontBoldBox.setOnClickListener(v -> {
            // CheckBox toggles its checked state before the click listener runs, so isChecked here
            // is already the new value.
            AppUtils.reportEvent("rd_set_click", "wodsize", fontBoldBox.isChecked() ? "jiacu_on" : "jiacu_off");
            settings.bold = fontBoldBox.isChecked();
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("IS_BOLD", settings.bold);
            prefs.editor.commit();
            callback.refresh();
        });
        boolean isBold = settings.bold;
        fontBoldBox.setSelected(isBold);
        fontSizeText.setText(String.valueOf(settings.wordsSize));
    }

    private void setSpace(View inflate) {
        addLineSpace = inflate.findViewById(R.id.add_linespace);
        addLineSpace.setOnClickListener(v -> {
            float space = settings.linerSpacing;
            // Lowers the spacing by 0.1 while it is above 1. Float steps accumulate error, so the
            // stored value is only close to a tenth, and the label rounds it with %.1f in the
            // default locale.
            if (space > 1) {
                space = space - 0.1F;
                settings.linerSpacing = space;
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putFloat("SPACINT_LINER", space);
                prefs.editor.commit();
                String spaceStr = String.format("%.1f", space);
                AppUtils.reportEvent("rd_set_click", "linewidth", spaceStr);
                lineSpaceText.setText(spaceStr);
                callback.refresh();
            }
        });
        removeLineSpace = inflate.findViewById(R.id.remove_linespace);
        removeLineSpace.setOnClickListener(v -> {
            float space = settings.linerSpacing;
            // Raises the spacing while it is at most 2.9, so the top value lands near 3.0.
            if (space <= 2.9F) {
                space = space + 0.1F;
                settings.linerSpacing = space;
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putFloat("SPACINT_LINER", space);
                prefs.editor.commit();
                String spaceStr = String.format("%.1f", space);
                AppUtils.reportEvent("rd_set_click", "linewidth", spaceStr);
                lineSpaceText.setText(spaceStr);
                callback.refresh();
            }
        });
        lineSpaceText = inflate.findViewById(R.id.lineSpace);
        lineSpaceText.setText(String.format("%.1f", settings.linerSpacing));
    }

    /**
     * Order matters here. The four page-turn views must be found before setTurnPageStyle marks one
     * as selected, and the adapter must exist before setStyleBackground selects a background.
     */
    public final void initView(Context context) {
        backgroundDataList.clear();
        // Indexes 0 to 6 are read from settings, one BackgroundData per index.
        for (int i = 0; i < 7; i++) {
            BackgroundData backgroundData = settings.getBackgroundData(i, getContext());
            backgroundDataList.add(backgroundData);
        }
        // Passing this as the root attaches the layout's children to this FrameLayout, so the
        // lookups that follow search this panel.
        View inflate = LayoutInflater.from(context).inflate(R.layout.menu_setting, this);
        lightSeekBar = inflate.findViewById(R.id.lightLevel);
        lightSeekBar.setProgress(settings.getLightLevel());
        lightSeekBar.setOnSeekBarChangeListener(new BrightSeekListener(this));

        systemBrightnessBox = inflate.findViewById(R.id.checkbox_system);
        systemBrightnessBox.setChecked(settings.isFollowSystem());
        // When the box is checked, the window override is cleared so the system brightness
        // applies. When it is unchecked, the stored level is applied again.
        systemBrightnessBox.setOnClickListener(v -> {
            boolean checked = systemBrightnessBox.isChecked();
            AppUtils.reportEvent("rd_set_click", "bright", checked ? "auto_on" : "auto_off");
            settings.setFollowSystem(checked);
            if (checked) {
                setBright();
            } else {
                setBright(settings.getLightLevel());
            }
        });

        setFontParams(inflate);

        setSpace(inflate);

        coverPreviousView = inflate.findViewById(R.id.coverPrevious);
        coverPreviousView.setOnClickListener(v -> {
            setTurnPageStyle(0);
            callback.onTurnStyleChanged();
        });
        fangzhengView = inflate.findViewById(R.id.fangzheng);
        fangzhengView.setOnClickListener(v -> {
            setTurnPageStyle(1);
            callback.onTurnStyleChanged();
        });
        scrollUpDownView = inflate.findViewById(R.id.scrollUpDown);
        scrollUpDownView.setOnClickListener(v -> {
            setTurnPageStyle(2);
            callback.onTurnStyleChanged();
        });
        rollingPageView = inflate.findViewById(R.id.rollingPage);
        rollingPageView.setOnClickListener(v -> {
            setTurnPageStyle(3);
            callback.onTurnStyleChanged();
        });
        // Shows the stored style as selected. Because setTurnPageStyle also saves, this writes
        // TURN_PAGE_STYLE again during construction.
        setTurnPageStyle(settings.turnPageStyle);

        volumeTurnBox = inflate.findViewById(R.id.tv_volume_turn);
        volumeTurnBox.setChecked(settings.voiceKeyTurn);
        volumeTurnBox.setOnClickListener(v -> {
            settings.setVoiceKeyTurn(volumeTurnBox.isChecked());
            AppUtils.reportEvent("rd_set_click", "soundbotton", volumeTurnBox.isChecked() ? "on" : "off");
        });
        hideNavBox = inflate.findViewById(R.id.hide_nav);
        // The box reflects showNavi, and its handler stores the checked value back into showNavi
        // before asking the host to recreate.
        hideNavBox.setChecked(settings.showNavi);
        hideNavBox.setOnClickListener(v -> {
            AppUtils.reportEvent("rd_set_click", "yc_bottom", hideNavBox.isChecked() ? "on" : "off");
            settings.showNavi = hideNavBox.isChecked();
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("IS_SHOW_NAVI", settings.showNavi);
            prefs.editor.commit();
            callback.recreate();
        });
        liuhaiFullBox = inflate.findViewById(R.id.liuhai_full);
        liuhaiFullBox.setChecked(settings.isSupportNotch());
        liuhaiFullBox.setOnClickListener(v -> {
            AppUtils.reportEvent("rd_set_click", "yc_top", liuhaiFullBox.isChecked() ? "on" : "off");
            settings.setSupportNotch(liuhaiFullBox.isChecked());
            callback.recreate();
        });
        backgroundRecycler = inflate.findViewById(R.id.backgroundRecycler);
        // Puts 12 dp, converted to pixels, between background items.
        backgroundRecycler.addItemDecoration(new SpacesItemDecoration(AppUtils.dp2px(12)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The position is remembered by the layout manager and applied at the next layout, so it
        // still takes effect even though the adapter is set afterwards.
        layoutManager.scrollToPositionWithOffset(settings.tvIndex, 0);
        backgroundRecycler.setLayoutManager(layoutManager);
        backgroundAdapter = new ReadBackgroundAdapter(this);
        backgroundAdapter.setBackgrounds(backgroundDataList);
        backgroundRecycler.setAdapter(backgroundAdapter);
        setStyleBackground();
    }

    /**
     * Marks the background at settings.tvIndex as selected in the adapter, writes the index back
     * to settings and to ColorPrefs, then recomputes the reader colors.
     */
    public void setStyleBackground() {
        int index = settings.tvIndex;
        backgroundAdapter.selectBackground(index);
        settings.tvIndex = index;
        ColorPrefs.setTvIndex(index);
        settings.updateColors();
    }

    /**
     * Clears all four page-turn views, then selects the one for style 0 to 3. Any other value
     * leaves none selected but is still stored and saved under TURN_PAGE_STYLE.
     */
    public final void setTurnPageStyle(int style) {
        coverPreviousView.setSelected(false);
        fangzhengView.setSelected(false);
        scrollUpDownView.setSelected(false);
        rollingPageView.setSelected(false);
        switch (style) {
            case 0:
                coverPreviousView.setSelected(true);
                break;
            case 1:
                fangzhengView.setSelected(true);
                break;
            case 2:
                scrollUpDownView.setSelected(true);
                break;
            case 3:
                rollingPageView.setSelected(true);
                break;
        }
        settings.turnPageStyle = style;
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putInt("TURN_PAGE_STYLE", style);
        prefs.editor.commit();
    }

    @Override
    public void onBackgroundClick(int position, BackgroundData backgroundData) {
        // Taps are ignored until a callback is set. Settings receive the item's own position
        // field, while the host receives the adapter position.
        if (callback != null) {
            settings.setTvIndexDrawable(backgroundData.position);
            callback.onBackgroundChanged(position, backgroundData);
        }
    }

    public List<BackgroundData> getBackgroundDataList() {
        return backgroundDataList;
    }

    public void setBright() {
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own brightness, so the system setting
        // applies again.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Maps a 0 to 255 level onto the window's 0 to 1 brightness after raising anything below 1 to
     * 1. For example, 128 gives about 0.502, and 0 gives 1/255, so the window is never set fully
     * dark.
     */
    public void setBright(int progress) {
        if (progress < 1) {
            progress = 1;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = progress * 1.0F / 255.0F;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The activity is the window owner that both setBright overloads change.
     */
    public void setCallback(BookContentActivity activity, SettingCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Called by the host-facing handlers: refresh after font or spacing changes, recreate after
     * navigation or notch changes, onTurnStyleChanged after a page-turn style is picked, and
     * onBackgroundChanged after a background tap.
     */
    public interface SettingCallback {
        void refresh();

        void recreate();

        void onTurnStyleChanged();

        void onBackgroundChanged(int position, BackgroundData backgroundData);
    }
}
