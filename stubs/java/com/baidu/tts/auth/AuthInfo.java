/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.auth.AuthInfo (the vendor SDK is not rebuilt): the result
 * of SpeechSynthesizer.auth, the SDK's licence authorization. The stand-in has no licence server, so the
 * result is always a refusal.
 */
package com.baidu.tts.auth;

public class AuthInfo {

    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    /**
     * Never: the stand-in has no licence to grant.
     */
    public boolean isSuccess() {
        return false;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
