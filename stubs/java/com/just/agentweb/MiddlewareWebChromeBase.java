/*
 * Replacement for com.just.agentweb.MiddlewareWebChromeBase (not served by any registry here), written for
 * this project from its callers: a chrome client that the app subclasses to see the page title; what it
 * does not handle itself goes on to the next chrome client (AgentWeb's own, or the one given to the builder).
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Only title and progress are passed to next here; AgentWeb's middleware passes every chrome
 * callback on.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    public android.webkit.WebChromeClient next;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) {
            next.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) {
            next.onProgressChanged(view, newProgress);
        }
    }
}
