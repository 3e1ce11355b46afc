/*
 * Builds the four-tab main screen: a ViewPager of fragments linked to a bottom bar, with startup
 * dialogs for rating, upgrading to another package and removing a package, plus an interstitial ad
 * once the ads SDK is ready. The upgrade and removal dialogs share one LevelUpListener. Each
 * dialog gets a selectedAction code for the branch that built it: 1001 open, 1002/1003 download,
 * 1004 install, 1005 remove. Bookshelf multi-select runs over EventBus: this activity posts
 * BookFlagState events (SHOW_SELECT, SELECT_ALL, DELETE) and takes KeyCountPair counts back, so it
 * stays registered from initData to onDestroy. MainActivity_ViewBinding fills the view fields.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarLayout;
import com.fastread.jisuymy.R;
import com.google.android.gms.ads.MobileAds;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.pager.ViewPagerAdapter;
import app.view.CommentView;
import app.download.BookDownloader;
import com.gallarex.booker.download.ItemDownload;
import app.bean.BookFlagState;
import app.bean.KeyCountPair;
import app.bean.LanguageChangedEvent;
import app.bean.ResumeEvent;
import app.bean.SyncEvent;
import com.gallarex.booker.fragment.BookselfFragment;
import com.gallarex.booker.fragment.FeatureFragment;
import com.gallarex.booker.fragment.MeFragment;
import com.gallarex.booker.fragment.ShuKuFragment;
import d.g.a.prefs.AppPrefs;
import app.presenter.PlaceholderPresenter;
import app.util.PopupLocator;
import app.util.PrefsHelper;
import app.reader.core.util.ads.SplashState;
import com.gallarex.booker.util.manager.InstallManager;
import com.gallarex.booker.util.manager.LevelUpManager;
import com.gallarex.booker.util.manager.RateManager;
import com.gallarex.booker.util.manager.UninstallManager;
import app.util.sort.AppStorage;
import app.dialog.LevelUpDialog;
import app.dialog.ReportDialog;
import app.dialog.ScoreDialog;

import app.helper.AppUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import guard.runtime.core.SessionGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<PlaceholderPresenter> implements CommentView,
        LevelUpDialog.LevelUpListener, ScoreDialog.ScoreListener {
    /**
     * Holds the isMe flag last passed to setSelectMode, not whether select mode is on, and is sent
     * as the third argument of every BookFlagState event.
     */
    public boolean isSelectMode;
    /**
     * dest is a page index, 0 to 3, in the order the fragments are added in initData; an instance
     * that receives this intent reads it back in onNewIntent.
     */
    public static void start(Context context, int dest) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_TARGET_POS", dest);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setLightStatusBar(true);
        // Unregistered in onDestroy; updateManage, recreate and updateTheme are the @Subscribe
        // handlers this enables.
        EventBus.getDefault().register(this);
        //初始化位置工具类需要获取的参数
        if (PopupLocator.screenWidth == -1) {
            // A screenWidth of -1 marks the static PopupLocator values as unset, so the metrics
            // are read once per process and later activities reuse them.
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            float density = outMetrics.density;
            int densityDpi = outMetrics.densityDpi;
            PopupLocator.screenWidth = outMetrics.widthPixels;
            PopupLocator.screenHeight = outMetrics.heightPixels;
            // The window's display metrics overwrite the resource metrics read just above, so
            // PopupLocator keeps the display's pixel width and height.
            this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            PopupLocator.screenWidth = outMetrics.widthPixels;
            PopupLocator.screenHeight = outMetrics.heightPixels;
            View decorView = getWindow().findViewById(android.R.id.content);
            int decorViewWidth = decorView.getWidth();
            int decorViewHeight = decorView.getHeight();
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getResources().getDimensionPixelSize(resourceId);
            }
        }

        // Adding order fixes the page indices: 0 FeatureFragment, 1 ShuKuFragment, 2
        // BookselfFragment, 3 MeFragment.
        fragments.add(new FeatureFragment());
        fragments.add(new ShuKuFragment());
        fragments.add(new BookselfFragment());
        fragments.add(new MeFragment());
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(pagerAdapter);
        // A limit of 4 with only four pages keeps every fragment alive once created, so switching
        // tabs never tears one down.
        vpMain.setOffscreenPageLimit(4);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 gets the light status bar, matching the setLightStatusBar(true) at
                // the top of initData because page 0 is shown first.
                MainActivity.this.setLightStatusBar(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
         bottomNavi.setViewPager(vpMain);
        //评分
        if (RateManager.getInstance().shouldShow(this)) {
            // onSubmitClicked receives this activity as its ScoreListener, which is how onRateFive
            // or onRateBelowFive is reached.
            AppUtils.reportEventKey("pop_good_show");
            ScoreDialog scoreDialog = new ScoreDialog(this);
            scoreDialog.titleView.setOnClickListener(view -> scoreDialog.onSubmitClicked(this, view));
            scoreDialog.ratingBar.setOnRatingChangeListener(scoreDialog::updateHint);
            scoreDialog.closeButton.setOnClickListener(scoreDialog::onCloseClicked);
            scoreDialog.show();
        }

        //升级
        if(LevelUpManager.getInstance().isEnabled()){
            // Used only as the type parameter of the analytics events below.
            int updateStatus = AppPrefs.getUpdateStatus();

            cloudDialog = LevelUpDialog.create(this);
            cloudDialog.setListener(this);
            cloudDialog.setCancelable(false);
            // 先设置上次保存的文案
            cloudDialog.setContent(PrefsHelper.getInstance().preferences.getString("KEY_CLOUDCONTENT", ""));
            // If the target can already be opened, the dialog becomes an open button (1001) with
            // no close button. Otherwise it offers install when the APK is on disk, or download
            // when it is not.
            if(LevelUpManager.getInstance().canOpen(this)){
                // 能打开
                cloudDialog.showDownload(getString(R.string.open_now));
                cloudDialog.setContent(getString(R.string.levelupconetnt));
                cloudDialog.selectedAction = 1001;
                cloudDialog.hideCloseButton();
                AppUtils.reportEvent("pop_zsj_show", "para","open");
            }else{
                boolean forced = LevelUpManager.getInstance().isForced();
                LevelUpManager levelUpManager = LevelUpManager.getInstance();
                // Needs both a stored path and a file at it; a stored path whose file is gone
                // falls through to the download branch.
                boolean apkExist = !levelUpManager.isApkPathEmpty()
                        && new File(levelUpManager.getApkPath()).exists();
                if(apkExist){
                    AppUtils.reportEvent("pop_zsj_show", "type", String.valueOf(updateStatus),"para", "install");
                    cloudDialog.showDownload(getString(R.string.buttoninsplease));
                    cloudDialog.selectedAction = 1004;
                }else{
                    AppUtils.reportEvent("pop_zsj_show", "type", String.valueOf(updateStatus),"para", "down");
                    cloudDialog.showDownload(getString(showContinue()?R.string.downcontinuely:R.string.levelup));
                    // 1002 for a forced upgrade, 1003 otherwise; showContinueDownload later also
                    // sets 1002.
                    cloudDialog.selectedAction = forced ? 1002 : 1003;
                }
                // Combined with setCancelable(false) above, a forced upgrade leaves no close
                // button and cannot be cancelled.
                if(forced){
                    cloudDialog.hideCloseButton();
                }
            }
            cloudDialog.show();
        }

        // 卸载
        downloadUrl = UninstallManager.getInstance().getUninstallPackage();
        // downloadUrl holds the package from UninstallManager; onClickQuaternary passes it back to
        // UninstallManager.uninstall.
        if(!TextUtils.isEmpty(downloadUrl)){
            AppUtils.reportEventKey("pop_xz_show");
            LevelUpDialog uninstallDialog = LevelUpDialog.create(this);
            uninstallDialog.setListener(this);
            uninstallDialog.showDownload(getString(R.string.unbutton));
            uninstallDialog.titleView.setText(AppUtils.toLocalText(getString(R.string.uninstitle)));
            uninstallDialog.setContent(getString(R.string.uninscontent));
            uninstallDialog.selectedAction = 1005;
            this.uninstallDialog=uninstallDialog;
            this.uninstallDialog.setCancelable(false);
            this.uninstallDialog.show();
        }
        // The callback runs after the ads SDK initializes. The first-entry flag is read before it
        // is cleared, so the very first launch passes false to showInterstitial and every later
        // launch passes true.
        MobileAds.initialize(this, initializationStatus -> {
            SplashState.getInstance().showInterstitial(this,!PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_FIRST_ENTER_APP",true),"admob_insert_front_show");
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            prefsHelper.editor.putBoolean("KEY_IS_FIRST_ENTER_APP", false);
            prefsHelper.editor.commit();
        });
        // Mutes ad audio app-wide.
        MobileAds.setAppMuted(true);
    }
    /**
     * Assigned only when LevelUpManager is enabled; onClickSecondary and showContinueDownload use
     * it without a null check.
     */
    public LevelUpDialog cloudDialog;
    /**
     * True when a stored APK path exists and a partial file named downloadDir + package +
     * ".apk.temp" is on disk; selects the continue-download label.
     */
    private boolean showContinue(){
        return !LevelUpManager.getInstance().isApkPathEmpty()&&
                new File(BookDownloader.downloadDir + AppPrefs.getCloudPackageName() + ".apk.temp").exists();
    }
    /**
     * Called after the browser fallback in onClickSecondary whether or not the browser could be
     * opened, so the dialog then offers to continue.
     */
    public final void showContinueDownload() {
        cloudDialog.selectedAction = 1002;
        cloudDialog.showDownload(getString(R.string.downcontinuely));
    }
    @Override
    public void onRateBelowFive() {
        AppUtils.reportEvent("pop_good_click","para","feedback");
        ReportDialog reportDialog = new ReportDialog(this);
        reportDialog.prepare("","0",this);
        reportDialog.show();
    }

    @Override
    public void onClickPrimary() {
        // If the package has no launch activity, nothing opens but the click is still reported; an
        // exception skips the report and is swallowed.
        try{
            int updateStatus = AppPrefs.getUpdateStatus();
            String cloudPackageName = AppPrefs.getCloudPackageName();
            Intent intent = getPackageManager().getLaunchIntentForPackage(cloudPackageName);   //获取包名对应程序的启动入口activity
            if (intent!=null){
                startActivity(intent);
            }
            AppUtils.reportEvent("pop_zsj_click", "type",String.valueOf(updateStatus),"para","open");
        }catch (Exception e){
        }
    }

    // 下载无法开始时，改用浏览器打开下载地址
    @Override
    public void onClickSecondary() {
        // Statuses 2 and 3 hand the upgrade to LevelUpManager.performLevelUp; any other status
        // downloads the APK in-app through FileDownloader.
        int updateStatus = AppPrefs.getUpdateStatus();
        if(updateStatus==2||updateStatus==3){
            LevelUpManager.getInstance().performLevelUp(this);
        }else {
            AppUtils.reportEvent("pop_zsj_click","type", String.valueOf(AppPrefs.getUpdateStatus()),"para", "down");
            cloudDialog.updateProgress(0);
            BookDownloader downloader = BookDownloader.getInstance();
            downloader.callback = new DownloadCallback(this);
            ItemDownload item = downloader.downloadItem;
            item.url = AppPrefs.getCloudUrl();
            item.packageName = AppPrefs.getCloudPackageName();
            AppStorage.createDir(BookDownloader.downloadDir);
            item.path = BookDownloader.downloadDir + File.separator + item.packageName + ".apk";
            // FileDownloader derives the id from url and path, so the same pair always maps to the
            // same id; that is how replaceListener finds a running task.
            item.id = FileDownloadUtils.generateId(item.url, item.path);
            // -1 表示下载没有开始
            long result = -1L;
            if (!AppUtils.isNetworkAvailable()) {
                AppUtils.showToast(R.string.netunavailable);
            } else {
                BookDownloader.ProgressListener listener = downloader.new ProgressListener();
                boolean created = false;
                BaseDownloadTask task = null;
                try {
                    // State -1 means no task, so a new one is created. State 0 means a download is
                    // running, so only its listener is swapped. Any other state leaves result at
                    // -1 and falls to the browser.
                    if (downloader.getDownloadState() != -1) {
                        if (downloader.getDownloadState() == 0) {
                            // 下载已在进行：换上新的监听，下载照常继续
                            if (FileDownloader.getImpl().replaceListener(item.id, listener) != 0) {
                                // replaceListener returns 0 when no task has this id, leaving
                                // result at -1.
                                result = 0L;
                            }
                        }
                    } else {
                        task = FileDownloader.getImpl().create(item.url);
                        created = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Creation and start are caught separately; setCallbackProgressTimes(100) caps
                // progress callbacks at 100 for the whole download.
                if (created) {
                    try {
                        task.setPath(item.path);
                        task.setCallbackProgressTimes(100);
                        task.setListener(listener);
                        task.start();
                        result = 0L;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // result is still -1 when the network is down, no task was found or started, or the
            // state was neither -1 nor 0; the cloud URL is then opened in a browser.
            if (result == -1L) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getCloudUrl())));
                    showContinueDownload();
                } catch (Exception e) {
                    showContinueDownload();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // vpMain is null until the view binding has run, so an earlier intent is ignored; a
        // missing KEY_TARGET_POS selects page 0.
        if(null!=intent&&null!=vpMain){
            targetPos=intent.getIntExtra("KEY_TARGET_POS", 0);
            vpMain.setCurrentItem(targetPos);
        }
    }

    @Override
    public void onRateFive() {
        AppUtils.reportEvent("pop_good_click","para","good");
        RateManager.getInstance().openStore(this);
    }

    @Override
    public void onClickTertiary() {
        AppUtils.reportEvent("pop_zsj_click", "type", String.valueOf(AppPrefs.getUpdateStatus()),"para", "install");
        InstallManager.getInstance().install(this,LevelUpManager.getInstance().getApkPath());
    }

    @Override
    public void onCloseWithFlag(boolean close) {
        BookDownloader.getInstance().cancelDownload();
        if(close){
            AppUtils.reportEvent("pop_xz_click", "para", "close");
        }else {
            AppUtils.reportEvent("pop_zsj_click", "type", String.valueOf(AppPrefs.getUpdateStatus()),"para", "close");
        }
    }

    @Override
    public void onClickQuaternary() {
        // The dialog is dismissed here because setCancelable(false) keeps back presses from
        // closing it.
        AppUtils.reportEvent("pop_xz_click", "para", "xz");
        UninstallManager.getInstance().uninstall(this,downloadUrl);
        uninstallDialog.dismiss();
    }
    public LevelUpDialog uninstallDialog;
    public String downloadUrl;
    // 底部导航
    public BottomBarLayout bottomNavi;
    public ViewPager vpMain;

    // 底部管理
    public View bottom;
    public TextView tvSelectAll;
    public TextView tvDelete;

    // viewpager
    public ViewPagerAdapter pagerAdapter;
    /**
     * Filled once in initData; recreate removes these fragments via pagerAdapter.getFragments().
     */
    public List<Fragment> fragments = new ArrayList<>();
    // 点击来的位置
    public int targetPos;

    /**
     * count comes from UPDATE_COUNT events and resets to 0 on every select-mode change.
     */
    public void updateDeleteCount(int count)   {
        tvDelete.setText(String.format(getString(R.string.delete), count));
    }

    /**
     * isSelectMode is updated before the early return, so it tracks isMe even when show is true
     * and the bar is already visible. Hiding posts SELECT_ALL false before SHOW_SELECT false, so
     * selections clear before checkboxes hide; showing resets the select-all label.
     */
    public void setSelectMode(boolean show, boolean isMe) {
        this.isSelectMode = isMe;
        if (bottom.getVisibility() == View.VISIBLE && show) {
            // 相同则不处理
            return;
        }

        if (!show) {
            //关闭全选模式
            EventBus.getDefault().post(new BookFlagState("SELECT_ALL", false,isMe));
        }else{
            tvSelectAll.setText(R.string.bookscheckall);
        }
        updateDeleteCount(0);

        // 切换显示模式
        EventBus.getDefault().post(new BookFlagState("SHOW_SELECT", show, isMe));
        bottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isSelectAll;
    public void onCancelClick() {
        // Resetting first makes the next entry into select mode start with select-all off.
        isSelectAll = false;
        setSelectMode(false, isSelectMode);
    }

    public void onSelectAllClick() {
        // Toggles: the first tap posts SELECT_ALL true and shows the cancel label, the next posts
        // false.
        isSelectAll = !isSelectAll;
        tvSelectAll.setText(isSelectAll ? R.string.cancelcheckall : R.string.bookscheckall);
        EventBus.getDefault().post(new BookFlagState("SELECT_ALL", isSelectAll, isSelectMode));
    }

    public void onDeleteClick() {
        // Only posts the request; the subscribers decide which books are removed.
        EventBus.getDefault().post(new BookFlagState("DELETE", true, isSelectMode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateManage(KeyCountPair pair) {
        // Any other title hides the bottom bar without resetting isSelectAll or posting events.
        if ("UPDATE_COUNT".equals(pair.title))
                updateDeleteCount(pair.count);
        else bottom.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recreate(LanguageChangedEvent event) {
        // Goes to the overridden recreate below, which removes the pager fragments first.
        this.recreate();
    }

    // 主题变更（日、夜间）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTheme(SyncEvent event) {
        applyNightMode();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, posting the same SELECT_ALL then SHOW_SELECT order as
        // setSelectMode(false, ...); only with the bar hidden does it leave the activity.
        if (bottom.getVisibility() == View.VISIBLE) {
            isSelectAll = false;
            bottom.setVisibility(View.GONE);
            EventBus.getDefault().post(new BookFlagState("SELECT_ALL", false, isSelectMode));
            EventBus.getDefault().post(new BookFlagState("SHOW_SELECT", false, isSelectMode));
        } else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts on every resume to any subscriber.
        EventBus.getDefault().post(new ResumeEvent());
    }

    @Override
    public void recreate() {
        SessionGuard.init(this);
        // The pager fragments are removed so the rebuilt activity holds only the new ones added in
        // initData; commitAllowingStateLoss and the empty catch let recreation go ahead even after
        // state is saved.
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : this.pagerAdapter.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        super.recreate();
    }
}
