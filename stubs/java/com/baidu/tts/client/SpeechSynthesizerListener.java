/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizerListener (the vendor SDK is not
 * rebuilt): the reports the app's TtsPlayer receives for each utterance.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audio, int start, int length);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
