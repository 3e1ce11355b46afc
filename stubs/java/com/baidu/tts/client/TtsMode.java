/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.TtsMode (the vendor SDK is not rebuilt): the engine
 * modes the app asks for, online only or mixed with offline models.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
