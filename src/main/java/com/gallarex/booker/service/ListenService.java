/*
 * Runs as a started Android service (binding returns null) that reads a SelfBook aloud through a
 * TtsPlayer while showing a foreground notification with a pause/play button. Callers use the
 * static helpers to send intents, and onStartCommand dispatches each action to player setup,
 * pause, speed, voice, sleep timer or shutdown. State is split between instance fields and static
 * TtsPlayer fields such as speed, speaker, isSpeaking and isSynthesizing. The begin command must
 * run first, since pausing, voice changes and resizing need the player it creates. An optional
 * sleep timer counts unpaused listening time on the main thread and stops playback and the service
 * when it reaches the chosen duration, while changes are reported to other components by
 * broadcasts.
 */
package com.gallarex.booker.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.beans.SelfBook;

import app.helper.AppUtils;
import app.listen.tts.TtsPlayer;
import app.reader.prefs.ReadSettings;
import app.service.ListenServiceController;
import app.util.AsyncUtils;
import app.util.TimeFormatter;

import java.util.Timer;
import java.util.TimerTask;

public class ListenService extends Service {

    /**
     * Extra keys and intent actions; the ACTION_ constants below arrive through onStartCommand,
     * except ACTION_PAUSE_NOTIFI, which is a broadcast caught by NotificationBtnReceiver.
     */
    private static final String KEY_NAME_LISTEN = "KEY_NAME_LISTEN";
    private static final String KEY_TYPE_LISTEN = "KEY_TYPE_LISTEN";
    private static final String KEY_PAUSE = "KEY_PAUSE";
    private static final String KEY_SELF_BOOK = "KEY_SELF_BOOK";
    private static final String KEY_CHOOSE_TIME = "KEY_CHOOSE_TIME";
    private static final String KEY_GRAPH_READ = "KEY_GRAPH_READ";
    private static final String KEY_HOLE_TIME = "KEY_HOLE_TIME";
    private static final String KEY_CURR_TIME = "KEY_CURR_TIME";
    public static final String KEY_MSG_ERROR = "KEY_MSG_ERROR";
    private final static String ACTION_EXIT_LISTEN = "action.EXIT_LISTEN";
    private final static String ACTION_PAUSE_LISTEN = "action.PAUSE_LISTEN";
    private final static String ACTION_BEGIN_LISTEN = "action.BEGIN_LISTEN";
    private final static String ACTION_UPDATE_LISTEN = "action.UPDATE_LISTEN";
    private final static String ACTION_UPDATE_LISTEN_TIME = "action.UPDATE_LISTEN_TIME";
    private final static String ACTION_UPDATE_LISTEN_SPEED = "action.UPDATE_LISTEN_SPEED";
    private final static String ACTION_RESIZE = "action.RESIZE";
    private final static String ACTION_BEGIN_LISTEN_ONCE = "action.BEGIN_LISTEN_ONCE";
    private final static String KEY_SPEED_CHOOSE = "KEY_SPEED_CHOOSE";

    public RemoteViews mRemoteViews;
    public NotificationBtnReceiver mReceiver;

    /**
     * Milliseconds of unpaused listening counted by the sleep timer, reset to 0 by each startTimer
     * call.
     */
    public int mHoldTime;
    public Timer mTimer;
    public TimerTask mTimerTask;
    /**
     * Sleep timer length in milliseconds; -1 means no timer, and then formatHoldTime yields an
     * empty string.
     */
    public Long mChooseTime = -1L;
    public TtsPlayer player;
    /**
     * Drives the notification button icon; set by setPause, by the receiver toggle, and after
     * speed or voice updates from TtsPlayer.isSpeaking.
     */
    public boolean isPause;
    public SelfBook selfBook;
    public ReadSettings readSettings = ReadSettings.getInstance();
    public AudioManager mAudioManager;

    public static final String ACTION_PAUSE_NOTIFI = "action.PAUSE_NOTIFI";

    public static final String TAG_BUTTON = "TAG_BUTTON";

