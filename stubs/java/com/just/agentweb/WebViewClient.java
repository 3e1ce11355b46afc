/*
 * Replacement for com.just.agentweb.WebViewClient (not served by any registry here), written for this
 * project from its callers: the web client type AgentWeb's builder takes; a plain
 * android.webkit.WebViewClient.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
