/*
 * A frame layout for a text-to-speech control panel with play/pause, exit, four voice choices,
 * four sleep-timer choices, a media-volume seek bar and a speed stepper. A tap reports an
 * analytics event through AppUtils, updates view state where there is any, and calls the matching
 * ListenCallback method, so setCallBack must run before the user can tap. The host pushes state
 * back through setPlaying, showTimer, selectTimer, resetTimerTexts and syncVolume. Speed starts
 * from TtsPlayer.speed and is held locally between 1 and 15.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fastread.jisuymy.R;

import app.helper.AppUtils;
import app.listen.tts.TtsPlayer;
import app.view.menu.seekbar.VolumeSeekListener;

public class LayoutListen extends FrameLayout {
    public AudioManager audioManager;
    public ListenCallback callback;

    /**
     * Shown in speedText, read from TtsPlayer.speed once during init and afterwards changed only
     * by the stepper buttons.
     */
    public int speed;

    public TextView pauseText;

    public TextView soundExitText;

    public TextView soundMaleOneText;
    public TextView soundFemaleOneText;
    public TextView soundMaleTwoText;

    public TextView soundFemaleTwoText;

    public TextView timeNoText;
    public TextView timeFifteenText;
    public TextView timeThirtyText;
    public TextView timeSixtyText;
    public TextView speedText;
    public TextView addSpeedText;
    public TextView removeSpeedText;
    /**
     * Toggled by the pause button; resetPlaying clears it without touching the button's text or
     * selection.
     */
    public boolean playing;


    public AppCompatSeekBar volumeSeekBar;

    public final void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_voice, this);
        pauseText = view.findViewById(R.id.tvPause);
        // Starts selected, which matches setPlaying's rule that the button is selected while not
        // playing.
        pauseText.setSelected(true);
        pauseText.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_ts_click","time","15");
            // The state is flipped before the callback, so the callback receives the new value: a
            // tap while playing is false passes true.
            setPlaying(!playing);
            callback.onPlayChanged(playing);
        });
        soundExitText = view.findViewById(R.id.tvSound_exit);
        soundExitText.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_ts_click","exit","exit");
            callback.onExit();
        });

        soundMaleOneText = view.findViewById(R.id.soundMaleOne);
        soundMaleOneText.setOnClickListener((v) -> {
            selectSound(0);
            callback.onSoundMaleOne();
        });
        soundFemaleOneText = view.findViewById(R.id.soundFemaleOne);
        soundFemaleOneText.setOnClickListener((v) -> {
            selectSound(1);
            callback.onSoundFemaleOne();
        });
        soundMaleTwoText = view.findViewById(R.id.soundMaleTwo);
        soundMaleTwoText.setOnClickListener((v) -> {
            selectSound(2);
            callback.onSoundMaleTwo();
        });
        soundFemaleTwoText = view.findViewById(R.id.soundFemaleTwo);
        soundFemaleTwoText.setOnClickListener((v) -> {
            selectSound(3);
            callback.onSoundFemaleTwo();
        });
        // Runs after all four voice views are assigned because selectSound touches each of them;
        // it marks the first voice and reports an event but calls no callback, which is not yet
        // set.
        selectSound(0);


        timeNoText = view.findViewById(R.id.tvTimeNo);
        timeNoText.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_ts_click","time","NONE");
            selectTimer(0);
            callback.onTimeNone();
        });
        timeFifteenText = view.findViewById(R.id.tvTimeFifteen);
        timeFifteenText.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_ts_click","time","15");
            selectTimer(1);
            callback.onTimeFifteen();
        });
        timeThirtyText = view.findViewById(R.id.tvTimeThirty);
        timeThirtyText.setOnClickListener((v) ->{
            AppUtils.reportEvent("rd_ts_click","time","30");
            selectTimer(2);
            callback.onTimeThirty();
        });
        timeSixtyText = view.findViewById(R.id.tvTimeSixTy);
        timeSixtyText.setOnClickListener((v) -> {
            AppUtils.reportEvent("rd_ts_click","time","60");
            selectTimer(3);
            callback.onTimeSixty();
        });

        volumeSeekBar = view.findViewById(R.id.speedProgress);
        // The seek bar's range is set to the media stream's volume steps so that its progress can
        // be the raw stream volume; syncVolume then sets the current level.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(max);
        syncVolume();
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        speedText = view.findViewById(R.id.tvSpeed);
        speed = TtsPlayer.speed;

        addSpeedText = view.findViewById(R.id.tvAddSpeed);
        addSpeedText.setOnClickListener((v) -> {
            // Incrementing before the check means a tap at 15 briefly makes 16, clamps back and
            // returns with no text update, event or callback; a tap at 14 shows and sends 15.
            speed++;
            if(speed > 15){
                speed = 15;
                return;
            }
            AppUtils.reportEvent("rd_ts_click","speed",String.valueOf(speed));
            speedText.setText(String.valueOf(speed));
            callback.onSpeedChanged(speed);
        });
        removeSpeedText = view.findViewById(R.id.tvRemoveSpeed);
        removeSpeedText.setOnClickListener((v) -> {
            // Mirrors the add button: a tap at 1 clamps back and returns silently, and a tap at 2
            // shows and sends 1.
            speed--;
            if(speed < 1){
                speed = 1;
                return;
            }
            AppUtils.reportEvent("rd_ts_click","speed",String.valueOf(speed));
            speedText.setText(String.valueOf(speed));
            callback.onSpeedChanged(speed);
        });
        speedText.setText(String.valueOf(speed));
    }

    public LayoutListen(Context context) {
        super(context);
        init(context);
    }

    public LayoutListen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutListen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void resetPlaying(){
        playing = false;
    }

    /**
     * Clears all four voice views, then selects the one for index 0 to 3; any other index leaves
     * none selected, but the event is still reported.
     */
    public void selectSound(int i){
        AppUtils.reportEvent("rd_ts_click","sound",String.valueOf(i));
        soundMaleOneText.setSelected(false);
        soundFemaleOneText.setSelected(false);
        soundMaleTwoText.setSelected(false);
        soundFemaleTwoText.setSelected(false);
        TextView view = null;
        switch (i){
            case 0:
                view = soundMaleOneText;
                break;
            case 1:
                view = soundFemaleOneText;
                break;
            case 2:
                view = soundMaleTwoText;
                break;
            case 3:
                view = soundFemaleTwoText;
                break;
        }
        if(view != null){
            view.setSelected(true);
        }
    }

    /**
     * Restores the default labels first so that at most one timer view shows the given text, and
     * -1 stops after that; 900000L goes to the fifteen view, 1800000L to the thirty view, and any
     * other value to the sixty view.
     */
    public void showTimer(String text,long time){
        resetTimerTexts();
        if(-1L == time){
            return;
        }
        TextView view = null;
        if(900000L == time){
            view = timeFifteenText;
        }else if(1800000L == time){
            view = timeThirtyText;
        }else{
            view = timeSixtyText;
        }
        view.setText(text);
    }

    public void setPlaying(boolean playing) {
        // the event reports the state before the change
        String event = this.playing ? "pause" : "resume";
        AppUtils.reportEvent("rd_ts_click",event,event);
        this.playing = playing;
        // The button is selected only while not playing, and its label is listen_play while
        // playing and listen_pause otherwise.
        pauseText.setSelected(!this.playing);
        pauseText.setText(this.playing ? R.string.listen_play : R.string.listen_pause);
    }

    public void syncVolume(){
        int now = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(now);
    }

    /**
     * Same pattern as selectSound, but no event is reported; index 0 marks the no-timer view, and
     * an index outside 0 to 3 clears all four.
     */
    public void selectTimer(int index){
        timeNoText.setSelected(false);
        timeFifteenText.setSelected(false);
        timeThirtyText.setSelected(false);
        timeSixtyText.setSelected(false);
        TextView textView = null;
        switch (index){
            case 0:
                textView = timeNoText;
                break;
            case 1:
                textView = timeFifteenText;
                break;
            case 2:
                textView = timeThirtyText;
                break;
            case 3:
                textView = timeSixtyText;
                break;
        }
        if(textView != null){
            textView.setSelected(true);
        }
    }

    /**
     * The no-timer label is not restored because showTimer never writes to it.
     */
    public void resetTimerTexts(){
        timeFifteenText.setText(R.string.listen_fifteen);
        timeThirtyText.setText(R.string.listen_thirty);
        timeSixtyText.setText(R.string.listen_sixty);
    }

    public void setCallBack(ListenCallback callBack){
        this.callback = callBack;
    }

    public interface ListenCallback{

        void onExit();

        void onTimeNone();
        void onTimeFifteen();
        void onTimeThirty();
        void onTimeSixty();

        void onSoundMaleOne();
        void onSoundFemaleOne();
        void onSoundMaleTwo();
        void onSoundFemaleTwo();

        void onSpeedChanged(int speed);

        void onPlayChanged(boolean playing);
    }
}
