/*
 * Replacement for com.just.agentweb.IAgentWebSettings (not served by any registry here), written for this
 * project from its callers: the settings AgentWeb applies to its web view before loading.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    /**
     * AgentWeb's interface has toSetting(WebView) and getWebSettings() in place of apply.
     */
    void apply(WebView webView);
}
