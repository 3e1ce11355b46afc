/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechError (the vendor SDK is not rebuilt): the
 * error the stand-in SpeechSynthesizer reports through SpeechSynthesizerListener.onError.
 */
package com.baidu.tts.client;

public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
