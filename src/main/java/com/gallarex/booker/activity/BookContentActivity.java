/*
 * Runs the reading screen for one book. The presenter loads the book from the launch intent, and
 * once it calls showChapters a page loader is built over the content view and opens the saved
 * chapter and page. Menus, the chapter and bookmark drawer, settings, page turns and
 * text-to-speech controls all call back into this activity, which passes them on to the page
 * loader, the presenter or ListenService. The presenter's book, pageLoader and the counters
 * readFlag, pageCount, currChar and currPage are shared by these callbacks and by two broadcast
 * receivers. pageLoader stays null until showChapters runs and again after onDestroy, so most
 * handlers check it first.
 */
package com.gallarex.booker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fastread.jisuymy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.adapter.read.BookTabAdapter;
import com.gallarex.booker.adapter.read.BookmarkAdapter;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.BackgroundData;
import com.gallarex.booker.data.BookIntentWrapper;
import com.gallarex.booker.data.book.Bookmark;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.download.ItemDownload;
import com.gallarex.booker.service.ListenService;
import com.gallarex.booker.view.bar.ImpressiveStatus;
import com.gallarex.booker.view.loading.LoadEmptyLayout;
import com.gallarex.booker.view.loading.LoadLayout;
import com.gallarex.booker.view.menu.Guide;
import com.gallarex.booker.view.menu.LayoutCenter;
import com.gallarex.booker.view.menu.LayoutListen;
import com.gallarex.booker.view.menu.LayoutMark;
import com.gallarex.booker.view.menu.LayoutRead;
import com.gallarex.booker.view.menu.LayoutSetting;
import com.gallarex.booker.view.menu.LayoutTurnPage;
import com.gallarex.booker.view.read.ContentPage;
import com.gallarex.booker.view.read.NetPageLoader;
import com.gallarex.booker.view.read.TxtChapter;
import com.gallarex.booker.view.read.animation.BaseAnimation;
import com.gallarex.booker.view.recycler.FastScrollRecyclerView;
import com.kevin.slidingtab.SlidingTabLayout;

