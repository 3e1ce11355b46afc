/*
 * Replacement for com.just.agentweb.AbsAgentWebSettings (not served by any registry here), written for this
 * project from its callers: the default web view settings (JavaScript and DOM storage on, as web pages
 * such as the privacy policy expect).
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings() {
        };
    }

    @Override
    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
