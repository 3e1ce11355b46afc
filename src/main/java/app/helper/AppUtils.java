/*
 * Gathers the app's stateless helpers, most of which reach the application through the static
 * JiSuApplication.instance and work only once it is set. Shelf helpers read and write SelfBook
 * rows through two DAO sessions: SelfStore holds saved and shelved books, and HistoryStore holds
 * reading history. addRecentBook writes history on the shared AsyncUtils executor and then posts a
 * SelfBookUpdateEvent. Analytics calls build a fresh map from getCommonParams and send it with
 * MobclickAgent. copyRange, indexOfByte and isValidHeader let isExpired parse a time-stamped byte
 * header, and the count and showToast aliases at the end only forward to the longer names.
 */
package app.helper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.dao.SelfBookDao;
import com.gallarex.booker.data.BookProgress;
import com.umeng.analytics.MobclickAgent;

import app.bean.SelfBookUpdateEvent;
import app.util.sort.ChapterCache;
import app.convert.ConverterFactory;
import app.store.HistoryStore;
import app.store.SelfStore;
import d.g.a.prefs.AppPrefs;
import app.util.AsyncUtils;
import app.util.LanguageHelper;
import app.util.PrefsHelper;
import app.util.sort.PutFirstTimeComparator;
import app.util.sort.ReadTimeComparator;
import app.util.sort.UpTimeComparator;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for UI, formatting, analytics, bookshelf storage, crypto, time-stamped headers
 * and color math.
 */
public class AppUtils {

    /**
     * Uses the decor view's window token, so it works whichever view holds focus, and 0 asks for
     * no special hide behaviour. It does nothing when the input service is unavailable.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 收起键盘
     *
     * @param v
     */
    public static void hideKeyboardFromView(View v) {
        // Needs only a view rather than an Activity, so it can be called from views and adapters
        // that hold no activity reference.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // Resource 简化调用

    public static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for non-negative sizes: 14sp at
        // scaledDensity 2.75 gives 38.5 + 0.5, which becomes 39.
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Rounds the same way as spToPx, but reads the metrics from the application's resources
     * instead of a passed context.
     */
    public static int spToPxInt(int sp) {
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Returns an unrounded float, so callers that need whole pixels must round it themselves:
     * 1.5dp at density 2.0 gives 3.0.
     */
    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Comes from the application's resources, not an activity's, and spToPxInt, dp2px and
     * loadCover all depend on it.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return JiSuApplication.instance.getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        // The sign rounds half away from zero on both sides: -3dp at density 1.5 gives -4.5 - 0.5
        // = -5, where adding +0.5 would give -4.
        int sign = dp >= 0 ? 1 : -1;
        return (int) (dp * getDisplayMetrics().density + 0.5f * sign);
    }

    // 计算图片采样率
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // Returns 1 when the image already fits. Otherwise the smaller ratio is used, so neither
        // side drops below the request: 4000x3000 into 1000x1000 gives min(4, 3) = 3.
        return options.outWidth <= reqWidth && options.outHeight <= reqHeight ? 1
                : Math.min(Math.round((float) options.outWidth / reqWidth), Math.round((float) options.outHeight / reqHeight));
    }

