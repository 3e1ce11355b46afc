/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizeBag (the vendor SDK is not
 * rebuilt): one text to speak and the utterance id its reports carry.
 */
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    public String text;
    public String utteranceId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
