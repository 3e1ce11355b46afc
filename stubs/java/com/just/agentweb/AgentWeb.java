/*
 * Replacement for com.just.agentweb.AgentWeb (not served by any registry here), written for this project
 * from its callers: the builder chain puts a plain android.webkit.WebView, with a thin progress bar on top,
 * into the given parent; go(url) loads the page; the page title and progress reach the chrome clients
 * (the app's middleware first); the back key steps back through the web history; getWebLifeCycle()
 * pauses, resumes and destroys the web view with the activity.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Built with AgentWeb.with(activity) and the Builder; createAgentWeb() returns this AgentWeb
 * directly, and ready() returns the same object.
 */
public class AgentWeb {

    public Activity activity;
    public ViewGroup parent;
    public FrameLayout container;
    public WebView webView;
    public View errorView;
    public int errorLayoutId;
    public int errorClickId;
    public boolean interceptUnknownUrl;
    public WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    /**
     * Loads url; a null url loads nothing.
     */
    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * The back key goes to the previous page while the web view has one; then it returns false, and the
     * key is the activity's.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            hideMainFrameError();
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Puts the error layout over the web view; a tap on its view errorClickId hides it and reloads.
     */
    public void showMainFrameError() {
        if (errorLayoutId == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutId, container, false);
            container.addView(errorView);
            View retry = errorView.findViewById(errorClickId);
            (retry != null ? retry : errorView).setOnClickListener(v -> {
                hideMainFrameError();
                webView.reload();
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideMainFrameError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only STRICT_CHECK exists here; AgentWeb's enum also has DEFAULT_CHECK.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            parent.removeView(container);
            webView.destroy();
        }
    }

    public static class Builder {
        public Activity activity;
        public ViewGroup parent;
        public ViewGroup.LayoutParams layoutParams;
        public int indicatorColor = -1;
        public int indicatorHeight = -1;
        public android.webkit.WebChromeClient webChromeClient;
        public android.webkit.WebViewClient webViewClient;
        public WebView webView;
        public boolean interceptUnknownUrl;
        public MiddlewareWebChromeBase chromeMiddleware;
        public MiddlewareWebClientBase clientMiddleware;
        public IAgentWebSettings settings;
        public int errorLayoutId;
        public int errorClickId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * color -1 keeps the theme's colour; height is in dp, -1 for the default of 2 dp.
         */
        public Builder useDefaultIndicator(int color, int height) {
            this.indicatorColor = color;
            this.indicatorHeight = height;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * null: AgentWeb makes its own WebView.
         */
        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * The interceptor is dropped here, unlike AgentWeb, which asks it about the page's
         * permission requests (such as location or camera) before granting them.
         */
        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            return this;
        }

        /**
         * Ignored here, so the web view always sits in a plain FrameLayout, unlike AgentWeb, which
         * builds its layout from the given IWebLayout.
         */
        public Builder setWebLayout(IWebLayout webLayout) {
            return this;
        }

        /**
         * Ignored here, unlike AgentWeb, which routes its prompts (such as the page's JavaScript
         * dialogs) through the given controller.
         */
        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /**
         * Ignored here, so non-web links are only dropped (with interceptUnkownUrl) or loaded,
         * unlike AgentWeb, which uses the value to decide whether such links open another app.
         */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.chromeMiddleware = middleware;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            this.clientMiddleware = middleware;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutId, int clickId) {
            this.errorLayoutId = layoutId;
            this.errorClickId = clickId;
            return this;
        }

        /**
         * Ignored here, unlike AgentWeb, which applies the chosen security check.
         */
        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            final AgentWeb agentWeb = new AgentWeb();
            agentWeb.activity = activity;
            agentWeb.parent = parent;
            agentWeb.interceptUnknownUrl = interceptUnknownUrl;
            agentWeb.errorLayoutId = errorLayoutId;
            agentWeb.errorClickId = errorClickId;
            agentWeb.webView = webView != null ? webView : new WebView(activity);
            if (settings != null) {
                settings.apply(agentWeb.webView);
            }

            float density = activity.getResources().getDisplayMetrics().density;
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            if (indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(indicatorColor));
            }

            agentWeb.container = new FrameLayout(activity);
            agentWeb.container.addView(agentWeb.webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            agentWeb.container.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) ((indicatorHeight > 0 ? indicatorHeight : 2) * density), Gravity.TOP));
            parent.addView(agentWeb.container, layoutParams);

            // Chrome calls go: the app's middleware -> AgentWeb's own (the progress bar) -> the builder's.
            MiddlewareWebChromeBase ownChrome = new MiddlewareWebChromeBase() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    super.onProgressChanged(view, newProgress);
                }
            };
            ownChrome.next = webChromeClient;
            if (chromeMiddleware != null) {
                chromeMiddleware.next = ownChrome;
            }
            agentWeb.webView.setWebChromeClient(chromeMiddleware != null ? chromeMiddleware : ownChrome);

            // Web client calls go: the app's middleware -> DefaultWebClient -> the builder's.
            DefaultWebClient ownClient = new DefaultWebClient(agentWeb);
            ownClient.next = webViewClient;
            if (clientMiddleware != null) {
                clientMiddleware.next = ownClient;
            }
            agentWeb.webView.setWebViewClient(clientMiddleware != null ? clientMiddleware : ownClient);
            return agentWeb;
        }
    }
}