    public static void showToastRes(int resId) {
        // Uses the application context, so no activity is needed, but Toast still has to be shown
        // from a thread that has a Looper.
        Toast.makeText(JiSuApplication.instance, JiSuApplication.instance.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(String msg) {
        Toast.makeText(JiSuApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }

    public static int getColorRes(Context context, int color) {
        // Uses the single-argument Resources.getColor, which applies no theme. The argument must
        // be a color resource id, not a color value.
        return context.getResources().getColor(color);
    }

    public static String formatRating(double rating) {
        String score;
        try {
            // Worked example: rating 35 gives round(350) = 350, then 3.5 + 2.0 = 5.5, shown as
            // "5.5". Results of 10 or more are capped at 9.9.
            long rounded = Math.round(rating * 10.0);
            double displayS = rounded / 100.0 + 2.0;
            if (displayS >= 10d) {
                displayS = 9.9f;
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            score = decimalFormat.format(displayS);
        } catch (Exception e) {
            // Any formatting failure yields an empty score, which callers get as "".
            score = "";
        }
        // Negative ratings can land here: a rating of -20 gives -200 / 100 + 2.0 = 0.0 and is
        // returned as "". The "10.0" case comes from format rounding below the cap: 79.6 gives
        // 796, so 9.96 is formatted as "10.0" and returned as "9.9".
        if ("0".equals(score) || "0.0".equals(score)) {
            return "";
        } else if ("10.0".equals(score)) {
            return "9.9";
        }
        return score;
    }

    /**
     * Zero gives "". Below 10000, the popularity string takes the raw count, and from 10000 up the
     * millpopularity string takes the truncated ten-thousands count instead.
     */
    public static String formatPopularity(int pop) {
        if (pop == 0) {
            return "";
        } else {
            // Integer division truncates: 25999 gives 2 in the ten-thousands format.
            int wanPop = pop / 10000;
            String text = String.format(JiSuApplication.getStringById(R.string.popularity), pop);
            if (pop == 0) {
                text = JiSuApplication.getStringById(R.string.adding_up);
            } else if (pop >= 10000) {
                text = String.format(JiSuApplication.getStringById(R.string.millpopularity), wanPop);
            }
            return text;
        }
    }

    public static String formatCount(int count) {
        if (count / 10000 > 0) {// 万
            // Rounds to the nearest ten-thousand: 15500 gives 1.55 + 0.5, which becomes 2.
            // Negative counts fail both checks and fall through to the last branch.
            return String.format(JiSuApplication.getStringById(R.string.count_zishu_million), (int) ((count / 10000.0f) + 0.5));
        } else if (count / 1000 > 0) {// 千
            // 2500 gives 2.5 + 0.5, which becomes 3.
            return String.format(JiSuApplication.getStringById(R.string.count_zishu_thournds), (int) ((count / 1000.0f) + 0.5));
        } else {
            // Reached by every count below 1000, negatives included, so -5 is shown as 0 in the
            // of_word format.
            if (count < 0) {
                count = 0;
            }
            return String.format(JiSuApplication.getStringById(R.string.of_word), count);
        }
    }

    public static int getBatteryLevel(Context context) {
        // Passing a null receiver only reads the sticky battery broadcast and registers nothing.
        // The level returned is the raw EXTRA_LEVEL, not divided by EXTRA_SCALE.
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing broadcast and a missing level extra both give -1, so callers cannot tell the
        // two cases apart.
        if (batteryIntent == null) {
            return -1;
        }
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public static boolean isNetworkConnected() {
        // Checks only the active network's connected state, not whether it actually reaches the
        // internet.
        ConnectivityManager cm = (ConnectivityManager) JiSuApplication.instance
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Returns false when the service is unavailable or there is no active network.
            result = ni != null && ni.isConnected();
        }

        return result;
    }

    public static String getSystemSetting(Context context, String name) {
        // Returns null both when the setting is absent and when the read throws, so the two cases
        // look the same to callers.
        try {
            return Settings.System.getString(context.getContentResolver(), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上报统计事件，附带公共参数
     *
     * @param key
     * @param customKey
     * @param customV
     */
    public static void reportEvent(String key, String customKey, String customV) {
        Map<String, String> map = getCommonParams();
        // Added after the common params, so a custom key named like a common one replaces its
        // value.
        map.put(customKey, customV);
        MobclickAgent.onEvent(JiSuApplication.instance, key, map);
    }

    /**
     * 上报统计事件，附带公共参数
     *
     * @param key
     */
    public static void reportEventKey(String key) {
        // Sends only the common parameters, with no custom pair.
        Map<String, String> map = getCommonParams();
        MobclickAgent.onEvent(JiSuApplication.instance, key, map);
    }

    /**
     * 上报统计事件，附带公共参数
     *
     * @param key
     * @param customKey
     * @param customV
     * @param customKey2
     * @param customV2
     */
    public static void reportEvent(String key, String customKey, String customV, String customKey2, String customV2) {
        // Pairs are added in order, so when customKey2 equals customKey, customV2 is the value
        // that gets sent.
        Map<String, String> map = getCommonParams();
        map.put(customKey, customV);
        map.put(customKey2, customV2);
        MobclickAgent.onEvent(JiSuApplication.instance, key, map);
    }

    /**
     * 上报统计事件，附带公共参数
     *
     * @param key
     * @param customKey
     * @param customV
     * @param customKey2
     * @param customV2
     */
    public static void reportEvent(String key, String customKey, String customV, String customKey2, String customV2, String customKey3, String customV3) {
        Map<String, String> map = getCommonParams();
        map.put(customKey, customV);
        map.put(customKey2, customV2);
        map.put(customKey3, customV3);
        MobclickAgent.onEvent(JiSuApplication.instance, key, map);
    }

    public static Map<String, String> getCommonParams() {
        // A fresh map on every call, so callers can add their own pairs without affecting other
        // events.
        Map<String, String> map = new HashMap<>();
        // The value is "M" unless AppPrefs reports the reader is not a boy, in which case it is
        // "F".
        String sex = "M";
        if (!AppPrefs.isBoy()) {
            sex = "F";
        }
        // LanguageHelper.language is used as it is, and HashMap accepts a null value if it is
        // unset.
        String lang = LanguageHelper.language;
        // The userid is the hashed id from getDeviceId, or "" when no UUID could be built.
        String deviceId = getDeviceId();
        map.put("userid", deviceId);
        map.put("male", sex);
        map.put("yuyan", lang);
        map.put("android", Build.VERSION.RELEASE);
        return map;
    }

    public static void saveBook(SelfBook bookSelf) {
        if (bookSelf != null) {
            // insertOrReplace overwrites a stored row with the same key, so saving a book twice
            // updates it instead of adding a duplicate.
            SelfStore.getSession().selfBookDao.insertOrReplace(bookSelf);
        }
    }

    public static void saveBooks(List<SelfBook> bookSelfs) {
        // A null list throws here. Null elements are skipped by saveBook.
        for (int i = 0; i < bookSelfs.size(); ++i) {
            SelfBook bookSelf = bookSelfs.get(i);
            saveBook(bookSelf);
        }
    }

    /* 判断书籍是否已经在书架上 */
    public static boolean isOnShelf(SelfBook bookSelf) {
        // A book with no id is reported as off the shelf without any query.
        if (bookSelf == null || bookSelf._id == null) {
            return false;
        }

        // unique() expects at most one row per _id.
        SelfBook book = SelfStore
                .getSession()
                .selfBookDao
                .queryBuilder()
                .where(SelfBookDao.Properties._id.eq(bookSelf._id))
                .build()
                .unique();

        if (book == null) {
            return false;
        }

        // A stored row alone does not mean the book is on the shelf; only a non-empty putFirstTime
        // counts. isBookSaved, by contrast, accepts any row.
        return !TextUtils.isEmpty(book.putFirstTime);
    }

    public static void deleteBook(SelfBook bookSelf) {
        if (bookSelf != null) {
            // Removes the row from the SelfStore session only, so the book's HistoryStore entry
            // stays.
            SelfStore.getSession().selfBookDao.delete(bookSelf);
        }
    }

    public static List<SelfBook> getShelfBooks() {
        // KEY_SHOW_SORT_TYPE falls back to 0, the update-time order, when it has never been set.
        int sortType = PrefsHelper.getInstance().preferences.getInt("KEY_SHOW_SORT_TYPE", 0);
        List<SelfBook> bookSelfs = SelfStore.getSession().selfBookDao.
                queryBuilder().orderDesc(SelfBookDao.Properties.PutFirstTime).list();
        // Sort type 0 orders by update time, and any other value orders by first shelving time.
        // Collections.sort is stable, so ties keep the PutFirstTime-descending order from the
        // query.
        Collections.sort(bookSelfs, sortType == 0 ? new UpTimeComparator() : new PutFirstTimeComparator());
        return bookSelfs;
    }


    public static List<SelfBook> getRecentBooks() {
        // Reads only from HistoryStore. The query already orders by ReadTime descending, and
        // ReadTimeComparator then sorts that list again.
        List<SelfBook> bookSelfs = HistoryStore.getSession().selfBookDao
                .queryBuilder()
                .orderDesc(SelfBookDao.Properties.ReadTime)
                .list();
        Collections.sort(bookSelfs, new ReadTimeComparator());
        return bookSelfs;
    }

    /**
     * Returns before the row is written, because the insert and the event both run later on a pool
     * thread.
     */
    public static void addRecentBook(final SelfBook selfBook) {
        if (selfBook == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<SelfBook> historyBooks = getRecentBooks();
                // Caps history near 30 entries. The 30th entry in read-time order is removed
                // before the insert, and only one row is removed per call.
                if (historyBooks.size() >= 30) {
                    SelfBook s = historyBooks.get(29);
                    if (s != null) {
                        HistoryStore.getSession().selfBookDao.delete(s);
                    }
                }

                HistoryStore.getSession().selfBookDao.insertOrReplace(selfBook);

                // Posted after the insert, so a subscriber that reloads history sees the new row.
                // It is delivered on the pool thread unless the subscriber asks for another thread
                // mode.
                org.greenrobot.eventbus.EventBus.getDefault().post(new SelfBookUpdateEvent(selfBook));

            }

        };
        // 线程池按需创建
        if (AsyncUtils.executor == null) {
            // Created lazily on first use. With the queue's 128 slots full and all threads busy,
            // execute throws RejectedExecutionException under the default abort policy.
            AsyncUtils.executor = new ThreadPoolExecutor(AsyncUtils.corePoolSize, AsyncUtils.maxPoolSize, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(128), AsyncUtils.sThreadFactory);
        }
        // The executor is shared through AsyncUtils, so other tasks queued there can delay this
        // write.
        AsyncUtils.executor.execute(task);
    }

    public static BookProgress loadProgress(String id) {
        // Shares its key format with saveChapterIndex; chapter 1 is the default when nothing is
        // saved.
        int chapId = PrefsHelper.getInstance().getInt(id + "_book_cha", 1);
        // Only the chapter index is stored under this key, so nothing else is restored into the
        // progress here.
        return new BookProgress(chapId);
    }

    public static void saveChapterIndex(String id, int chapterIndex) {
        // Holds the ChapterCache class lock, so this write is serialized with any other block
        // synchronized on that class.
        synchronized (ChapterCache.class) {
            PrefsHelper.getInstance().putInt(id + "_book_cha", chapterIndex);
        }
    }

    /**
     * The analytics userid from getCommonParams and the self check in checkDevCopy both rely on
     * this string.
     */
    public static String getDeviceId() {
        UUID uuid = null;
        try {
            String deviceId = Settings.Secure.getString(JiSuApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A name-based UUID, so the same ANDROID_ID always yields the same id string.
            uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // uuid stays null only when the "utf8" charset lookup throws.
        if (uuid == null) {
            return "";
        }
        return uuid.toString();
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static String getVersionCode() {
        // Reads the int versionCode field and turns it into text by string concatenation.
        String versionCode = "";
        try {
            // Returns "" when the package lookup fails.
            versionCode = "" + JiSuApplication.instance.getPackageManager().getPackageInfo(JiSuApplication.instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名
     *
     * @return
     */
    public static String getVersionName() {
        String versionName;
        try {
            versionName = JiSuApplication.instance.getPackageManager().getPackageInfo(JiSuApplication.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取粘贴板文本
     *
     * @return
     */
    public static String getClipboardText() {
        ClipboardManager cmb = (ClipboardManager) JiSuApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns "" when the clipboard service is unavailable, and only the first item of the
        // primary clip is read as text.
        if (cmb == null) {
            return "";
        }
        if (cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
            String content = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        return "";
    }

    /**
     * 检测是否复制设备码
     *
     * @return
     */
    public static boolean checkDevCopy() {
        String clipText = getClipboardText();
        String devCopyKey = "dev_copy_qz_";
        boolean isTest = false;
        // Text holding this device's own id is never accepted.
        if (clipText.contains(getDeviceId())) {// 不可以是自己的
            return false;
        }
        // A prefixed clipboard value is persisted, so it keeps working after the clipboard
        // changes. Otherwise the last saved value is used.
        if (clipText.startsWith(devCopyKey)) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            prefsHelper.editor.putString("KEY_SAVED_DEVID", clipText);
            prefsHelper.editor.commit();
        } else {
            clipText = PrefsHelper.getInstance().preferences.getString("KEY_SAVED_DEVID", "");
        }
        // KEY_REBUILD_OLD defaults to false, and once it is true this method always returns false.
        boolean rebuilt = PrefsHelper.getInstance().preferences.getBoolean("KEY_REBUILD_OLD", false);
        boolean isAdvance = clipText.startsWith(devCopyKey);
        // True only when the text carries the prefix and KEY_REBUILD_OLD has not been set.
        if (isAdvance) {
            if (!rebuilt) {
                isTest = true;
            }
        }
        return isTest;
    }


    public static boolean isBookSaved(String id) {
        // Any stored row counts here, shelved or not. An empty or null id returns false without
        // running a query.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        SelfBook book = SelfStore.getSession().selfBookDao.queryBuilder().where(SelfBookDao.Properties._id.eq(id)).build().unique();
        return book != null;
    }

    public static boolean isMiui() {
        String miui = "";
        // The property is read twice. An empty result leaves miui empty, and the method returns
        // false.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))) {
            miui = getSystemProperty("ro.miui.ui.version.name", "");
        }
        if (!miui.isEmpty()) {
            try {
                // Drops the first character before parsing: "V12" gives 12, which passes, and "V5"
                // fails. A non-numeric rest returns false.
                int version = Integer.valueOf(miui.substring(1));
                if (version >= 6) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        return false;
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // Reads the hidden SystemProperties.get via reflection. Being static, the receiver
            // passed to invoke is ignored. Any failure returns defaultValue.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String toLocalText(String sourceText) {
        // Simplified locale uses the TWTOC converter, traditional uses CTOTW, and every other
        // locale uses CTOHK.
        if (LanguageHelper.isSimplifiedChinese()) {
            return toTraditionalTW(sourceText);
        } else if (LanguageHelper.isTraditionalChinese()) {
            return ConverterFactory.getInstance().getConverter("CTOTW").convert(sourceText);
        } else {
            return ConverterFactory.getInstance().getConverter("CTOHK").convert(sourceText);
        }
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public static String toFullWidth(String input) {
        // Works on a copied char array, so the input string is unchanged. A null input throws.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space becomes U+3000. Printable ASCII 0x21 to 0x7E shifts by 0xFEE0 into U+FF01 to
            // U+FF5E, so 'A' (0x41) becomes U+FF21. All other chars are unchanged.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > '\u0020' && c[i] < '\u007f') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 对string对象进行繁简转化
     *
     * @param text 对string对象进行繁简转化
     * @return String
     */
    public static String toTraditionalTW(String text) {
        // Looks the converter up by name in ConverterFactory on every call.
        return ConverterFactory.getInstance().getConverter("TWTOC").convert(text);
    }

    public static String readFileText(File file) {
        FileReader reader = null;
        String result = null;
        try {
            // FileReader uses the platform default charset. Any failure returns null, while an
            // empty file gives "".
            reader = new FileReader(file);
            char[] tempChar = new char[8192];
            int temp = 0;
            CharArrayWriter cops = new CharArrayWriter();
            // Reads in 8192-char blocks until read returns -1 at end of file.
            while ((temp = reader.read(tempChar)) > 0) {
                cops.write(tempChar, 0, temp);
            }

            result = cops.toString();
        } catch (Exception e) {
        } finally {
            // Close failures are swallowed, so they cannot replace a result that has already been
            // built.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    public static byte[] decryptAes(String ivText, String secret, byte[] data) throws Exception {

        // Key bytes come from the default charset and must be 16, 24 or 32 long. The IV must be 16
        // bytes, or init throws. Decryption needs the same secret and IV as encryptAes.
        SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(), "AES");
        // Because of PKCS5 padding, the data must be a multiple of 16 bytes, and corrupt padding
        // or a wrong key makes doFinal throw to the caller.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(ivText.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, params);
        return cipher.doFinal(data);
    }

    /**
     * Follows the same key and IV rules as decryptAes. Padding always adds at least one byte, so
     * 16 input bytes give 32 bytes of output.
     */
    public static byte[] encryptAes(String ivText, String secret, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(ivText.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, params);
        return cipher.doFinal(data);
    }

    public static void setScreenBrightness(int value, Activity activity) {
        value = value <= 5 ? 5 : value;// 允许设置0，但默认最低为5
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams mWindowAttrs = mWindow.getAttributes();
        // Value is a 0 to 100 percentage: 50 gives 0.5, and anything up to 5 gives 0.05.
        mWindowAttrs.screenBrightness = (float) value / 100;
        // Changes brightness for this window only and leaves the system brightness setting
        // untouched.
        mWindow.setAttributes(mWindowAttrs);
    }

    public static void loadCover(String url, ImageView imgCover) {
        // CenterCrop runs before RoundedCorners, so the 2dp corners are cut on the cropped image.
        Glide.with(JiSuApplication.instance).load(url).placeholder(R.color.color_D8D8D8)
                .transform(new CenterCrop(), new RoundedCorners(dp2px(2)))
                .error(R.mipmap.ic_bookdefault).into(imgCover);
    }

    /**
     * Header layout: bytes 0 to 12 hold the creation time in ms, byte 13 is '-', and bytes 14 up
     * to the first space hold a lifetime in seconds. "1000000000000-60 ..." expires 60000 ms after
     * creation. Non-digit fields throw NumberFormatException.
     */
    public static boolean isExpired(byte[] textbs) {
        // Data without a valid header is reported as not expired.
        boolean expired = false;
        boolean headValide = isValidHeader(textbs);
        // The first field is the 13 bytes before the dash. The second runs from just after the
        // dash up to, but not including, the first space.
        String[] timeparams = headValide ? new String[]{new String(copyRange(textbs, 0, 13)), new String(copyRange(textbs, 14, indexOfByte(textbs, ' ')))} : null;
        if (timeparams != null && timeparams.length == 2) {
            String prict = timeparams[0];
            // Leading zeros are stripped before parsing, and a field of only zeros becomes empty,
            // which makes Long.valueOf throw.
            while (prict.startsWith("0")) {
                prict = prict.substring(1, prict.length());
            }
            long createT = Long.valueOf(prict);
            long duration = Long.valueOf(timeparams[1]);
            // The comparison is strict: in the header example, the moment exactly 60000 ms after
            // creation still counts as valid.
            boolean cur = System.currentTimeMillis() > createT + (duration * 1000);
            expired = cur;
        }
        return expired;
    }

    public static boolean isValidHeader(byte[] data) {
        // Requires the first space past index 14, so the lifetime field has at least one byte. A
        // space earlier in the data makes the header invalid.
        return data != null && data.length > 15 && data[13] == '-' && indexOfByte(data, ' ') > 14;
    }

    /**
     * Compares each byte with the char, so it only matches ASCII chars. Returns -1 when absent.
     */
    public static int indexOfByte(byte[] data, char c) {
        int ind = -1;
        // Stops at the first match, so later occurrences are never reported.
        for (int i = 0; i < data.length; ++i) {
            if (data[i] == c) {
                ind = i;
                break;
            }
        }
        return ind;
    }

    /**
     * Like Arrays.copyOfRange: when to passes the end, the copy is zero-padded. A from past the
     * end makes arraycopy throw.
     */
    public static byte[] copyRange(byte[] original, int from, int to) {
        int newLength = to - from;
        // When from is greater than to, it throws before any allocation or copy happens.
        if (newLength < 0) throw new IllegalArgumentException(from + " > " + to);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }

    public static boolean isLightColor(@ColorInt int color) {
        // Uses weights 0.299/0.587/0.114. Light means weighted brightness above 60%, about 153 of
        // 255: white gives 0 < 0.4 and is light, black gives 1 and is not.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.4;
    }

    // The names the callers use for the helpers above.
    public static void count(String key) { reportEventKey(key); }
    /**
     * Forwards to reportEvent with one custom pair, on top of the common parameters.
     */
    public static void count(String key, String k1, String v1) { reportEvent(key, k1, v1); }
    public static void count(String key, String k1, String v1, String k2, String v2) { reportEvent(key, k1, v1, k2, v2); }
    public static void count(String key, String k1, String v1, String k2, String v2, String k3, String v3) { reportEvent(key, k1, v1, k2, v2, k3, v3); }
    public static void showToast(int resId) { showToastRes(resId); }
    public static void showToast(String msg) { showToastText(msg); }
    public static boolean isNetworkAvailable() { return isNetworkConnected(); }
    /**
     * This is the exact complement of isLightColor, so a colour is dark whenever it fails the 60%
     * brightness test.
     */
    public static boolean isDarkColor(@ColorInt int color) { return !isLightColor(color); }
}
