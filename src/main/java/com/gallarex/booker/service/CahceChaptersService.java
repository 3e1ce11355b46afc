/*
 * Runs a foreground service that caches book chapters, one book at a time. Callers use addDownload
 * and cancelDownload, which send add or delete intents that onStartCommand turns into enqueue
 * calls or task stops; a list intent replies with a broadcast of the books in progress. Tasks are
 * kept in taskMap by id and run on a single-thread executor wrapped as an RxJava scheduler, while
 * progress passed to updateProgress reaches the notification at most once per second. When a task
 * finishes or fails its entry is removed, a delete broadcast goes out and startNextTask runs a
 * second later, stopping the service once no task is left.
 */
package com.gallarex.booker.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.activity.BookCacheActivity;
import com.gallarex.booker.data.book.ChapterCacheS;
import com.gallarex.booker.data.down.ItemCache;

import app.helper.AppUtils;

import app.service.cache.ChapterCacheTask;
import app.service.cache.CacheTask;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务
 */
public class CahceChaptersService extends Service {

    /**
     * Set true in onCreate and false in onDestroy; cancelDownload checks it so it never starts the
     * service just to cancel, and throttledProgress ignores updates once it is false.
     */
    public static boolean running;

    /**
     * Every startForeground call reuses this id, so each progress update replaces the same
     * notification instead of adding another.
     */
    private final static int NOTI_ID = 100001;

    /**
     * ACTION_CACHE_DELETE is also the action of the broadcast sent when a task finishes or fails,
     * and ACTION_CACHE_LIST is reused as the action of the list reply.
     */
    private final static String ACTION_CACHE_ADD = "action.ADD_ACTION";
    private final static String ACTION_CACHE_DELETE = "action.DELETE_ACTION";
    private final static String ACTION_CACHE_LIST = "action.CACHE_LIST_ACTION";

    private static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLAOD_URL";
    private static final String EXTRA_DOWNLOAD_BOOK = "EXTRA_DOWNLOA_DBOOK";

    /**
     * Key under which the list reply carries an ArrayList of ItemCache.
     */
    public static final String EXTRA_DOWNLOAD_BOOKS = "EXTRA_DOWNLOAD_BOOKS";

    /**
     * Broadcast by notifyEndAndStop just before the service stops itself.
     */
    public static final String ACTION_CACHE_END = "action.END_ACTION";
    /**
     * Replaced by each updateNotification call; the Glide callback sets the cover bitmap on
     * whatever this field holds at that moment.
     */
    public RemoteViews notificationViews;

    /**
     * Tasks keyed by their id; onFinished and onFailed remove entries by taskId, and the map's
     * size decides whether startNextTask stops the service.
     */
    public final SparseArray<CacheTask> taskMap = new SparseArray<>();
    public Scheduler bookLoader;
    /**
     * Raised before each new task is built, so the first id is 1 and each enqueue gets a larger id
     * than the one before.
     */
    public int taskSeq = 0;
    public ExecutorService executor;
    /**
     * Wall-clock time of the last update that throttledProgress let through.
     */
    public long lastProgressTime;

    public NotificationDownloadReceiver downloadReceiver;

