/*
 * Replacement for com.just.agentweb.MiddlewareWebClientBase (not served by any registry here), written for
 * this project from its callers: a web client the app may subclass; each call goes on to the next web client
 * (AgentWeb's DefaultWebClient, or the one given to the builder).
 */
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Only these two calls are passed to next here; AgentWeb's middleware passes every web client
 * callback on.
 */
public class MiddlewareWebClientBase extends WebViewClient {

    public android.webkit.WebViewClient next;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return next != null && next.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (next != null) {
            next.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
