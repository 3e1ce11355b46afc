/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (the vendor speech engine is not
 * rebuilt). It speaks nothing. Once initTts has run, each text handed to batchSpeak is reported to the
 * listener, one text after another, as synthesize start, synthesize finish, speech start, speech progress
 * and speech finish, on the main thread; pause holds the reporting, resume continues it, stop drops what is
 * left. Before initTts, batchSpeak reports an error. auth, the SDK's licence authorization, always refuses.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.auth.TtsError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "high_speed_network";

    public static final int ERROR_NOT_INITIALIZED = -1;

    public static SpeechSynthesizer instance;

    public SpeechSynthesizerListener listener;
    public boolean initialized;
    public boolean paused;
    /** Texts not yet fully reported; the first one is under way at report step {@link #step}. */
    public List<SpeechSynthesizeBag> queue = new ArrayList<>();
    public int step;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable reporter = this::reportNext;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The context, app id, keys, parameters and stream type shape the real engine's speech; the stand-in speaks
     * nothing, so it keeps none of them.
     */
    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    /**
     * The licence authorization. There is no licence server behind this stand-in: it always refuses.
     */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new TtsError("Licence authorization refused for " + mode
                + ": no speech SDK licence is available in this build"));
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public void setAudioStreamType(int audioStreamType) {
    }

    /**
     * 0 when the model file at path can be read, else -1.
     */
    public int loadModel(String key, String path) {
        return path != null && new File(path).canRead() ? 0 : -1;
    }

    /**
     * Starts the engine: from now on batchSpeak reports its texts. Nothing is queued or paused after it.
     */
    public int initTts(TtsMode mode) {
        initialized = true;
        paused = false;
        queue.clear();
        step = 0;
        handler.removeCallbacks(reporter);
        return 0;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (!initialized) {
            final String utteranceId = bags.isEmpty() ? null : bags.get(0).getUtteranceId();
            handler.post(() -> {
                if (listener != null) {
                    listener.onError(utteranceId,
                            new SpeechError(ERROR_NOT_INITIALIZED, "The speech engine is not initialized"));
                }
            });
            return ERROR_NOT_INITIALIZED;
        }
        queue.addAll(bags);
        schedule();
        return 0;
    }

    public int pause() {
        paused = true;
        handler.removeCallbacks(reporter);
        return 0;
    }

    public int resume() {
        paused = false;
        schedule();
        return 0;
    }

    public int stop() {
        queue.clear();
        step = 0;
        handler.removeCallbacks(reporter);
        return 0;
    }

    public void schedule() {
        handler.removeCallbacks(reporter);
        if (!paused && !queue.isEmpty()) {
            handler.post(reporter);
        }
    }

    /**
     * Makes the next report of the first queued text. The state moves on before the listener runs, so the
     * listener may call stop, pause or batchSpeak.
     */
    public void reportNext() {
        if (paused || queue.isEmpty()) {
            return;
        }
        SpeechSynthesizeBag bag = queue.get(0);
        String id = bag.getUtteranceId();
        int current = step;
        if (step == 4) {
            queue.remove(0);
            step = 0;
        } else {
            step++;
        }
        schedule();
        if (listener == null) {
            return;
        }
        // Each text gets exactly one onSpeechProgressChanged, carrying its whole length, and
        // onSynthesizeDataArrived is never called. The Baidu SDK instead hands synthesized audio
        // to onSynthesizeDataArrived in chunks and reports progress repeatedly as playback
        // advances.
        switch (current) {
            case 0:
                listener.onSynthesizeStart(id);
                break;
            case 1:
                listener.onSynthesizeFinish(id);
                break;
            case 2:
                listener.onSpeechStart(id);
                break;
            case 3:
                String text = bag.getText();
                listener.onSpeechProgressChanged(id, text == null ? 0 : text.length());
                break;
            default:
                listener.onSpeechFinish(id);
                break;
        }
    }
}