    /**
     * Bound to the main looper; used to delay startNextTask by one second after a task ends.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public RemoteViews buildNotificationViews(String title, String desc) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notifi_cache);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.tvDialogDesc, desc);
        return views;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // 创建前台通知
        Notification notification = new NotificationCompat.Builder(this, "CACHE_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setOngoing(false)
                .setContentTitle(getString(R.string.cache_books))
                .setContentText(getString(R.string.cache_desc))
                .build();
        startForeground(NOTI_ID, notification);

        // A single thread means work scheduled on bookLoader runs one job at a time, in submit
        // order.
        executor = Executors.newFixedThreadPool(1);
        bookLoader = Schedulers.from(executor);

        if (downloadReceiver == null) {
            downloadReceiver = new NotificationDownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.CANCEL_ACTION");
            registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        for (int index = taskMap.size() - 1; index >= 0; index--) {
            ChapterCacheTask task = (ChapterCacheTask) taskMap.valueAt(index);
            task.stop();
        }
        running = false;
        executor.shutdown();
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing; an intent without an action broadcasts the end and stops the
        // service; the method then returns the default Service restart mode.
        if (null != intent) {
            String action = intent.getAction();
            if (action == null) {
                notifyEndAndStop();
            } else {
                switch (intent.getAction()) {
                    case ACTION_CACHE_ADD:
                        ItemCache dbBook = intent.getParcelableExtra(EXTRA_DOWNLOAD_BOOK);
                        if (dbBook != null) {
                            enqueue(dbBook);
                        }
                        break;
                    case ACTION_CACHE_DELETE: {
                        String downUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                        if (null != downUrl) {
                            // Scans from the last index for the first task whose book id equals
                            // the given string and stops it; with no match every task is left
                            // running.
                            int index = 0;
                            ChapterCacheTask task = null;
                            for (index = taskMap.size() - 1; index >= 0; index--) {
                                ChapterCacheTask t = (ChapterCacheTask) taskMap.valueAt(index);
                                if (null != t.cache && TextUtils.equals(downUrl, t.cache.getBookId())) {
                                    task = t;
                                    break;
                                }
                            }
                            if (task != null) {
                                task.stop();
                            }
                        }
                        break;
                    }
                    case ACTION_CACHE_LIST:
                        // Collects the book of each task that has one, last index first; when the
                        // list is empty no broadcast is sent, so a listener hears nothing if no
                        // task exists.
                        ArrayList<ItemCache> list = new ArrayList<>();
                        for (int index = taskMap.size() - 1; index >= 0; index--) {
                            ChapterCacheTask task = (ChapterCacheTask) taskMap.valueAt(index);
                            if (task.cache != null) {
                                list.add(task.cache);
                            }
                        }
                        if (!list.isEmpty()) {
                            Intent ready = new Intent(ACTION_CACHE_LIST);
                            ready.putParcelableArrayListExtra(EXTRA_DOWNLOAD_BOOKS, list);
                            sendBroadcast(ready);
                        }
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Duplicate detection relies on ItemCache.equals; the method is synchronized like enqueue, so
     * the check and the creation of the new task run under one lock.
     */
    public final synchronized boolean hasTask(ItemCache dbBook) {
        int index = 0;
        for (index = taskMap.size() - 1; index >= 0; index--) {
            ChapterCacheTask task = (ChapterCacheTask) taskMap.valueAt(index);
            if (task.cache.equals(dbBook)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early for a book already held by a task; otherwise builds a ChapterCacheTask with
     * the next sequence id, whose anonymous subclass hands it this service and its own cache and
     * defines what happens when it ends.
     */
    public final synchronized void enqueue(ItemCache dbBook) {
        if (hasTask(dbBook)) {
            // 已有则不重复
            return;
        }
        taskSeq++;

        new ChapterCacheTask(taskSeq, dbBook) {
            @Override
            protected CahceChaptersService getService() {
                return CahceChaptersService.this;
            }

            @Override
            protected ItemCache getNotifyCache() {
                return cache;
            }

            @Override
            public void onFinished(ItemCache cache) {
                // Removes this task only if it is still in the map, then tells listeners and
                // schedules the next task one second later on the main thread.
                if (taskMap.indexOfValue(this) >= 0) {
                    taskMap.remove(taskId);
                }
                sendTaskBroadcast(ACTION_CACHE_DELETE, cache);
                mainHandler.postDelayed(CahceChaptersService.this::startNextTask, 1000);
            }

            @Override
            public void onFailed(ItemCache cache) {
                if (taskMap.indexOfValue(this) >= 0) {
                    taskMap.remove(taskId);
                }
                // Unlike onFinished, a failure also shows a toast with the book name formatted
                // into the downfailed string.
                AppUtils.showToastText(String.format(Locale.getDefault(), JiSuApplication.getStringById(R.string.downfailed), cache.getName()));
                sendTaskBroadcast(ACTION_CACHE_DELETE, cache);
                mainHandler.postDelayed(CahceChaptersService.this::startNextTask, 1000);
            }
        };
    }

    public void startNextTask() {
        // With no tasks left the service ends; otherwise, only if no task is running, it starts
        // the first non-running task in ascending key order. For example, with idle tasks 3 and 5,
        // task 3 starts and task 5 waits for a later call.
        if (taskMap.size() == 0) {
            notifyEndAndStop();
        } else if (isIdle()) {
            for (int index = 0; index < taskMap.size(); index++) {
                ChapterCacheTask nextTask = (ChapterCacheTask) taskMap.valueAt(index);
                if (!nextTask.isRunning()) {
                    nextTask.start(bookLoader);
                    break;
                }
            }
        }
    }

    /**
     * Static entry points that forward to the matching instance methods for code holding a service
     * reference.
     */
    public static void updateProgress(CahceChaptersService service, ChapterCacheS script, ItemCache dbBook) {
        service.throttledProgress(script, dbBook);
    }

    public static void broadcastTask(CahceChaptersService service, String action, ItemCache cache) {
        service.sendTaskBroadcast(action, cache);
    }

    public static boolean isIdleState(CahceChaptersService service) {
        return service.isIdle();
    }

    public final boolean isIdle() {
        // Counts tasks whose isRunning field is set; the service is idle only when that count is
        // zero.
        int runningTaskCount = 0;
        for (int index = taskMap.size() - 1; index >= 0; index--) {
            ChapterCacheTask task = (ChapterCacheTask) taskMap.valueAt(index);
            if (task.isRunning) {
                runningTaskCount++;
            }
        }
        return runningTaskCount < 1;
    }

    public static void addDownload(Context context, ItemCache dbBook) {
        // A null context or book does nothing; otherwise records an analytics event key and starts
        // the service with the add action, which creates the service first if it is not running.
        if (null == context || dbBook == null) {
            return;
        }
        AppUtils.reportEventKey("notibar_down_show");
        Intent intent = new Intent(context, CahceChaptersService.class);
        intent.setAction(ACTION_CACHE_ADD);
        intent.putExtra(EXTRA_DOWNLOAD_BOOK, dbBook);
        context.startService(intent);
    }

    public static void cancelDownload(Context context, String sourceUrl) {
        // A null id is ignored, and while running is false nothing is sent, so this never starts
        // the service.
        if (null == sourceUrl) {
            return;
        }
        if (running) {
            Intent intent = new Intent(context, CahceChaptersService.class);
            intent.setAction(ACTION_CACHE_DELETE);
            intent.putExtra(EXTRA_DOWNLOAD_URL, sourceUrl);
            context.startService(intent);
        }
    }

    /**
     * Registered in onCreate for the cancel action; only a TAG_BUTTON extra equal to 101 stops the
     * service, and any other value, or a missing extra read as 0, is ignored.
     */
    public class NotificationDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.CANCEL_ACTION")) {
                switch (intent.getIntExtra("TAG_BUTTON", 0)) {
                    case 101:
                        notifyEndAndStop();
                        break;
                    default:
                }
            }
        }
    }

