/*
 * Replacement for com.just.agentweb.WebChromeClient (not served by any registry here), written for this
 * project from its callers: the chrome client type AgentWeb's builder takes; a plain
 * android.webkit.WebChromeClient.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
