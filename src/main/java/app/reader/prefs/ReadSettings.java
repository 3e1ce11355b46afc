/*
 * Holds the reader's display settings in one shared object: the constructor copies each stored
 * preference into a public field, using defaults where nothing is stored, and then calls
 * loadBackground to resolve the page background. Setters write the field and the matching
 * PrefsHelper key together, while several getters read the store directly each time. The selected
 * index tvIndex drives both loadBackground and updateColors, which pick a decoded bitmap or color
 * plus font and status-icon colors from seven built-in theme maps and per-index overrides.
 * ColorPrefs writes the same index key but leaves this object's tvIndex unchanged until
 * loadBackground reads it again.
 */
package app.reader.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.data.BackgroundData;

import app.helper.AppUtils;
import app.util.PrefsHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadSettings {
    public float linerSpacing, graphSpacing,wordSpacing; // 行间距段间距
    public int wordsSize;
    public boolean showNavi;
    /**
     * Bounds for the automatic reading speed; the constructor replaces any stored speed above
     * highSpeed with lowSpeed.
     */
    public int lowSpeed = 200, highSpeed = 2000;

    /**
     * 自动阅读速度
     */
    public int autoSpeed;


    public boolean voiceKeyTurn;
    /**
     * 是否支持触屏翻页
     */
    public boolean touchToChange;

    /**
     * 是否触屏后中间继续
     */
    public boolean touchKeepNext;

    /**
     * 是否显示电池电量
     */
    public boolean showBattery;

    /**
     * 是否使用黑色状态栏
     */
    public boolean statusIconBlack;

    /**
     * 是否隐藏标题
     */
    public boolean hideTitle;
    /**
     * 是否显示分割线
     */
    public boolean showSeparateLine;
    /**
     * 背景列表选择的位置
     */
    public int tvIndex;
    /**
     * Seven built-in themes indexed by tvIndex, each mapping COLOR_FONT_TEXT and
     * FONT_TV_BACKGROUND to resolved color values, IS_BACKGROUND_COLOR to 1 and STATUSICON_BLACK
     * to 1 or 0. loadBackground and updateColors index it directly, so a tvIndex outside 0 to 6
     * throws IndexOutOfBoundsException there.
     */
    public List<Map<String, Integer>> themes;
    /**
     * Page text padding, defaulting to 16 on the left and right and 0 at the top and bottom.
     */
    public int leftPad, topPad, rightPad, bottomPad;
    /**
     * Defaults are 16, 20, 16 and 16 for left, top, right and bottom.
     */
    public int leftTipPad, topTipPad, rightTipPad, bottomTipPad;
    public boolean bold;
    public int turnPageStyle;
    public int naviColor;
    public int listenType;
    public boolean supportChooseWords;
    public String fontPath;

    public boolean changeGraphSelf;

    /**
     * Updates the in-memory field first and then persists it, so the object and the stored value
     * agree; the constructor reads this key back with a default of true.
     */
    public void setVoiceKeyTurn(boolean value) {
        voiceKeyTurn = value;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putBoolean("CAN_VOICE_KEY_TURN", voiceKeyTurn);
        prefsHelper.editor.commit();
    }

    public void setTouchToChange(boolean value) {
        touchToChange = value;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putBoolean("CAN_TOUCH_TO_CHANGE", touchToChange);
        prefsHelper.editor.commit();
    }

    /**
     * Persists the new background index and refreshes font and status-icon colors for it, but
     * background, backgroundColor and colorBackground keep their old values until loadBackground
     * runs.
     */
    public void setTvIndexDrawable(int value) {
        tvIndex = value;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putInt("TV_INDEX_DRAWABLE", tvIndex);
        prefsHelper.editor.commit();
        updateColors();
    }

    public Bitmap background;
    public int indent;
    public int fontColor;
    public int backgroundColor;
    public boolean colorBackground;
    public boolean showStatusBar;

    /**
     * Uses the system screen_brightness value as the default, or 0 when that setting is absent,
     * and applies it only if no LIGHT_LEVEL has been stored; a stored value always wins.
     */
    public int getLightLevel() {
        int light = 0;
        ContentResolver resolver = JiSuApplication.instance.getContentResolver();
        try {
            light = Settings.System.getInt(resolver, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
        }
        return PrefsHelper.getInstance().preferences.getInt("LIGHT_LEVEL", light);
    }

    public void setLightLevel(int value) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putInt("LIGHT_LEVEL", value);
        prefsHelper.editor.commit();
    }

    /**
     * Both methods read and write the key with this exact spelling, so renaming it would drop
     * values already saved; the default is true.
     */
    public boolean isFollowSystem() {
        return PrefsHelper.getInstance().preferences.getBoolean("IS_FOLOW_SYTEM", true);
    }

    public void setFollowSystem(boolean b) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putBoolean("IS_FOLOW_SYTEM", b);
        prefsHelper.editor.commit();
    }

    /**
     * Both per-index lookups feed loadBackground: the path is null when none is stored, and the
     * custom mode is 0 when unset, which selects a built-in theme.
     */
    public String getBackgroundPath(int index) {
        return PrefsHelper.getInstance().getString("PATH_BACKGROUND" + index, null);
    }

    public int getCustomBackground(int index) {
        return PrefsHelper.getInstance().getInt("IS_CUSTOM_BACKGROUND" + index, 0);
    }



    private static ReadSettings instance;

    /**
     * Each field takes its stored value or the default given here, for example 20 for wordsSize
     * and 500 for autoSpeed. loadBackground runs last because it needs themes to be built.
     */
    public ReadSettings() {
        if (themes == null) {
            themes = new ArrayList<Map<String, Integer>>();
            // Each theme stores resolved colors obtained through getColor rather than resource
            // ids, so JiSuApplication.instance must already be set when the object is created.
            Map map = new HashMap<String, Integer>();
            map.put("COLOR_FONT_TEXT", getColor(R.color.pagetext1));
            map.put("IS_BACKGROUND_COLOR", 1);
            map.put("FONT_TV_BACKGROUND", getColor(R.color.page_background1));
            map.put("STATUSICON_BLACK", 1);
            themes.add(map);

            Map map1 = new HashMap<String, Integer>();
            map1.put("COLOR_FONT_TEXT", getColor(R.color.pagetext2));
            map1.put("IS_BACKGROUND_COLOR", 1);
            map1.put("FONT_TV_BACKGROUND", getColor(R.color.page_background2));
            map1.put("STATUSICON_BLACK", 1);
            themes.add(map1);

            Map map2 = new HashMap<String, Integer>();
            map2.put("COLOR_FONT_TEXT", getColor(R.color.pagetext3));
            map2.put("IS_BACKGROUND_COLOR", 1);
            map2.put("FONT_TV_BACKGROUND", getColor(R.color.page_background3));
            map2.put("STATUSICON_BLACK", 1);
            themes.add(map2);

            Map map3 = new HashMap<String, Integer>();
            map3.put("COLOR_FONT_TEXT", getColor(R.color.pagetext4));
            map3.put("IS_BACKGROUND_COLOR", 1);
            map3.put("FONT_TV_BACKGROUND", getColor(R.color.page_background4));
            // Themes 0 to 2 default to dark status-bar icons and themes 3 to 6 to light ones;
            // updateColors turns this 1 or 0 into the statusIconBlack default.
            map3.put("STATUSICON_BLACK", 0);
            themes.add(map3);

            Map map4 = new HashMap<String, Integer>();
            map4.put("COLOR_FONT_TEXT", getColor(R.color.pagetex5));
            map4.put("IS_BACKGROUND_COLOR", 1);
            map4.put("FONT_TV_BACKGROUND", getColor(R.color.page_background5));
            map4.put("STATUSICON_BLACK", 0);
            themes.add(map4);

            Map map5 = new HashMap<String, Integer>();
            map5.put("COLOR_FONT_TEXT", getColor(R.color.pagetext6));
            map5.put("IS_BACKGROUND_COLOR", 1);
            map5.put("FONT_TV_BACKGROUND", getColor(R.color.page_background6));
            map5.put("STATUSICON_BLACK", 0);
            themes.add(map5);

            Map map6 = new HashMap<String, Integer>();
            map6.put("COLOR_FONT_TEXT", getColor(R.color.pagetext7));
            map6.put("IS_BACKGROUND_COLOR", 1);
            map6.put("FONT_TV_BACKGROUND", getColor(R.color.page_background7));
            map6.put("STATUSICON_BLACK", 0);
            themes.add(map6);
        }
        changeGraphSelf = PrefsHelper.getInstance().preferences.getBoolean("IS_CHANGE_GRAPH_SELF", false);
        showStatusBar = PrefsHelper.getInstance().preferences.getBoolean("IS_SHOW_STATUSBAR", true);
        showNavi = PrefsHelper.getInstance().preferences.getBoolean("IS_SHOW_NAVI", true);
        indent = PrefsHelper.getInstance().preferences.getInt("IS_INDENT", 2);
        wordsSize = PrefsHelper.getInstance().preferences.getInt("WORDS_SIZE", 20);
        touchToChange = PrefsHelper.getInstance().preferences.getBoolean("CAN_TOUCH_TO_CHANGE", true);
        voiceKeyTurn = PrefsHelper.getInstance().preferences.getBoolean("CAN_VOICE_KEY_TURN", true);
        boolean canPageTurnByClick = PrefsHelper.getInstance().preferences.getBoolean("CAN_PAGE_TURN_BY_CLICK", false);
        linerSpacing = PrefsHelper.getInstance().getFloat("SPACINT_LINER", 1.0F);
        graphSpacing = PrefsHelper.getInstance().getFloat("SPACING_GRAP", 1.0F);
        autoSpeed = PrefsHelper.getInstance().preferences.getInt("SPEED_AUTO_SIZE", 500);
        // Only values above highSpeed are reset: a stored 3000 becomes 200, while 100 is kept as
        // it is.
        if (autoSpeed > highSpeed) {
            autoSpeed = lowSpeed;
        }
        touchKeepNext = PrefsHelper.getInstance().preferences.getBoolean("IS_TOUCH_KEEP_NEXT", false);
        // Stays null when no custom font has been chosen.
        fontPath = PrefsHelper.getInstance().preferences.getString("FONT_PATH", null);

        int changeLauguage = PrefsHelper.getInstance().preferences.getInt("IS_CHANGE_LANGUAGE", 0);
        bold = PrefsHelper.getInstance().preferences.getBoolean("IS_BOLD", false);
        hideTitle = PrefsHelper.getInstance().preferences.getBoolean("WILL_HIDE_TITLE", true);
        showBattery = PrefsHelper.getInstance().preferences.getBoolean("IS_SHOW_BATTERY", true);
        showSeparateLine = PrefsHelper.getInstance().preferences.getBoolean("IS_SHOW_SEPARATE_LINE", false);
        int timeScreen = PrefsHelper.getInstance().preferences.getInt("TIME_SCREEN", 0);
        leftPad = PrefsHelper.getInstance().preferences.getInt("LEFT_PAD", 16);
        topPad = PrefsHelper.getInstance().preferences.getInt("TOP_PAD", 0);
        rightPad = PrefsHelper.getInstance().preferences.getInt("RIGHT_PAD", 16);
        bottomPad = PrefsHelper.getInstance().preferences.getInt("BOTTOM_PAD", 0);

        leftTipPad = PrefsHelper.getInstance().preferences.getInt("LEFT_TIP_PAD", 16);
        topTipPad = PrefsHelper.getInstance().preferences.getInt("TOP_TIP_PAD", 20);
        rightTipPad = PrefsHelper.getInstance().preferences.getInt("RIGHT_TIP_PAD", 16);
        bottomTipPad = PrefsHelper.getInstance().preferences.getInt("BOTTOM_TIP_PAD", 16);

        turnPageStyle = PrefsHelper.getInstance().preferences.getInt("TURN_PAGE_STYLE", 0);
        naviColor = PrefsHelper.getInstance().preferences.getInt("COLOR_NAVI", 0);
        wordSpacing = PrefsHelper.getInstance().preferences.getInt("SPACING_WORDS", 0);
        supportChooseWords = PrefsHelper.getInstance().preferences.getBoolean("IS_SUPPORT_CHOOSE_WORDS", true);
        listenType = PrefsHelper.getInstance().preferences.getInt("TYPE_OF_LISTEN", 2);
		loadBackground();
    }

    public boolean isSupportNotch() {
        return PrefsHelper.getInstance().preferences.getBoolean("IS_SUPPORT_LIUHAI", true);
    }

    public void setSupportNotch(boolean b) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putBoolean("IS_SUPPORT_LIUHAI", b);
        prefsHelper.editor.commit();
    }

    /**
     * Chooses the background in a fixed order. Custom mode 2 or 3 with a stored path decodes an
     * image and returns if that succeeds. Mode 1 uses a stored solid color. Everything else,
     * including a failed image decode, falls through to the built-in theme for tvIndex.
     */
    public void loadBackground() {
        tvIndex = PrefsHelper.getInstance().preferences.getInt("TV_INDEX_DRAWABLE", 0);
        if (getCustomBackground(tvIndex) == 2 || getCustomBackground(tvIndex) == 3) {
            if (getBackgroundPath(tvIndex) != null) {
                colorBackground = false;
                String path = getBackgroundPath(tvIndex);
                DisplayMetrics dm = JiSuApplication.instance.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;

                if (getCustomBackground(tvIndex) == 2) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size, so inSampleSize can shrink the
                    // second, real decode toward the screen size instead of loading the full
                    // image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = AppUtils.calculateInSampleSize(screenWidth, screenHeight, options);
                    options.inJustDecodeBounds = false;
                    background = BitmapFactory.decodeFile(path, options);
                } else {
                    // Mode 3 treats the path as an asset name; the asset is opened twice because
                    // the bounds-only decode consumes the first stream.
                    InputStream bitmapIs = null;
                    AssetManager assetManager = JiSuApplication.instance.getAssets();
                    try {
                        bitmapIs = assetManager.open(path);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(bitmapIs, null, options);
                        options.inSampleSize = AppUtils.calculateInSampleSize(screenWidth, screenHeight, options);
                        options.inJustDecodeBounds = false;
                        bitmapIs.close();
                        bitmapIs = assetManager.open(path);
                        background = BitmapFactory.decodeStream(bitmapIs, null, options);
                        bitmapIs.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        background = null;
                        if (null != bitmapIs) {
                            try {
                                bitmapIs.close();
                            } catch (Exception e1) {

                            }
                        }
                    }
                }
                // A null result from either decode means the image could not be read; only a real
                // bitmap ends the method here, with colorBackground already set to false.
                if (background != null) {
                    updateColors();
                    return;
                }
            }
        }
        if (getCustomBackground(tvIndex) == 1) {
            colorBackground = true;
            // Mode 1 keeps a per-index color under COLOR_BACKGROUND plus the index, using
            // page_background8 when none is stored; background is left as it was.
            backgroundColor = PrefsHelper.getInstance().getInt("COLOR_BACKGROUND" + tvIndex, getColor(R.color.page_background8));

            updateColors();
            return;
        }
        // Built-in fallback: getBackgroundData maps tvIndex to the theme's resources.
        BackgroundData data = getBackgroundData(tvIndex, JiSuApplication.instance);

        // When the theme data is flagged as a bitmap, it is decoded with the same
        // bounds-then-sample steps used for custom files.
        if (data.isBitmap == true) {
            DisplayMetrics dm = JiSuApplication.instance.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int resource = data.resource;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(JiSuApplication.instance.getResources(), resource, options);
            options.inSampleSize = AppUtils.calculateInSampleSize(screenWidth, screenHeight, options);
            options.inJustDecodeBounds = false;
            background = BitmapFactory.decodeResource(JiSuApplication.instance.getResources(), resource, options);
        }
        // The built-in path always ends as a color background using the theme's
        // FONT_TV_BACKGROUND, even when a bitmap was decoded just above.
        colorBackground = true;

        backgroundColor = themes.get(tvIndex).get("FONT_TV_BACKGROUND");

        updateColors();
    }

    /**
     * Recomputes statusIconBlack and fontColor for the current tvIndex, preferring per-index
     * overrides and falling back to the theme map; every branch of loadBackground and
     * setTvIndexDrawable ends by calling it.
     */
    public final void updateColors() {
        int index = tvIndex;
        // A theme value of 0 gives a default of false and anything else gives true; a stored
        // STATUSICON_BLACK plus the index overrides it, for example STATUSICON_BLACK4 for theme 4.
        boolean statusIconBlackDefault = (themes.get(index).get("STATUSICON_BLACK") == 0) ? false : true;
        statusIconBlack = PrefsHelper.getInstance().getBoolean("STATUSICON_BLACK" + index, statusIconBlackDefault);
        // A stored font color of 0 counts as unset, so the theme's COLOR_FONT_TEXT is used; a
        // custom color whose int value is 0 can never take effect.
        if (ColorPrefs.getFontColor(index) != 0) {
            fontColor = ColorPrefs.getFontColor(index);
        } else {
            fontColor = themes.get(index).get("COLOR_FONT_TEXT");
        }
    }

    /**
     * Lazily builds the one shared instance under a class lock with a second null check, so
     * concurrent first calls create it once. The first call does every preference read and any
     * bitmap decode on the calling thread.
     */
    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Switches the display mode as a side effect: a color request also overwrites backgroundColor,
     * while a bitmap request wraps whatever background bitmap is currently loaded, which may be
     * null.
     */
    public Drawable getDrawable(Context context, boolean isBitmap, int color) {
        colorBackground = !isBitmap;
        if (colorBackground == true) {
            this.backgroundColor = color;
            return new ColorDrawable(backgroundColor);
        } else {
            return new BitmapDrawable(context.getResources(), background);
        }
    }
    /**
     * Resolves a color resource through the application instance, so no Context argument is
     * needed, but JiSuApplication.instance must be set.
     */
    public final int getColor(int resouceID) {
        return JiSuApplication.instance.getResources().getColor(resouceID);
    }

    /**
     * Maps a theme position to its background color value and its page_background drawable;
     * positions outside 0 to 6 keep the first theme's defaults.
     */
    public BackgroundData getBackgroundData(int position, Context context) {
        BackgroundData data = new BackgroundData();
        int resouce = context.getResources().getColor(R.color.page_background1);
        switch (position) {
            case 0:
                resouce = context.getResources().getColor(R.color.page_background1);
                break;
            case 1:
                resouce = context.getResources().getColor(R.color.page_background2);
                break;
            case 2:
                resouce = context.getResources().getColor(R.color.page_background3);
                break;
            case 3:
                resouce = context.getResources().getColor(R.color.page_background4);
                break;
            case 4:
                resouce = context.getResources().getColor(R.color.page_background5);
                break;
            case 5:
                resouce = context.getResources().getColor(R.color.page_background6);
                break;
            case 6:
                resouce = context.getResources().getColor(R.color.page_background7);
                break;
            default:
                break;
        }
        data.resource = resouce;
        data.position = position;

        // colorRes holds the drawable id for the same position, following the same numbering as
        // the color switch above.
        int resourceColor = R.drawable.page_background_1;
        switch (position) {
            case 0:
                resourceColor = R.drawable.page_background_1;
                break;
            case 1:
                resourceColor = R.drawable.page_background_2;
                break;
            case 2:
                resourceColor = R.drawable.page_background_3;
                break;
            case 3:
                resourceColor = R.drawable.page_background_4;
                break;
            case 4:
                resourceColor = R.drawable.page_background_5;
                break;
            case 5:
                resourceColor = R.drawable.page_background_6;
                break;
            case 6:
                resourceColor = R.drawable.page_background_7;
                break;
            default:
                break;
        }
        data.colorRes = resourceColor;
        return data;
    }
}