    //发送缓存的任务
    public final void sendTaskBroadcast(String action, ItemCache cache) {
        // The book travels under EXTRA_DOWNLOAD_BOOK so receivers can tell which task the
        // broadcast concerns.
        Intent reasonIntent = new Intent(action);
        reasonIntent.putExtra(EXTRA_DOWNLOAD_BOOK, cache);
        sendBroadcast(reasonIntent);
    }

    //通知下载完毕停止下载
    public final void notifyEndAndStop() {
        // The end broadcast goes out before stopSelf, so listeners hear of it before onDestroy
        // tears the service down.
        Intent reasonIntent = new Intent(ACTION_CACHE_END);
        sendBroadcast(reasonIntent);
        stopSelf();
    }

    public final synchronized void throttledProgress(ChapterCacheS script, ItemCache cache) {
        // Drops updates once the service is stopping, and any that arrive within 1000 ms of the
        // last accepted one; e.g. accepted at 5000 ms, a call at 5600 is dropped and one at 6000
        // passes because 6000 − 5000 is not below 1000. Dropped updates are never replayed, so the
        // notification can lag the latest count.
        if (!running) {
            return;
        }
        //防止更新频率太快
        if (System.currentTimeMillis() - lastProgressTime < 1000) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();

        updateNotification(script, cache);
    }

    public final synchronized void updateNotification(ChapterCacheS script, ItemCache cache) {
        // A null script or cache leaves the notification as it is.
        if (script == null || cache == null) {
            return;
        }
        String bookName = script.getBookName();
        // Tapping opens BookCacheActivity with key_notification set; FLAG_UPDATE_CURRENT makes a
        // PendingIntent already held under request code 0 take this intent's extras.
        Intent intent = new Intent(this, BookCacheActivity.class);
        intent.putExtra("key_notification", true);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Success count over total, e.g. getSuccSize 3 and getTotal 10 give "3/10", formatted into
        // the cache_ing string; a null book name shows as two spaces.
        String total = cache.getSuccSize() + "/" + cache.getTotal();
        notificationViews =
                buildNotificationViews(
                        (bookName == null ? "  " : bookName),
                        String.format(getString(R.string.cache_ing), total));

        // Sound and vibration are turned off so the repeated progress updates stay silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CACHE_CHANNEL")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null)
                .setVibrate(null)
                .setContent(notificationViews)
                .setContentIntent(pendingIntent);

        // The notification is rebuilt and re-posted from onResourceReady once the cover bitmap
        // arrives, or from onLoadFailed without it when the book has no cover or it fails to load.
        Glide.with(this)
                .asBitmap()
                .transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dp2px(4))
                )
                .placeholder(R.mipmap.ic_bookdefault)
                .load(cache.getCover())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap arrives center-cropped with 4 dp rounded corners and is set
                        // on the RemoteViews before build(), so the posted notification includes
                        // the cover.
                        notificationViews.setImageViewBitmap(R.id.iv_notifi_cover, bitmap);
                        Notification notification = builder.build();
                        startForeground(NOTI_ID, notification);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        startForeground(NOTI_ID, builder.build());
                    }
                });
    }
}
