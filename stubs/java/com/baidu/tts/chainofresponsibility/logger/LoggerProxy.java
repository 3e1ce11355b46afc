/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.chainofresponsibility.logger.LoggerProxy (the vendor SDK is
 * not rebuilt): switches the stand-in SpeechSynthesizer's log lines on or off.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {

    public static boolean printable;

    public static void printable(boolean printable) {
        LoggerProxy.printable = printable;
    }

    public static void d(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }
}
