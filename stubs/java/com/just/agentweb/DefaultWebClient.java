/*
 * Replacement for com.just.agentweb.DefaultWebClient (not served by any registry here), written for this
 * project from its callers: AgentWeb's own web client. With interceptUnkownUrl it drops links to schemes a
 * web view cannot show (other apps' links) instead of showing an error page, and on a main-frame load error
 * it shows the error view given by setMainFrameErrorView. Other calls go on to the builder's web client.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class DefaultWebClient extends MiddlewareWebClientBase {

    public AgentWeb agentWeb;

    public DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Such links are dropped without trying another app, unlike AgentWeb's DefaultWebClient,
        // which can send them to an app that handles them.
        if (agentWeb.interceptUnknownUrl && !isWebUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.showMainFrameError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public static boolean isWebUrl(String url) {
        String lower = url == null ? "" : url.toLowerCase();
        return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:");
    }

    /**
     * How links to other pages open. The app passes only null, which keeps them in this web view.
     */
    public enum OpenOtherPageWays {
    }
}