import app.helper.AppUtils;
import app.download.BookDownloader;
import app.bean.SortTypeEvent;
import app.listen.tts.TtsPlayer;
import app.listen.tts.TtsResPaths;
import app.reader.core.listener.CacheAllListener;
import app.reader.core.listener.DrawerStateListener;
import app.reader.core.listener.MenuBottomComeListener;
import app.reader.core.listener.MenuBottomGoListener;
import app.reader.core.listener.MenuTopComeListener;
import app.reader.core.listener.MenuTopGoListener;
import app.reader.core.listener.PageChangeListener;
import app.reader.core.listener.ReaderActionHandler;
import app.reader.core.listener.TouchListener;
import d.g.a.net.api.BookApiClient;
import d.g.a.prefs.AppPrefs;
import app.presenter.BookCachePresenter;
import app.presenter.base.Presenter;
import app.reader.prefs.ReadSettings;
import app.util.PrefsHelper;
import app.util.TimeFormatter;
import app.reader.core.util.ads.SplashState;
import app.util.sort.ChapterCache;
import app.view.SelfBookDetailView;
import app.view.SelfBookView;
import app.keyboard.ScreenMetrics;
import app.keyboard.StatusBarHelper;
import app.dialog.ConformDialog;
import app.dialog.DownloadDialog;
import app.dialog.ReportDialog;
import app.reader.core.widget.page.ChapterSubscriber;
import app.reader.core.widget.page.PageLoader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BookContentActivity extends ImmersiveActivity<SelfBookView>
        implements SelfBookDetailView, LayoutSetting.SettingCallback, LayoutListen.ListenCallback,
        LayoutTurnPage.TurnPageCallback, LayoutRead.ReadMenuCallback, PageLoader.PageListener,
        LoadLayout.OnRetryListener, BookTabAdapter.OnChapterClickListener,
        BookmarkAdapter.OnBookmarkClickListener, LayoutMark.MarkCallback {

    /**
     * Set to false by seekTo and by the previous and next chapter buttons, so the next
     * onPageChanged does not count the page it lands on. Any move to a different page sets it back
     * to true, so only turns made after that landing are counted.
     */
    public boolean readFlag = true;
    /**
     * Chapter index last passed to onChapterSelected. The chapter-show event is reported only when
     * the index differs from this one, and -1 makes the first selection report.
     */
    public int lastChapter = -1;
    /**
     * Written only by showLoading. When true, confirmExit finishes the activity at once and skips
     * the collect dialog.
     */
    public boolean settingsChanged = false;
    /**
     * Becomes true on the first counted page turn and is cleared when a new book comes in through
     * onNewIntent. While settingsChanged is false, it makes confirmExit ask before leaving.
     */
    public boolean pendingCollect = false;

    /**
     * The same ReadSettings instance is read by every handler here, so a change made in the
     * settings menu is seen at once by the redraw and background code.
     */
    public ReadSettings settings = ReadSettings.getInstance();
    /**
     * Null until showChapters creates it and set back to null in onDestroy, so receivers and key
     * handlers check it before use.
     */
    public PageLoader pageLoader;
    public BookTabAdapter chapterAdapter;
    public LinearLayoutManager chapterLayoutManager;
    public BookmarkAdapter bookmarkAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_page;
    }

    public AppBarLayout barLayout;
    public Toolbar toolbar;
    public LayoutRead layoutRead;
    public LayoutCenter layoutCenter;
    public Animation menuTopCome, menuBottomCome, menuTopGo, menuBottomGo;

    public FrameLayout settingMenu;
    public View settingMenuTop;
    public View settingMenuBackground;
    public ContentPage contentPage;
    public LoadLayout loadLayout;
    public View pageBackground;
    public TextView bannerReplacer;
    public AdView ad;
    /**
     * Count of counted page turns after which onChapterSelected shows the center layout. It is
     * read from preferences in onCreate with a default of 25, and onPageChanged requests the
     * native ad one turn before the limit.
     */
    public int nativePageLimit;

    public LoadEmptyLayout emptyLayout;
    public View listenLoading;
    public DrawerLayout drawerLayout;
    public List<String> drawerTitles = new ArrayList<>();
    public ViewPager drawerPager;
    public View cleanButton;
    public SlidingTabLayout drawerTabs;
    public TextView tvDrawerTitle;
    public FastScrollRecyclerView chapterList;
    public FastScrollRecyclerView bookMarkList;

    public ImageView more;
    public ImageView back;
    public TextView tvTitle;

    public DownloadDialog tsDialog;

    public Guide readGuide;
    /**
     * autoContinue is flipped by the center layout's continue button. layoutCenterShown turns true
     * the first time the center layout is shown, and after that a fourth counted page turn reloads
     * the banner.
     */
    public boolean autoContinue, layoutCenterShown;
    /**
     * currChar and currPage hold the last position onPageChanged saw, so a repeated report of the
     * same page is not counted. pageCount counts turns since the center layout last reset it.
     */
    public int currPage, currChar, pageCount;

    /**
     * Non-null exactly while registered. onResume creates and registers it, and
     * unregisterTimeReceiver unregisters it and sets it back to null, which keeps onPause and
     * onDestroy from unregistering twice.
     */
    public TimeBatteryReceiver timeReceiver;
    /**
     * Registered in onCreate and unregistered in onDestroy, so listen-service broadcasts reach the
     * screen for its whole lifetime, including while it is paused.
     */
    public ListenStateReceiver stateReceiver;

    /**
     * Start of the reading-time span not yet saved. onResume sets it, and saveReadTime moves it
     * forward by each span it stores.
     */
    public long startTime;
    /**
     * Spacer at the bottom of the drawer. showDrawer sets its height each time the drawer opens.
     */
    public View drawerFakeNav;

    @Override
    public int getStatusBarColorRes() {
        return R.color.color_242831;
    }

    @Override
    public BookCachePresenter createPresenter() {
        return new BookCachePresenter();
    }

    /**
     * Posts the book event through the presenter, then loads the four menu animations and gives
     * each a listener built with this activity. showMenu, hideMenus, onExit and the click handlers
     * start these animations.
     */
    @Override
    public void initView() {
        ((BookCachePresenter) presenter).postBookEvent();
        menuTopCome = AnimationUtils.loadAnimation(this, R.anim.menu_t_come);
        menuTopCome.setAnimationListener(new MenuTopComeListener(this));

        menuTopGo = AnimationUtils.loadAnimation(this, R.anim.menu_t_go);
        menuTopGo.setAnimationListener(new MenuTopGoListener(this));

        menuBottomCome = AnimationUtils.loadAnimation(this, R.anim.menu_b_come);
        menuBottomCome.setAnimationListener(new MenuBottomComeListener(this));

        menuBottomGo = AnimationUtils.loadAnimation(this, R.anim.menu_b_go);
        menuBottomGo.setAnimationListener(new MenuBottomGoListener(this));
    }

    /**
     * Wires the retry listener, cutout mode, action bar and drawer, then asks the presenter to
     * load the book from the launch intent. After that it applies the bar padding, the read-menu
     * callbacks and the saved page background.
     */
    @Override
    public void initData() {
        loadLayout.setOnLoadClickListener(this);

        //为了适配刘海屏(P)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                settings.isSupportNotch() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        setSupportActionBar(toolbar);
        // Locked closed, so a swipe cannot open the drawer. showDrawer and closeDrawer open and
        // close it from code, which DrawerLayout still allows while it is locked.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerStateListener(this));

        // Page 0 holds the chapter list and page 1 the bookmark list. showDrawer picks its event
        // tag from index 0, and TabPagerAdapter takes tab titles from drawerTitles at the same
        // positions.
        List<View> views = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_drawer_one, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_drawer_two, null);
        views.add(view1);
        views.add(view2);
        TabPagerAdapter adapter = new TabPagerAdapter(views);
        drawerFakeNav = drawerLayout.findViewById(R.id.drawerFakeNav);
        drawerTabs = drawerLayout.findViewById(R.id.drawerTabs);
        tvDrawerTitle = drawerLayout.findViewById(R.id.name);
        drawerPager = drawerLayout.findViewById(R.id.drawerPager);
        drawerPager.setAdapter(adapter);

        drawerPager.addOnPageChangeListener(new PageChangeListener(this));
        drawerTabs.setupWithViewPager(drawerPager);
        drawerLayout.findViewById(R.id.drawerBack).setOnClickListener(v -> closeDrawer());
        emptyLayout = view2.findViewById(R.id.emptyLayout);
        emptyLayout.setBg(R.color.white);

        cleanButton = view2.findViewById(R.id.layoutClean);
        // Deletes bookmarks through ChapterCache.deleteAllBookmarks, then empties the adapter and
        // shows the empty view directly, without querying the cache again.
        cleanButton.setOnClickListener(v -> {
            ChapterCache.deleteAllBookmarks();
            bookmarkAdapter.clearBookmarks();
            emptyLayout.setVisibility(View.VISIBLE);
        });

        chapterList = view1.findViewById(R.id.chapterList);
        chapterLayoutManager = new LinearLayoutManager(this);
        chapterList.setLayoutManager(chapterLayoutManager);
        chapterAdapter = new BookTabAdapter(this, this);
        chapterList.setAdapter(chapterAdapter);

        bookMarkList = view2.findViewById(R.id.bookMarkList);
        bookMarkList.setLayoutManager(new LinearLayoutManager(this));
        bookmarkAdapter = new BookmarkAdapter(this);
        bookMarkList.setAdapter(bookmarkAdapter);

        layoutCenter = drawerLayout.findViewById(R.id.centerPageView);
        // The continue button on the center layout toggles autoContinue and hides the layout, as
        // described by the comment inside.
        layoutCenter.setTVContinueListener(v -> {
            // 未开启时随机决定：直接关闭，或保留显示并开启
            if (autoContinue) {
                autoContinue = false;
                layoutCenter.setVisibility(View.GONE);
            } else if (Math.random() > 0.5) {
                layoutCenter.setVisibility(View.GONE);
            } else {
                autoContinue = true;
            }
        });
        ((BookCachePresenter) presenter).loadFromIntent(getIntent());
        Resources resources = JiSuApplication.instance.getResources();
        // The top padding equals the system status_bar_height dimension, looked up by name in the
        // "android" package, so the toolbar sits below the status bar.
        barLayout.setPadding(0, resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
        barLayout.setBackgroundColor(getColorById(R.color.color_242831));

        // This activity is passed for all six callback slots of the read menu, so every menu
        // action lands in one of the overrides below.
        layoutRead.setCallback(this, this, this, this,
                this, this);
        layoutRead.setBright();

        // The saved background is chosen by settings.tvIndex. When isBitmap is true, resource is a
        // drawable id; otherwise it is a color value. applyBackground makes the same split.
        BackgroundData data = settings.getBackgroundData(settings.tvIndex, this);
        contentPage.setBackground(settings.getDrawable(this, data.isBitmap, data.resource));
        if (data.isBitmap) {
            pageBackground.setBackgroundResource(data.resource);
        } else {
            pageBackground.setBackgroundColor(data.resource);
        }
        bannerReplacer.setTextColor(settings.fontColor);
    }

    /**
     * Chooses the system bar state from two cases. With the read menu visible, both bars are shown
     * and icon darkness follows night mode. Otherwise the reader's settings decide which bars
     * hide.
     */
    @Override
    public void applyStatusBarColor() {
        super.applyStatusBarColor();
        if (settings.showNavi) {
            statusBar.barParams.naviShown = true;
            // The navigation bar height is passed to the menu only when the device has one.
            // Otherwise the menu keeps whatever height it had.
            if (new ScreenMetrics(this).hasNavBar) {
                layoutRead.setNaviH(new ScreenMetrics(this).navigationBarHeight);
            }
        } else {
            statusBar.barParams.naviShown = false;
        }

        if (layoutRead.getVisibility() == View.VISIBLE) {
            if (!AppPrefs.isNight()) {
                statusBar.setBarDark(true, 0.2f);
            } else {
                statusBar.setBarDark(false, 0.0f);
            }
            statusBar.setStatus(ImpressiveStatus.SHOW_ALL);
            setStatusBarMode(false);
        } else {
            if (settings.statusIconBlack) {
                statusBar.setBarDark(true, 0.2f);
            } else {
                statusBar.setBarDark(false, 0.0f);
            }
            // Mapping of the settings flags: both showStatusBar and showNavi give HIDE_ALL,
            // showStatusBar alone gives HIDE_STATUS_BAR, showNavi alone gives HIDE_NAVIGATION_BAR,
            // and neither gives SHOW_ALL.
            if (settings.showStatusBar && settings.showNavi) {
                statusBar.setStatus(ImpressiveStatus.HIDE_ALL);
            } else if (settings.showStatusBar) {
                statusBar.setStatus(ImpressiveStatus.HIDE_STATUS_BAR);
                setStatusBarMode(true);
            } else if (settings.showNavi) {
                statusBar.setStatus(ImpressiveStatus.HIDE_NAVIGATION_BAR);
            } else {
                statusBar.setStatus(ImpressiveStatus.SHOW_ALL);
                setStatusBarMode(true);
            }
        }
        // apply runs last, after every barParams field and status value above has been set.
        statusBar.apply();
    }

    /**
     * Downloads the speech resource zip to TtsResPaths.assetsZipPath through FileDownloader, using
     * the singleton's UnzipListener. The callback reports progress to tsDialog, and on success it
     * dismisses the dialog and calls onListenClick again to start listening. tsDialog must be set
     * first, which onListenClick does before showing the dialog.
     */
    public final void downloadResources() {
        final BookDownloader downloader = BookDownloader.getInstance();
        downloader.callback = new BookDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                AppUtils.reportEvent("rd_ts_pop_click", "para", "down", "jieguo", "suc");
                tsDialog.dismiss();
                onListenClick();
            }

            @Override
            public void onProgress(int progress) {
                tsDialog.updateProgress(progress);
            }

            @Override
            public void onFail(String s) {
                AppUtils.reportEvent("rd_ts_pop_click", "para", "down", "jieguo", "err_" + s);
            }
        };
        // The resource URL comes from preferences, with a built-in default when none is stored.
        downloader.downloadItem.url = PrefsHelper.getInstance().preferences.getString("KEY_BD_RES_URL", "https://assets.example/res/assets.zip");
        ItemDownload item = downloader.downloadItem;
        item.path = TtsResPaths.assetsZipPath;
        // The id is generated from the url and path pair, so the same pair gives the same id. That
        // lets replaceListener below find a task started earlier for this file.
        item.id = FileDownloadUtils.generateId(item.url, item.path);
        if (AppUtils.isNetworkConnected()) {
            BookDownloader.UnzipListener listener = downloader.new UnzipListener();
            try {
                // Any state other than -1 returns without starting a task. State 0 first attaches
                // the new listener to the existing id.
                if (downloader.getDownloadState() != -1) {
                    if (downloader.getDownloadState() == 0) {
                        FileDownloader.getImpl().replaceListener(downloader.downloadItem.id, listener);
                    }
                    return;
                }
                BaseDownloadTask task = FileDownloader.getImpl().create(downloader.downloadItem.url);
                task.setPath(downloader.downloadItem.path);
                // FileDownloader makes up to 100 progress callbacks over the whole download, and
                // each one reaches tsDialog through onProgress.
                task.setCallbackProgressTimes(100);
                task.setListener(listener);
                task.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline: a toast is shown and no download starts.
            AppUtils.showToastRes(R.string.networkuseness);
        }
    }

    /**
     * Scrolls the chapter list to the current chapter, reports the open, reloads this book's
     * bookmarks by book name, sizes the spacer, and opens the drawer.
     */
    public void showDrawer() {
        scrollToCurrentChapter();
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            String tag = (drawerPager.getCurrentItem() == 0) ? "tab_mulu" : "tab_mark";
            AppUtils.reportEvent("rd_dh_click", "para", tag, "xsid", book._id);
            AppUtils.reportEvent("rd_mulu_show", "para", tag, "xsid", book._id, "xsname", book.bookName);
            List<Bookmark> bookmarks = ChapterCache.queryBookmarks(book.bookName);
            // A null or empty result shows the empty view. The adapter gets the result as it is,
            // null included.
            boolean noMark = (bookmarks == null || bookmarks.isEmpty());
            emptyLayout.setVisibility(noMark ? View.VISIBLE : View.GONE);
            bookmarkAdapter.setDatas(bookmarks);
        }
        // On devices with a notch, the spacer takes the navigation bar height; on others it is 0.
        if (StatusBarHelper.hasNotch(this)) {
            ViewGroup.LayoutParams lp = drawerFakeNav.getLayoutParams();
            lp.height = new ScreenMetrics(this).navigationBarHeight;
        } else {
            ViewGroup.LayoutParams lp = drawerFakeNav.getLayoutParams();
            lp.height = 0;
        }
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Opens the bottom menu with its seek bar on the current chapter index, or 0 when no book is
     * loaded. This is the same index scale that onProgressMax sets up.
     */
    public final void showMenu() {
        AppUtils.reportEventKey("rd_dh_show");
        more.setEnabled(true);
        layoutRead.setVisibility(View.VISIBLE);
        SelfBook book = ((BookCachePresenter) presenter).book;
        int currentChapter = (book != null) ? book.getCurrChar() : 0;
        layoutRead.getCompatSeekBar().setProgress(currentChapter);
        // While speaking, only the bottom listen menu shows. Otherwise the setting menu and its
        // top bar are made visible and the chapter menu is shown.
        if (TtsPlayer.isSpeaking) {
            layoutRead.setVisibility(View.VISIBLE);
            layoutRead.showListenMenu();
            layoutRead.startAnimation(menuBottomCome);
        } else {
            settingMenu.setVisibility(View.VISIBLE);
            settingMenuTop.setVisibility(View.VISIBLE);
            layoutRead.showChapterMenu();
            layoutRead.startAnimation(menuBottomCome);
        }
    }

    /**
     * Prepares the drawer titles, page limit and settings, then runs the base setup. After that it
     * clears the speaking flag, registers the listen-state receiver, resets today's time on a new
     * day, and loads the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate. TabPagerAdapter reads these titles by position, one for
        // each of the two drawer pages.
        drawerTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.drawerTitles)));
        nativePageLimit = PrefsHelper.getInstance().preferences.getInt("KEY_NATIVEPAGE", 25);
        settings.setTouchToChange(true);
        settings.loadBackground();
        super.onCreate(savedInstanceState);
        // Cleared on each creation, so a speaking flag left from an earlier screen does not route
        // the menu or keys into listen mode.
        TtsPlayer.isSpeaking = false;
        stateReceiver = new ListenStateReceiver();
        // These are the actions ListenStateReceiver handles. The receiver stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.LISTEN_FAILED");
        filter.addAction("action.LISTEN_FINISH");
        filter.addAction("action.CHANGE_GRAPH");
        filter.addAction("action.LOADING_END");
        filter.addAction("action.REFRESH_NOTIFI");
        filter.addAction("action.TIMER_REFRESH");
        filter.addAction("action.BOTTOM_SCALEOUT");
        filter.addAction("action.PAUSE_STAT_REFRESH");
        registerReceiver(stateReceiver, filter);
        // On a new day, today's time is set to 0 and the date is stored, so later saveReadTime
        // calls add to a fresh total.
        if (!AppPrefs.isTodayChecked()) {
            AppPrefs.setTodayTime(0L);
            AppPrefs.setTodayDate(TimeFormatter.today());
        }
        loadBannerAd();

        Intent intent = getIntent();
        // An intent carrying the notification extra is only reported here; it changes nothing
        // else.
        boolean fromNoti = (intent != null) && intent.getBooleanExtra("key_notification", false);
        if (fromNoti) {
            //消息栏点击
            AppUtils.reportEventKey("notibar_ts_click");
        }
    }

    /**
     * Leaves listen mode. It shows an interstitial, resets the listen texts, slides the bottom
     * menu out and redraws the page. If speech is still marked active, it turns touch page turns
     * back on and resets the service's exit time.
     */
    @Override
    public void onExit() {
        SplashState.getInstance().showInterstitial(this, "admob_insert_ts_show");
        layoutRead.resetListenTexts();
        layoutRead.startAnimation(menuBottomGo);
        pageLoader.redraw();
        if (TtsPlayer.isSpeaking) {
            settings.setTouchToChange(true);
            ListenService.resetExitTime(this);
        }
    }

    /**
     * Unless the intent came from the notification, reading state is reset and the new intent's
     * book is loaded as on a fresh start, with the loading layout shown. This path runs only when
     * loadLayout and the presenter already exist.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent == null || !intent.getBooleanExtra("key_notification", false))
                && (loadLayout != null) && (presenter != null)
        ) {
            // Zeroing the counters and pendingCollect means the new book is not offered for
            // collection until the reader makes a counted turn in it.
            this.currPage = this.currChar = 0;
            this.pageCount = 0;
            this.pendingCollect = false;
            // seekTo also clears readFlag, so the first page opened in the old loader is not
            // counted. It does nothing when there is no loader yet.
            seekTo(0, 0);
            this.loadLayout.setVisibility(View.VISIBLE);
            this.loadLayout.setType(LoadLayout.Type.LOAD);
            ((BookCachePresenter) presenter).loadFromIntent(intent);
        }
        boolean fromNoti = (intent != null) && intent.getBooleanExtra("key_notification", false);
        if (fromNoti) {
            //消息栏点击
            AppUtils.reportEventKey("notibar_ts_click");
        }
    }

    /**
     * saveReadTime stores the span since onResume before the screen leaves the foreground. The
     * time receiver is unregistered only if onResume registered one.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveReadTime();
        if (timeReceiver != null) {
            unregisterTimeReceiver();
        }
    }

    /**
     * Starts a new reading-time span and registers a new time receiver when none is active. If
     * checkBattery with the current level returns false, the page's clock is refreshed directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        //注册广播
        if (timeReceiver == null) {
            timeReceiver = new TimeBatteryReceiver();
            registerTimeReceiver();
        }
        if ((pageLoader != null) && !pageLoader.checkBattery(AppUtils.getBatteryLevel(this))) {
            pageLoader.refreshTime();
        }
    }

    /**
     * The bar state chosen by applyStatusBarColor is applied again each time the window regains
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyStatusBarColor();
        }
    }

    /**
     * Restores the book saved under KEY_SELF_BOOK into the presenter and shows it. Nothing happens
     * when no book was saved or the presenter does not exist yet.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SelfBook book = savedInstanceState.getParcelable("KEY_SELF_BOOK");
        if ((book != null) && (presenter != null)) {
            ((BookCachePresenter) presenter).book = book;
            ((BookCachePresenter) presenter).showBook();
        }
    }

    /**
     * Saves the presenter's book only when there is one, which is the case onRestoreInstanceState
     * checks for.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (((BookCachePresenter) presenter).book != null) {
            outState.putParcelable("KEY_SELF_BOOK", ((BookCachePresenter) presenter).book);
        }
    }

    /**
     * The book is added to recent books, and if it is on the shelf the whole shelf is uploaded.
     * Then both receivers are unregistered, the loader is closed, any speech is stopped, and a
     * SortTypeEvent is posted on the default EventBus.
     */
    @Override
    public void onDestroy() {
        if ((presenter != null) && (((BookCachePresenter) presenter).book != null)) {
            AppUtils.addRecentBook(((BookCachePresenter) presenter).book);
            if (AppUtils.isBookSaved(((BookCachePresenter) presenter).book._id)) {
                ((BookCachePresenter) presenter).uploadBooks(AppUtils.getShelfBooks(), false);
            }
        }
        super.onDestroy();
        if (timeReceiver != null) {
            unregisterTimeReceiver();
        }
        unregisterReceiver(stateReceiver);
        // Closing and nulling the loader makes the null checks in the receivers and key handlers
        // skip it from here on.
        if (pageLoader != null) {
            pageLoader.closeBook();
            pageLoader = null;
        }
        if (TtsPlayer.isSpeaking) {
            ListenService.stopListen(this);
        }
        EventBus.getDefault().post(new SortTypeEvent());
    }

    /**
     * The toolbar, set as the action bar, would take the Menu key for its empty overflow menu:
     * the reader's own menu gets it in onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Only ACTION_DOWN reaches onKeyDown. Other actions of the Menu key are consumed
            // without doing anything, so the menu toggles once per press.
            return event.getAction() != KeyEvent.ACTION_DOWN || onKeyDown(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts in priority order: it closes the drawer, asks to exit from the chapter menu,
        // closes the other open menus, and asks to exit from the settings menu. While speaking,
        // Back is consumed without exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((drawerLayout != null) && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                closeDrawer();
                return true;
            } else if (layoutRead.isChapterShowing()) {
                confirmExit();
                return true;
            } else if (layoutRead.isMenuShowing()) {
                hideMenus();
                return true;
            } else if (settingMenu.getVisibility() == View.VISIBLE) {
                confirmExit();
                return true;
            } else if (TtsPlayer.isSpeaking) {
                return true;
            } else {
                confirmExit();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The Menu key toggles between showing and hiding the menus and is always consumed.
            if (settingMenu.getVisibility() == View.VISIBLE) {
                hideMenus();
            } else {
                // 呼出菜单
                showMenu();
            }
            return true;
        } else if ((settingMenu.getVisibility() == View.VISIBLE) || TtsPlayer.isSpeaking) {
            return super.onKeyDown(keyCode, event);
        } else if (settings.voiceKeyTurn && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (pageLoader != null) {
                pageLoader.nextPage();
            }
            return true;
        } else if (settings.voiceKeyTurn && (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (pageLoader != null) {
                pageLoader.prevPage();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Space turns to the next page through runOnUiThread. It turns the page only when a
            // loader exists, and is consumed either way.
            runOnUiThread(() -> {
                if (pageLoader != null) {
                    pageLoader.nextPage();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 音量键 翻页
        if ((settingMenu.getVisibility() != View.VISIBLE) && settings.voiceKeyTurn
                && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Jumps the loader to a chapter and page. readFlag is cleared first, so the page this opens is
     * not counted. Without a loader this does nothing.
     */
    public void seekTo(int chapter, int jump) {
        if (pageLoader != null) {
            readFlag = false;
            pageLoader.openPage(chapter, jump);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public final void confirmExit() {
        // Example: settingsChanged false and pendingCollect true shows the dialog. Any other
        // combination finishes at once.
        if (settingsChanged || !pendingCollect) {
            finish();
        } else {
            //show dialog
            final ConformDialog conformDialog = new ConformDialog(this);
            conformDialog.tvDesc.setText(R.string.collect_desc);
            conformDialog.tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
            conformDialog.tvConform.setText(R.string.confrom);
            conformDialog.showTitle(R.string.collect_title);
            conformDialog.setListener(new ConformDialog.ConformListener() {
                @Override
                public void onConfirm() {
                    // Only this book is uploaded, in a one-item list.
                    List<SelfBook> books = new ArrayList<>();
                    books.add(((BookCachePresenter) presenter).book);
                    ((BookCachePresenter) presenter).uploadBooks(books, false);
                    // After confirm the activity finishes only from the save callback. If book is
                    // null, saveBookAndRun is never run and the activity stays open.
                    BookCachePresenter.CacheCallback callback = () -> BookContentActivity.this.finish();
                    BookCachePresenter bookPresenter = (BookCachePresenter) presenter;
                    if (bookPresenter.book != null) {
                        AsyncTask.execute(() -> bookPresenter.saveBookAndRun(callback));
                    }
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            conformDialog.show();
        }
    }

    /**
     * Adds the milliseconds since startTime to both today's time and the stored total, then
     * commits synchronously. startTime moves on by the span, so no span is added twice.
     */
    public final void saveReadTime() {
        // Example: startTime 10,000 and now 70,000 give elapsed 60,000, which is added to both
        // totals, and startTime becomes 70,000. An immediate second call then adds about 0.
        long elapsed = System.currentTimeMillis() - startTime;
        startTime += elapsed;
        AppPrefs.setTodayTime(AppPrefs.getTodayTime() + elapsed);
        long totalTime = PrefsHelper.getInstance().preferences.getLong("KEY_TOTAL_TIME", 0L) + elapsed;
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putLong("KEY_TOTAL_TIME", totalTime);
        // commit writes synchronously, so the total is stored before onPause or the center layout
        // continues.
        prefs.editor.commit();
    }

    @Override
    public List<RealChapter> getChapters() {
        return ((BookCachePresenter) presenter).chapters;
    }

    public void showChaptersDrawer() {
        hideMenus();
        showDrawer();
    }

    /**
     * Sets whether the status bar is hidden, then colors the bar according to settings.naviColor.
     */
    public final void setStatusBarMode(boolean shown) {
        if (shown) {
            statusBar.barParams.statusHidden = false;
        } else {
            statusBar.barParams.statusHidden = true;
        }
        int naviMode = settings.naviColor;
        // While the read menu is visible, the mode is forced to 0, which matches no case and
        // leaves the bar color and icons unchanged.
        if (layoutRead.getVisibility() == View.VISIBLE) {
            naviMode = 0;
        }
        // Mode 1 gives a black bar with light icons, mode 2 a white bar with dark icons, and mode
        // 3 the reading background color with icons set by statusIconBlack.
        switch (naviMode) {
            case 1:
                statusBar.setIconsDark(false, 0.2f);
                statusBar.setBarColor(ContextCompat.getColor(statusBar.activity, R.color.black));
                break;

            case 2:
                statusBar.setIconsDark(true, 0.2f);
                statusBar.setBarColor(ContextCompat.getColor(statusBar.activity, R.color.white));

                break;
            case 3:
                statusBar.setIconsDark(settings.statusIconBlack, 0.2f);
                statusBar.setBarColor(settings.backgroundColor);
                break;

            default:
                break;
        }
    }

    /**
     * Puts the load layout back into its loading type and asks the presenter to fetch the chapters
     * again.
     */
    @Override
    public void onRetry() {
        loadLayout.setType(LoadLayout.Type.LOAD);
        ((BookCachePresenter) presenter).loadChapters();
    }

    @Override
    public void showLoading(boolean oppress) {
        // The flag is only stored here; confirmExit reads it to decide whether to ask before
        // leaving.
        settingsChanged = oppress;
    }

    @Override
    public void hideLoading() {
        // The layout is left in its error type, where a retry click reaches onRetry.
        loadLayout.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void showTitle(String mess) {
        tvTitle.setText(mess);
    }

    /**
     * Builds the page loader for the presenter's book, opens it or fetches its chapter list, then
     * fills the bookmark and chapter lists in the drawer. On the first run only, it shows the
     * reading guide.
     */
    @Override
    public void showChapters(SelfBook populatedBook, final List<RealChapter> chapters) {
        more.setEnabled(true);
        loadLayout.setVisibility(View.GONE);
        // From here on pageLoader is set, and the handlers that use it without a null check depend
        // on this call having run.
        pageLoader = contentPage.createPageLoader(this, ((BookCachePresenter) presenter).book, this);
        pageLoader.checkBattery(AppUtils.getBatteryLevel(this));
        contentPage.setTouchListener(new TouchListener(this));

        // 已有目录时直接打开当前章节，否则先请求目录
        NetPageLoader netLoader = (NetPageLoader) pageLoader;
        // createPageLoader must return a NetPageLoader for the cast above. When its callback
        // already has chapters, the loader is marked loaded, the total is set to the list size,
        // and it opens the saved chapter and page.
        if (!netLoader.callback.getChapters().isEmpty()) {
            netLoader.loaded = true;
            netLoader.book.correctTotalCount = netLoader.callback.getChapters().size();
            netLoader.openPage(netLoader.book.getCurrChar(), netLoader.book.getCurrPage());
        } else {
            // The chapter list is fetched on an io thread and delivered on the main thread to
            // ChapterSubscriber, which works with this loader.
            new BookApiClient().fetchBookChapters(netLoader.book).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChapterSubscriber(netLoader));
        }

        // bookmark
        List<Bookmark> bookmarks = ChapterCache.queryBookmarks(populatedBook.bookName);
        boolean noMark = (bookmarks == null || bookmarks.isEmpty());
        emptyLayout.setVisibility(noMark ? View.VISIBLE : View.GONE);
        bookmarkAdapter.setDatas(bookmarks);

        // chapters
        chapterAdapter.setBookChapters(populatedBook, chapters);
        tvDrawerTitle.setText(populatedBook.bookName);
        scrollToCurrentChapter();

        loadLayout.setVisibility(View.GONE);

        //阅读页引导
        if (PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_READ_NEVER", true)) {
            readGuide.setListener(() -> {
                AppUtils.reportEventKey("rd_yindao_click");
                readGuide.setVisibility(View.GONE);
            });
            AppUtils.reportEventKey("rd_yindao_show");
            readGuide.setVisibility(View.VISIBLE);
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("KEY_IS_READ_NEVER", false);
            prefs.editor.commit();
        }
    }

    /**
     * A normal finish opens LastActivity with the book's name and cover and shows an interstitial.
     * Any other finish only shows the message as a toast.
     */
    public void onBookFinished(String mess, boolean normal) {
        if (normal) {
            if (((BookCachePresenter) presenter).book != null) {
                LastActivity.start(this, ((BookCachePresenter) presenter).book.bookName, ((BookCachePresenter) presenter).book.cover);
                SplashState.getInstance().showInterstitial(this, "admob_insert_endzj_show");
            }
        } else {
            AppUtils.showToastText(mess);
        }
    }

    /**
     * Reloads the current chapter. pageLoader is used without a check, so this requires
     * showChapters to have run.
     */
    @Override
    public void onRefresh() {
        AppUtils.reportEvent("rd_dh_more_click", "para", "refesh");
        hideMenus();
        pageLoader.reloadChapter();
    }

    /**
     * Resets and reloads the loader, then reopens the chapter and page it was on, so the new
     * settings take effect without moving the reader.
     */
    @Override
    public void refresh() {
        if (pageLoader != null) {
            pageLoader.reset();
            pageLoader.reload();
            pageLoader.openPage(pageLoader.curChapterPos, pageLoader.pageIndex);
        }
    }

    @Override
    public void onChaptersLoaded(List<RealChapter> chapters) {
        // The loader reads the presenter's list and the drawer its adapter's, so both take the new list.
        ((BookCachePresenter) presenter).chapters = chapters;
        chapterAdapter.setBookChapters(((BookCachePresenter) presenter).book, chapters);
        ((BookCachePresenter) presenter).saveChapters(chapters);
        ((BookCachePresenter) presenter).book.setCorrectTotalCount(chapters.size());
        SelfBook book = ((BookCachePresenter) presenter).book;
        // The book's current chapter index must be below the new list's size, or get throws.
        book.setCurrChaName(chapters.get(book.getCurrChar()).getDurChapterName());
        ((BookCachePresenter) presenter).postBookEvent();
    }

    /**
     * Marks the current chapter in the adapter and scrolls the list so it sits at the top. It does
     * nothing until both the book and the adapter exist.
     */
    public final void scrollToCurrentChapter() {
        SelfBook book = ((BookCachePresenter) presenter).book;
        if ((book != null) && (chapterAdapter != null)) {
            int currentChapter = book.getCurrChar();
            chapterAdapter.setCurrentIndex(currentChapter);
            chapterLayoutManager.scrollToPositionWithOffset(currentChapter, 0);
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the drawer list to the clicked chapter, jumps the reader there without counting the
     * page, and closes the drawer.
     */
    @Override
    public void onChapterClick(int chapter, int page) {
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            AppUtils.reportEvent("rd_mulu_click", "para", "tab_mulu", "xsid", book._id, "xsname", book.bookName);
        }
        chapterLayoutManager.scrollToPositionWithOffset(chapter, 0);
        seekTo(chapter, page);
        closeDrawer();
    }

    /**
     * A bookmark carries both the chapter and the page, so the reader returns to the exact page
     * that was saved.
     */
    @Override
    public void onBookmarkClick(int chapter, int page) {
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            AppUtils.reportEvent("rd_mulu_click", "para", "tab_mark", "xsid", book._id, "xsname", book.bookName);
        }
        seekTo(chapter, page);
        closeDrawer();
    }

    /**
     * Handles clicks from the layout: back asks to exit, listen_loading toggles the setting menu,
     * and more toggles the bookmark menu.
     */
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                confirmExit();
                break;

            case R.id.listen_loading:
                // When the read menu is visible, this hides the setting menu and animates its top
                // bar out if it was showing. Otherwise it shows both, animates the top bar in and
                // disables the more button.
                if (layoutRead.getVisibility() == View.VISIBLE) {
                    if (settingMenu.getVisibility() == View.VISIBLE) {
                        settingMenuTop.startAnimation(menuTopGo);
                    }
                    settingMenu.setVisibility(View.INVISIBLE);
                    settingMenuTop.setVisibility(View.INVISIBLE);
                } else {
                    more.setEnabled(false);
                    settingMenu.setVisibility(View.VISIBLE);
                    settingMenuTop.setVisibility(View.VISIBLE);
                    settingMenuTop.startAnimation(menuTopCome);
                }
                break;

            case R.id.more:
                AppUtils.reportEvent("rd_dh_click", "para", "tuozhan");
                layoutRead.toggleMarkMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Starts the go animations only when the setting menu or the listen menu is showing, and only
     * on the parts still visible. It sets no visibility itself.
     */
    public final void hideMenus() {
        if ((settingMenu.getVisibility() == View.VISIBLE) || layoutRead.isListenShowing()) {
            if (settingMenuTop.getVisibility() == View.VISIBLE) {
                settingMenuTop.startAnimation(menuTopGo);
            }
            if (layoutRead.getVisibility() == View.VISIBLE) {
                layoutRead.startAnimation(menuBottomGo);
            }
        }
    }

    /**
     * Each seek bar move jumps to the start of that chapter. The title falls back to the book's
     * current chapter name when the index is outside the list; for example, with 50 chapters,
     * progress 50 keeps the current name.
     */
    @Override
    public void onProgressChanged(int progress) {
        //进度条拖动中
        if (pageLoader != null) {
            AppUtils.reportEvent("rd_dh_click", "para", "drag_zhang");
            seekTo(progress, 0);
            List<RealChapter> chapters = ((BookCachePresenter) presenter).chapters;
            String title = ((BookCachePresenter) presenter).book.getCurrChaName();
            if ((chapters != null) && (progress < chapters.size())) {
                title = chapters.get(progress).getT();
            }
            layoutRead.setChapterTitle(title);
        }
    }

    /**
     * Runs the chapter checks and turn-button state for a selected chapter index. Once enough
     * pages have been counted, it also shows the center layout with today's reading time.
     */
    @Override
    public void onChapterSelected(int progress) {
        if (((BookCachePresenter) presenter).chapters.isEmpty()) {
            return;
        }
        if (progress >= ((BookCachePresenter) presenter).chapters.size()) {
            return;
        }
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book == null) {
            return;
        }
        if (lastChapter != progress) {
            AppUtils.reportEvent("rd_chapter_show", "xsid", book._id, "xsname", book.bookName);
        }
        lastChapter = progress;
        pageLoader.prepareListen();
        if (TtsPlayer.isSpeaking) {
            ListenService.resizeListen(this);
        }
        book.setCurrChaName(((BookCachePresenter) presenter).chapters.get(progress).getDurChapterName());
        tvTitle.setText(book.bookName);
        // Example with chapterSum 10: progress 0 gives flag false and enabled true, progress 9
        // gives flag true and enabled false, and 1 to 8 give both true. A single-chapter book
        // gives both false.
        if (((BookCachePresenter) presenter).book.chapterSum != 1) {
            if (progress == 0) {
                //加载到第一章
                layoutRead.setTurnPageFlag(false);
                layoutRead.setTurnPageEnabled(true);
            } else if (progress == book.chapterSum - 1) {
                //加载到最后一章
                layoutRead.setTurnPageFlag(true);
                layoutRead.setTurnPageEnabled(false);
            } else {
                layoutRead.setTurnPageFlag(true);
                layoutRead.setTurnPageEnabled(true);
            }
        } else {
            layoutRead.setTurnPageFlag(false);
            layoutRead.setTurnPageEnabled(false);
        }

        // The center layout is shown only when not speaking, when the last page change was a
        // counted one, and when pageCount has reached nativePageLimit.
        if (!TtsPlayer.isSpeaking && readFlag && (pageCount >= nativePageLimit)) {
            saveReadTime();
            layoutCenter.setColor(settings.fontColor);
            if (((BookCachePresenter) presenter).book != null) {
                layoutCenterShown = true;
                layoutCenter.setVisibility(View.VISIBLE);
                if (layoutCenter.getNativePlacer().getVisibility() == View.VISIBLE) {
                    AppUtils.reportEvent("admob_native_show", "admob_id", SplashState.nativeAdId);
                }
                BackgroundData data = settings.getBackgroundData(settings.tvIndex, this);
                layoutCenter.setCenterBg(settings.getDrawable(this, data.isBitmap, data.resource));
                long todayTime = AppPrefs.getTodayTime();
                // Example: 5,400,000 ms gives hours 1. 2,400,000 ms gives hours 0 and minutes 40.
                // 20,000 ms gives minutes 0, which is shown as 1.
                long hours = todayTime / 3600000L;
                String readText;
                if (hours <= 0L) {
                    // 不足一小时按分钟显示，至少 1 分钟
                    long minutes = todayTime / 60000L;
                    readText = (minutes < 1L ? 1L : minutes) + getString(R.string.read_minutes);
                } else {
                    readText = hours + getString(R.string.read_hours);
                }
                String readTime = getString(R.string.today_readed) + readText;
                PageLoader loader = pageLoader;
                String position = loader.context.getString(R.string.curr_novel) + (loader.curChapterPos + 1) + "/"
                        + loader.book.correctTotalCount + loader.context.getString(R.string.words_chapter);
                layoutCenter.setReadTime(readTime);
                // Resetting the counter starts the next span of nativePageLimit counted turns.
                pageCount = 0;
            }
        }
    }

    /**
     * Counts real page turns, keeps the book's saved position current, restarts speech when the
     * page text changes, and saves the chapter index.
     */
    @Override
    public void onPageChanged(int chapter, int page, boolean progress, List<String> line) {
        // 记录 阅读页数
        boolean samePage = (chapter == currChar) && (page == currPage);
        if (readFlag && !samePage) {
            pendingCollect = true;
            pageCount++;
        }
        if (!samePage) {
            readFlag = true;
        }
        // With the default limit of 25, the native ad is requested into the center layout's placer
        // on the 24th counted turn, one turn before the center layout can show.
        if (pageCount == (nativePageLimit - 1)) {
            SplashState.getInstance().showNativeAd(this, layoutCenter.getNativePlacer());
        } else if ((pageCount == 4) && layoutCenterShown) {
            loadBannerAd();
        }
        this.currPage = page;
        this.currChar = chapter;
        ((BookCachePresenter) presenter).book.setCurrChar(chapter);
        ((BookCachePresenter) presenter).book.setCurrPage(page);
        // The seek bar update is posted to the view's queue, not made directly inside the loader's
        // callback.
        layoutRead.getCompatSeekBar().post(() -> layoutRead.getCompatSeekBar().setProgress(chapter));
        if (TtsPlayer.isSpeaking) {
            // While speaking, a page whose text differs from the text being spoken starts one more
            // listen pass for the new page.
            String text = pageLoader.getPageText();
            if ((text != null) && !text.equals(TtsPlayer.text)) {
                TtsPlayer.text = pageLoader.getPageText();
                ListenService.startListenOnce(this);
            }
        }

        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            int currentChapter = book.currChar;
            // The current chapter index is stored for every book, but the whole book is saved only
            // when it is on the shelf.
            AppUtils.saveChapterIndex(book._id, currentChapter);
            if (AppUtils.isBookSaved(book._id)) {
                AppUtils.saveBook(book);
            }
        }
        ((BookCachePresenter) presenter).postBookEvent();
    }

    /**
     * Sets the seek bar's range to chapter indexes and enables dragging only when the chapter is
     * neither loading nor in error.
     */
    @Override
    public void onProgressMax(int max) {
        //设置页面进度的最大值
        layoutRead.getCompatSeekBar().setMax(Math.max(0, max - 1));
        layoutRead.getCompatSeekBar().setProgress(((BookCachePresenter) presenter).book.getCurrChar());

        // 通過當前狀態進行區別處理
        if ((pageLoader.getStatus() == TxtChapter.Status.LOADING) || (pageLoader.getStatus() == TxtChapter.Status.ERROR)) {
            // 不可滑動
            layoutRead.getCompatSeekBar().setEnabled(false);
        } else {
            // 可以滑動
            layoutRead.getCompatSeekBar().setEnabled(true);
        }
    }

    /**
     * Applies the chosen background, updates the bars and redraws the page. It switches night mode
     * when moving onto or off index 6, the background onDayNightChanged uses for night.
     */
    @Override
    public void onBackgroundChanged(int index, BackgroundData data) {
        AppUtils.reportEvent("rd_set_click", "background", String.valueOf(index));
        applyBackground(data);
        applyStatusBarColor();
        if (pageLoader != null) {
            pageLoader.redraw();
        }
        // Night mode is changed only when it differs from the choice. For example, picking 6 in
        // day mode turns night on, and picking 2 while in night turns it off.
        if ((index == 6) && !AppPrefs.isNight()) {
            AppPrefs.setNight(true);
            applyNightMode();
        } else if ((index != 6) && AppPrefs.isNight()) {
            AppPrefs.setNight(false);
            applyNightMode();
        }
        layoutRead.refreshNightMode();
        bannerReplacer.setTextColor(settings.fontColor);
    }

    /**
     * Reloads the background settings, then paints the container behind the page and the page view
     * itself from the same data.
     */
    public final void applyBackground(BackgroundData data) {
        settings.loadBackground();
        if (data.isBitmap) {
            pageBackground.setBackgroundResource(data.resource);
        } else {
            pageBackground.setBackgroundColor(data.resource);
        }
        contentPage.setBackground(settings.getDrawable(this, data.isBitmap, data.resource));
    }

    /**
     * Hides the menus, applies night mode, and switches the saved background to index 6 for night
     * or 0 for day. The loader redraws if one exists.
     */
    @Override
    public void onDayNightChanged(boolean isNight) {
        hideMenus();
        applyNightMode();
        List<BackgroundData> backgroundDataList = layoutRead.getBackgroundDataList();
        if (isNight) {
            settings.setTvIndexDrawable(6);
            BackgroundData data = backgroundDataList.get(6);
            applyBackground(data);
        } else {
            settings.setTvIndexDrawable(0);
            BackgroundData data = backgroundDataList.get(0);
            applyBackground(data);
        }
        if (pageLoader != null) {
            pageLoader.redraw();
        }
    }

    /**
     * Adds a bookmark for the current page unless ChapterCache already has one with the same page
     * text. Either way a toast reports the result, and nothing happens without a book.
     */
    @Override
    public void onAddMark() {
        AppUtils.reportEvent("rd_dh_more_click", "para", "add_shuqian");
        hideMenus();
        hideMenus();
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            int msgRes;
            if (ChapterCache.hasBookmark(pageLoader.getPageText())) {
                msgRes = R.string.add_already;
            } else {
                // The bookmark stores the chapter and page indexes used by onBookmarkClick, plus
                // the page text used for the duplicate check.
                Bookmark bookmark = new Bookmark();
                bookmark.setBookTitle(book.bookName);
                bookmark.setChapterIndex(book.getCurrChar());
                bookmark.setPageIndex(book.getCurrPage());
                bookmark.setChapterName(book.getCurrChaName());
                bookmark.setBookContent(pageLoader.getPageText());
                ((BookCachePresenter) presenter).saveBookmark(bookmark);
                msgRes = R.string.save_before;
            }
            AppUtils.showToastRes(msgRes);
        }
    }

    @Override
    public void onCache() {
        AppUtils.reportEvent("rd_dh_more_click", "para", "down");
        hideMenus();
        // download book
        SplashState.getInstance().showInterstitial(this, "admob_insert_down_show");
        AppUtils.reportEventKey("rd_down_show");
        List<RealChapter> chapters = ((BookCachePresenter) presenter).chapters;
        // end - 1 is the last chapter index handed to CacheAllListener. For example, 80 chapters
        // give 79, and no chapters give -1.
        int end = (chapters == null) ? 0 : chapters.size();
        final ConformDialog conformDialog = new ConformDialog(this);
        conformDialog.showTitle(R.string.cache_chas);
        conformDialog.tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        conformDialog.tvDesc.setText(R.string.areyou_sure_cacheall);
        conformDialog.setListener(new CacheAllListener(this, end - 1));
        conformDialog.show();
    }

    /**
     * When the speech model file exists, this starts listening from the current page's text.
     * Otherwise it offers a download dialog whose download leads back here through
     * downloadResources.
     */
    @Override
    public void onListenClick() {
        // The model path comes from TtsResPaths for the LISTEN_DEF voice. Only the file's
        // existence decides which branch runs.
        TtsResPaths paths = new TtsResPaths("LISTEN_DEF");
        File model = new File(paths.speechModelFile);
        if (model.exists()) {
            listenLoading.setVisibility(View.VISIBLE);
            layoutRead.resetListen();
            hideMenus();
            layoutRead.selectNoTimer();
            pageLoader.prepareListen();
            // TtsPlayer.text is set before startListen. onPageChanged compares new page text with
            // it to decide whether to restart.
            TtsPlayer.text = pageLoader.getPageText();
            SplashState.getInstance().showInterstitial(this, "admob_insert_ts_show");
            ListenService.startListen(this, ((BookCachePresenter) presenter).book);
        } else {
            AppUtils.reportEventKey("rd_ts_pop_show");
            DownloadDialog dialog = new DownloadDialog(this);
            DownloadDialog.DownloadListener listener = new ReaderActionHandler(this);
            dialog.downloadButton.setOnClickListener(v -> DownloadDialog.onStartClicked(listener, v));
            dialog.closeButton.setOnClickListener(v -> dialog.onDownloadClicked(listener, v));
            // The dialog is kept in tsDialog so the download callback can update its progress and
            // dismiss it.
            tsDialog = dialog;
            tsDialog.show();
        }
    }

    @Override
    public void onSoundMaleOne() {
        // Each voice button sends its own code and voice name to ListenService, with no local
        // state change.
        ListenService.sendListenUpdate(this, 2, "LISTEN_TWO_ADV");
    }

    @Override
    public void onSoundMaleTwo() {
        ListenService.sendListenUpdate(this, 0, "LISTEN_TWO_NOR");
    }

    @Override
    public void onSoundFemaleOne() {
        ListenService.sendListenUpdate(this, 1, "LISTEN_ONE_NOR");
    }

    @Override
    public void onSoundFemaleTwo() {
        ListenService.sendListenUpdate(this, 3, "LISTEN_ONE_ADV");
    }

    @Override
    public void onPlayChanged(boolean playing) {
        ListenService.sendPause(this, playing);
    }

    @Override
    public void onSpeedChanged(int speedlevel) {
        // Speed changes go to the service only while speaking.
        if (TtsPlayer.isSpeaking) {
            ListenService.sendSpeed(this, speedlevel);
        }
    }

    @Override
    public void onTurnStyleChanged() {
        if (pageLoader != null) {
            BaseAnimation.Mode mode = BaseAnimation.Mode.getPageMode(settings.turnPageStyle);
            AppUtils.reportEvent("rd_set_click", "xiaoguo", mode.toString());
            PageLoader loader = pageLoader;
            loader.pageMode = mode;
            loader.pageView.setPageMode(loader.pageMode, loader.displayWidth, loader.displayHeight);
            loader.openPage(loader.curChapterPos, loader.pageIndex);
        }
    }

    @Override
    public void onTimeNone() {
        // -1 clears the timer. The other options send milliseconds; for example, 15 * 60 * 1000 is
        // 900,000.
        ListenService.sendChooseTime(this, -1L);
    }

    @Override
    public void onTimeFifteen() {
        ListenService.sendChooseTime(this, 15 * 60 * 1000L);
    }

    @Override
    public void onTimeThirty() {
        ListenService.sendChooseTime(this, 30 * 60 * 1000L);
    }

    @Override
    public void onTimeSixty() {
        ListenService.sendChooseTime(this, 60 * 60 * 1000L);
    }

    /**
     * Moves back one chapter by hand on the loader's three-chapter buffer, then clears readFlag so
     * the landing page is not counted. At chapter 0 only the flag and the title change.
     */
    @Override
    public void onPreviousPage() {
        if (((BookCachePresenter) presenter).book != null) {
            AppUtils.reportEvent("rd_dh_click", "para", "pre_zhang");
            PageLoader loader = pageLoader;
            int chapter = loader.curChapterPos;
            if (chapter > 0) {
                loader.curChapterPos = chapter - 1;
                loader.pageIndex = 0;
                // 缓存的三个章节依次后移
                Collections.swap(loader.chapterBuffer, 2, 1);
                Collections.swap(loader.chapterBuffer, 1, 0);
                loader.prevChapter().layout = null;
                loader.loadPrevChapter();
                loader.notifyChapterChanged();
                loader.goToPage(loader.pageIndex);
                loader.setDirection(BaseAnimation.Direction.NONE);
            }
            readFlag = false;
            layoutRead.setChapterTitle(((BookCachePresenter) presenter).book.getCurrChaName());
        }
    }

    @Override
    public void onNextPage() {
        if (((BookCachePresenter) presenter).book != null) {
            AppUtils.reportEvent("rd_dh_click", "para", "next_zhang");
            // Moves forward through the loader's own nextChapter and clears readFlag so the
            // landing page is not counted.
            pageLoader.nextChapter();
            readFlag = false;
            layoutRead.setChapterTitle(((BookCachePresenter) presenter).book.getCurrChaName());
        }
    }

    @Override
    public void onReport() {
        AppUtils.reportEvent("rd_dh_more_click", "para", "feedback");
        hideMenus();
        SelfBook book = ((BookCachePresenter) presenter).book;
        if (book != null) {
            ReportDialog reportDialog = new ReportDialog(this);
            // The report dialog is given the book id and the current chapter index as a string.
            reportDialog.prepare(book._id, String.valueOf(book.getCurrChar()), this);
            reportDialog.show();
        }
    }

    /**
     * The book is stored in BookIntentWrapper under a key made from the current time, and the
     * intent carries only that key under BOOKKEY.
     */
    public static void start(Activity activity, SelfBook book) {
        final String bookKey = "BOOK_KEY" + System.currentTimeMillis();
        Intent intent = new Intent(activity, BookContentActivity.class);
        intent.putExtra("BOOKKEY", bookKey);
        BookIntentWrapper.getIntentWrapper().putExtras(bookKey, book);
        activity.startActivity(intent);
        AppUtils.addRecentBook(book);
    }

    /**
     * Only acts while settings.showStatusBar is set. Time ticks refresh the page clock, battery
     * changes pass the level to the loader, and volume changes sync the listen menu's volume.
     */
    public class TimeBatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (settings.showStatusBar) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    if (pageLoader != null) {
                        pageLoader.refreshTime();
                    }
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // A missing level extra is read as 0.
                    int level = intent.getIntExtra("level", 0);
                    if (pageLoader != null) {
                        pageLoader.checkBattery(level);
                    }
                } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    layoutRead.syncListenVolume();
                }
            }
        }
    }

    /**
     * Turns the service's listen broadcasts into page turns, page highlighting, menu state and
     * event reports.
     */
    public class ListenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "action.LISTEN_FINISH":
                    // A chapter still loading has no pages yet, so there is nothing to turn to.
                    if ((pageLoader != null) && (pageLoader.currentChapter().layout != null)) {
                        //下一页走起
                        if (pageLoader.pageIndex < (pageLoader.currentChapter().layout.pageCount() - 1)) {
                            int pageTo = pageLoader.pageIndex + 1;
                            if (pageLoader.loaded) {
                                pageLoader.goToPage(pageTo);
                            }
                        } else {
                            pageLoader.nextChapter();
                        }
                    }
                    break;

                case "action.LISTEN_FAILED":
                    // With a presenter, book and pageLoader are read without null checks.
                    if (presenter != null) {
                        SelfBook book = ((BookCachePresenter) presenter).book;
                        AppUtils.reportEvent("rd_ts_fail", "err", intent.getStringExtra("KEY_MSG_ERROR"), "xsid", book._id + "_" + pageLoader.pageIndex);
                    }
                    break;

                case "action.REFRESH_NOTIFI":
                    boolean playing = intent.getBooleanExtra("KEY_PAUSE", false);
                    if (layoutRead != null) {
                        layoutRead.setListenPlaying(playing);
                    }
                    break;

                case "action.CHANGE_GRAPH":
                    if ((pageLoader != null) && (pageLoader.currentChapter().layout != null)) {
                        int add = intent.getIntExtra("KEY_GRAPH_READ", 0);
                        // The service sends how far it has read past the page's charIndex. For
                        // example, charIndex 1200 plus 80 gives character 1280, which is mapped to
                        // its page.
                        int spokenChar = pageLoader.charIndex + add;
                        int pageForChar = pageLoader.currentChapter().layout.pageForChar(spokenChar);
                        // Offsets are reset and the view is redrawn only when the spoken character
                        // has moved to another page.
                        if (pageLoader.graphPage != pageForChar) {
                            pageLoader.graphPage = pageForChar;
                            pageLoader.pageView.setOffset(0);
                            pageLoader.pageView.invalidate();
                            pageLoader.pageView.setOffset(-1);
                            pageLoader.pageView.setOffset(1);
                            pageLoader.pageView.invalidate();
                        }
                    }
                    break;

                case "action.LOADING_END":
                    listenLoading.setVisibility(View.GONE);
                    break;

                case "action.TIMER_REFRESH":
                    if (layoutRead != null) {
                        String holeTime = intent.getStringExtra("KEY_HOLE_TIME");
                        long time = intent.getLongExtra("KEY_CURR_TIME", 0L);
                        layoutRead.showListenTimer(holeTime, time);
                    }
                    break;

                case "action.BOTTOM_SCALEOUT":
                    hideLayoutRead(BookContentActivity.this);
                    break;

                case "action.PAUSE_STAT_REFRESH":
                    if (layoutRead != null) {
                        layoutRead.setListenPlaying(!TtsPlayer.isSpeaking);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Serves the two drawer pages from one fixed list of views. Each view is added when
     * instantiated and removed when destroyed, and the view itself is the page key.
     */
    public class TabPagerAdapter extends PagerAdapter {

        public List<View> views;

        public TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the view it added.
            return (view == object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // drawerTitles must hold at least as many entries as there are views, or this throws.
            return drawerTitles.get(position);
        }
    }

    /**
     * Time ticks reach only registered receivers. The battery-change broadcast is sticky, so its
     * latest value is delivered as soon as registration happens.
     */
    public void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Nulling the field lets onResume register a new receiver and keeps onPause and onDestroy from
     * unregistering twice.
     */
    public void unregisterTimeReceiver() {
        unregisterReceiver(timeReceiver);
        timeReceiver = null;
    }

    /**
     * Requests a banner ad into the ad view, which is stretched to 1.13 times its width. A loaded
     * ad makes the view visible, and load results and clicks are reported.
     */
    public final void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.setScaleX(1.13f);
        ad.loadAd(adRequest);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppUtils.reportEvent("admob_banner_jiazai", "admob_id", getString(R.string.banneradmob), "jieguo", "done");
                ad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AppUtils.reportEvent("admob_banner_jiazai", "admob_id", getString(R.string.banneradmob), "jieguo", "err" + error.getMessage());
                String message = "banner loading failed " + error.getMessage();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                super.onAdClicked();
                AppUtils.reportEvent("admob_banner_click", "admob_id", getString(R.string.banneradmob));
                SplashState.getInstance().recordAdClick();
            }
        });
    }

    /**
     * Slides the bottom menu out for a given activity. ListenStateReceiver uses it for the
     * BOTTOM_SCALEOUT broadcast.
     */
    public static void hideLayoutRead(BookContentActivity activty) {
        activty.layoutRead.startAnimation(activty.menuBottomGo);
    }

    public static void hideMenusOf(BookContentActivity bookContentActivty) {
        bookContentActivty.hideMenus();
    }

    /**
     * Gives callers outside this class access to the activity's presenter.
     */
    public static Presenter presenterOf(BookContentActivity activity) {
        return activity.presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
