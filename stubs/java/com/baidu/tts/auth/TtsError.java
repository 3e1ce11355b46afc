/*
 * Stand-in for the Baidu TTS SDK's error of a refused authorization (the vendor SDK is not rebuilt): says why
 * AuthInfo is not a success.
 */
package com.baidu.tts.auth;

public class TtsError {

    private final String detailMessage;

    public TtsError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
