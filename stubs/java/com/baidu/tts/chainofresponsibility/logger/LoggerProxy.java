/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.chainofresponsibility.logger.LoggerProxy (the vendor SDK is
 * not rebuilt): the switch for the SDK's log output; the stand-in writes no log.
 */
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {

    public static void printable(boolean printable) {
    }
}
