/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.auth.AuthInfo (the vendor SDK is not rebuilt): the result
 * of SpeechSynthesizer.auth, the SDK's licence authorization. The stand-in has no licence server, so the
 * result is always a refusal.
 */
package com.baidu.tts.auth;

public class AuthInfo {

    public final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