    @NonNull
    public RemoteViews createNotificationViews(String mTitle, String time) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notifi_listen);
        remoteViews.setTextViewText(R.id.tv_voice_notifi_title, mTitle);
        remoteViews.setTextViewText(R.id.tv_voice_time, time);
        return remoteViews;
    }

    /**
     * The speed is static, so it is stored even without a player; with one, synthesis is stopped
     * and resumed so speech continues after the new value is set.
     */
    public void setSpeed(int speed) {
        TtsPlayer.speed = speed;
        if (player != null) {
            player.synthesizer.stop();
            TtsPlayer.isSynthesizing = false;
            player.resume();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes foreground at once with a plain notification; updateNotification later
        // replaces it by reusing id 10002.
        startForeground(10002, new NotificationCompat.Builder(this, "LISTEN_CHANNEL").setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setOngoing(false).setContentTitle(getString(R.string.listen)).setContentText(getString(R.string.listen)).build());
        // The button receiver is registered once per instance and unregistered in onDestroy.
        if (mReceiver == null) {
            mReceiver = new NotificationBtnReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PAUSE_NOTIFI);
            registerReceiver(mReceiver, intentFilter);
        }
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // This action is checked before the null-action test and only asks an existing player to
        // speak again.
        if (ACTION_BEGIN_LISTEN_ONCE.equals(action)) {
            if (player != null) {
                player.speak();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        // Any intent without an action stops the service.
        if (action == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_UPDATE_LISTEN_TIME.equals(action)) {
            setChooseTime(intent.getLongExtra(KEY_CHOOSE_TIME, -1L));
            return super.onStartCommand(intent, flags, startId);
        }
        // Unlike sendChooseTime with -1, which only clears the timer, this reset also stops
        // playback and the service.
        if ("action.EXIT_TIME_RESET".equals(action)) {
            setChooseTime(-1L);
            releasePlayer();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_PAUSE_LISTEN.equals(action)) {
            setPause(intent.getBooleanExtra(KEY_PAUSE, false));
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_EXIT_LISTEN.equals(action)) {
            releasePlayer();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_BEGIN_LISTEN.equals(action)) {
            // Without a book in the extras the begin command does nothing.
            SelfBook book = intent.getParcelableExtra(KEY_SELF_BOOK);
            if (book != null) {
                this.selfBook = book;
                updateNotification(book);
                readSettings.setTouchToChange(false);
                player = new TtsPlayer(this);
                player.callback = new ListenServiceController(this);
                // Speech is scheduled only when voice resources are ready or the network is up;
                // otherwise only the voice key flag is set and nothing plays.
                boolean canStart = player.resourcesReady() || AppUtils.isNetworkConnected();
                if (canStart) {
                    mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                    if (mAudioManager != null) {
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取设备最大音量
                        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        String volumeInfo = "max " + maxVolume + " current " + currentVolume + " percent " + ((float) currentVolume / maxVolume);
                        float voicePercent = (float) currentVolume / maxVolume;
                        // The ratio is current over max volume, so 2 of 15 gives about 0.13 and
                        // shows the low-volume toast.
                        if (voicePercent < 0.2f) {
                            AppUtils.showToastText(getString(R.string.voice_low));
                        }
                    }
                    // The player is checked again inside the delayed task because an exit command
                    // may release it during the 3000 ms wait.
                    Runnable mFixedDelayRunnable = () -> {
                        sendBroadcast(new Intent("action.LOADING_END"));
                        if (player != null) {
                            player.speak();
                        }
                    };
                    AsyncUtils.mainHandler.postDelayed(mFixedDelayRunnable, 3000);
                } else {
                    readSettings.setVoiceKeyTurn(true);
                }
            }
            return super.onStartCommand(intent, flags, startId);
        }
        // Resizing resets the player's character count; with no player there is nothing to resize
        // and the service stops.
        if (action.equals(ACTION_RESIZE)) {
            if (player != null) {
                player.charCount = 0;
                return super.onStartCommand(intent, flags, startId);
            }
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Speed and voice updates fall through to the shared refresh below; any other action
        // returns here unchanged.
        if (ACTION_UPDATE_LISTEN_SPEED.equals(action)) {
            int speed = intent.getIntExtra(KEY_SPEED_CHOOSE, TtsPlayer.speed);
            setSpeed(speed);
        } else if (action.equals(ACTION_UPDATE_LISTEN)) {
            // The speaker defaults to 2 when the extra is missing.
            int speaker = intent.getIntExtra(KEY_NAME_LISTEN, 2);
            String type = intent.getStringExtra(KEY_TYPE_LISTEN);
            setListenTarget(speaker, type);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
        sendBroadcast(new Intent("action.PAUSE_STAT_REFRESH"));
        // After these updates the pause state is taken from whether the player reports speaking.
        isPause = !TtsPlayer.isSpeaking;
        updateNotification(selfBook);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void notifyListenFailed(String msg) {
        Intent intent = new Intent("action.LISTEN_FAILED");
        intent.putExtra(KEY_MSG_ERROR, msg);
        sendBroadcast(intent);
    }

    public final void notifyBottomScaleOut() {
        sendBroadcast(new Intent("action.BOTTOM_SCALEOUT"));
    }

    public final void notifyListenFinish() {
        sendBroadcast(new Intent("action.LISTEN_FINISH"));
    }

    /**
     * KEY_HOLE_TIME carries the formatted remaining time and KEY_CURR_TIME the full chosen
     * duration, or -1 without a timer.
     */
    public final void notifyTimerRefresh() {
        Intent intent = new Intent("action.TIMER_REFRESH");
        String time = formatHoldTime();
        intent.putExtra(KEY_HOLE_TIME, time);
        intent.putExtra(KEY_CURR_TIME, mChooseTime);
        sendBroadcast(intent);
    }

    public final void sendGraphRead(int graph) {
        Intent intent = new Intent("action.CHANGE_GRAPH");
        intent.putExtra(KEY_GRAPH_READ, graph);
        sendBroadcast(intent);
    }

    /**
     * Does nothing without a player; otherwise it pauses or resumes the synthesizer, keeps the
     * static synthesizing flag in step, redraws the notification and broadcasts the new state.
     */
    public void setPause(boolean pause) {
        if (player == null) {
            return;
        }
        isPause = pause;
        if (isPause) {
            player.synthesizer.pause();
            TtsPlayer.isSynthesizing = false;
        } else {
            player.synthesizer.resume();
            TtsPlayer.isSynthesizing = true;
        }
        updateNotification(selfBook);
        Intent intent = new Intent("action.REFRESH_NOTIFI");
        intent.putExtra(KEY_PAUSE, isPause);
        sendBroadcast(intent);
    }

    public final synchronized void updateNotification(SelfBook book) {
        // Before a begin command sets selfBook, calls with it are ignored, so the notification
        // stays as created in onCreate.
        if (book == null) {
            return;
        }
        Intent intent = new Intent(this, BookContentActivity.class);
        intent.putExtra("key_notification", true);
        //          PendingIntent.FLAG_UPDATE_CURRENT 保持更新
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The whole notification is rebuilt on each call; the button shows the play icon while
        // paused and the pause icon while playing.
        mRemoteViews = createNotificationViews(book.bookName, formatHoldTime());
        mRemoteViews.setImageViewResource(R.id.pause, isPause ? R.mipmap.ic_notifi_play : R.mipmap.ic_notifi_pause);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "LISTEN_CHANNEL")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null)
                .setVibrate(null)
                .setContent(mRemoteViews)
                .setContentIntent(pendingIntent);
        Intent intentPause = new Intent(ACTION_PAUSE_NOTIFI);
        // The receiver only reacts when TAG_BUTTON carries this same value, 111.
        int REQUEST_CODE_PLAY = 111;
        intentPause.putExtra(TAG_BUTTON, REQUEST_CODE_PLAY);
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE_PLAY, intentPause, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置为开启事件
        mRemoteViews.setOnClickPendingIntent(R.id.pause, pausePendingIntent);
        // Calling startForeground again with the same id replaces the notification already shown.
        startForeground(10002, builder.build());
    }

    @Override public void onDestroy() {
        stopForeground(true);
        // The sleep timer ends with the service, so no tick reaches it after this.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mReceiver != null) {
            // The field is cleared so a second destroy path cannot unregister twice.
            unregisterReceiver(mReceiver);
            this.mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 点击按钮的广播接受者
     **/
    public class NotificationBtnReceiver extends BroadcastReceiver {

        /**
         * The state is flipped first and then applied through setPause, which also redraws and
         * broadcasts; setPause returns early without a player, but the flip still happens.
         */
        @Override public void onReceive(Context context, Intent intent) {
            String acion = intent.getAction();
            int key = intent.getIntExtra(TAG_BUTTON, 0);
            // 暂停或播放按钮响应
            if (acion.equals(ACTION_PAUSE_NOTIFI) && key == 111) {
                isPause = !isPause;
                setPause(isPause);
                updateNotification(selfBook);
            }
        }
    }

    /**
     * -1 cancels and drops the timer and redraws the notification without the time text; any other
     * value restarts the countdown from zero, e.g. 1800000 for a 30-minute timer.
     */
    public void setChooseTime(Long mChooseTime) {
        this.mChooseTime = mChooseTime;
        if (mChooseTime == -1L) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            updateNotification(selfBook);
        } else {
            startTimer(mChooseTime);
        }
    }

    /**
     * Remaining time is chosen minus held time, e.g. 1800000 - 60000 gives 1740000 ms to format.
     */
    public final String formatHoldTime() {
        if (mChooseTime == -1L) {
            return "";
        } else {
            return TimeFormatter.formatDuration(mChooseTime - mHoldTime);
        }
    }

    /**
     * The Timer thread fires every 1000 ms starting at once, and each tick is posted to the main
     * handler, so counting and notification updates run on the main thread.
     */
    public void startTimer(Long timePoint) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mTimer = new Timer();
        mHoldTime = 0;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Runnable mFixedDelayRunnable = () -> {
                    // Paused ticks are skipped, so paused time is not counted toward the limit.
                    if (isPause) {
                        return;
                    }
                    mHoldTime += 1000;
                    notifyTimerRefresh();
                    updateNotification(selfBook);
                    // With timePoint 3000, the ticks at 0, 1000 and 2000 ms raise the count to
                    // 1000, 2000 and 3000, so playback stops on the third unpaused tick.
                    if (mHoldTime >= timePoint) {
                        if (player != null) {
                            player.stopPlayback();
                            readSettings.setTouchToChange(true);
                        }
                        notifyBottomScaleOut();
                        mTimer.cancel();
                        stopSelf();
                    }
                };
                AsyncUtils.mainHandler.postDelayed(mFixedDelayRunnable, 0);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Restores touch-to-change, which the begin command turned off, stops playback and drops the
     * player so later commands see none.
     */
    public final void releasePlayer() {
        if (player != null) {
            readSettings.setTouchToChange(true);
            player.stopPlayback();
        }
        player = null;
    }

    /**
     * Does nothing without a player from an earlier begin command. The speaker is static, so it
     * also holds for later players.
     */
    public void setListenTarget(int speaker, String type) {
        if (player == null) {
            return;
        }
        // Synthesis stops before the speaker and voice type change, and the model is reloaded
        // before resume so speech continues with the new voice.
        player.stopSynthesis();
        TtsPlayer.speaker = speaker;
        player.resPaths.selectVoice(type);
        player.loadSpeechModel();
        player.resume();
    }

    /**
     * Like the helpers below that take a Context, this ignores a null context and sends an
     * explicit intent with startService, which creates the service if it is not running.
     */
    public static void resizeListen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_RESIZE);
        context.startService(intent);
    }

    public static void stopListen(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_EXIT_LISTEN);
        context.startService(intent);
    }

    /**
     * This helper and the two after it take the running service instance directly and only relay a
     * broadcast.
     */
    public static void finishListen(ListenService service) {
        service.notifyListenFinish();
    }

    public static void changeGraph(ListenService service, int graph) {
        service.sendGraphRead(graph);
    }

    public static void reportFailure(ListenService service, String msg) {
        service.notifyListenFailed(msg);
    }

    public static void resetExitTime(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction("action.EXIT_TIME_RESET");
        context.startService(intent);
    }

    public static void sendPause(Context context, boolean pause) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_PAUSE_LISTEN);
        intent.putExtra(KEY_PAUSE, pause);
        context.startService(intent);
    }

    public static void startListen(Context context, SelfBook selfBook) {
        if (context == null) {
            return;
        }
        // An analytics event is reported before the book is sent in the begin intent.
        AppUtils.reportEventKey("notibar_ts_show");
        Intent intent = new Intent(context, ListenService.class);
        intent.putExtra(KEY_SELF_BOOK, selfBook);
        intent.setAction(ACTION_BEGIN_LISTEN);
        context.startService(intent);
    }

    public static void sendListenUpdate(Context context, int voiceId, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_UPDATE_LISTEN);
        // voiceId becomes TtsPlayer.speaker and type selects the voice resources.
        intent.putExtra(KEY_NAME_LISTEN, voiceId);
        intent.putExtra(KEY_TYPE_LISTEN, type);
        context.startService(intent);
    }

    /**
     * duration is in milliseconds; sending -1 clears the sleep timer while playback goes on.
     */
    public static void sendChooseTime(Context context, long duration) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_UPDATE_LISTEN_TIME);
        intent.putExtra(KEY_CHOOSE_TIME, duration);
        context.startService(intent);
    }

    public static void sendSpeed(Context context, int speed) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_UPDATE_LISTEN_SPEED);
        intent.putExtra(KEY_SPEED_CHOOSE, speed);
        context.startService(intent);
    }

    /**
     * Only replays speech on a player created by an earlier begin command.
     */
    public static void startListenOnce(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenService.class);
        intent.setAction(ACTION_BEGIN_LISTEN_ONCE);
        context.startService(intent);
    }

}
