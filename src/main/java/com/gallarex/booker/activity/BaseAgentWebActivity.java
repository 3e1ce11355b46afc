/*
 * Base activity that hosts an AgentWeb web view inside a subclass-supplied parent. Both
 * setContentView overloads call setupAgentWeb after inflation, so the AgentWeb instance is built
 * from the hook getters only once the layout exists. Getters returning null leave that choice to
 * AgentWeb. getRetryConfig supplies the error view. The activity's pause, resume and destroy
 * callbacks and key presses are forwarded to the web view. Page titles reach subclasses through
 * onTitleReceived via the chrome middleware.
 */
package com.gallarex.booker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fastread.jisuymy.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public abstract class BaseAgentWebActivity extends AppCompatActivity {

  /**
   * Null until setContentView runs, so every lifecycle and key method checks it first.
   */
  public AgentWeb agentWeb;
  /**
   * Created lazily by getRetryConfig. A subclass can set it or override the getter before
   * setContentView to use its own error layout.
   */
  public RetryConfig retryConfig;

  @NonNull
  public abstract ViewGroup getAgentWebParent();

  @Nullable
  public IAgentWebSettings getAgentWebSettings() {
    return AbsAgentWebSettings.getInstance();
  }

  @Nullable
  public WebView getWebView() {
    return null;
  }

  @Nullable
  public WebChromeClient getWebChromeClient() {
    return null;
  }

  @Nullable
  public WebViewClient getWebViewClient() {
    return null;
  }

  @Nullable
  public IWebLayout getWebLayout() {
    return null;
  }

  @Nullable
  public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
    return null;
  }

  @Nullable
  public PermissionInterceptor getPermissionInterceptor() {
    return null;
  }

  @Nullable
  public AgentWebUIControllerImplBase getWebUiController() {
    return null;
  }

  @NonNull
  public MiddlewareWebClientBase getWebClientMiddleware() {
    // An empty middleware passes every web client callback through unchanged.
    return new MiddlewareWebClientBase() {};
  }

  @NonNull
  public RetryConfig getRetryConfig() {
    if (retryConfig == null) {
      retryConfig = new RetryConfig();
    }
    return retryConfig;
  }

  @ColorInt
  public int getIndicatorColor() {
    return -1;
  }

  public int getIndicatorHeight() {
    return -1;
  }

  @NonNull
  public MiddlewareWebChromeBase getWebChromeMiddleware() {
    return new MiddlewareWebChromeBase() {
      // Calls super first so the middleware chain still runs, then hands the title to the subclass
      // hook.
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        onTitleReceived(view, title);
      }
    };
  }

  @Nullable
  public String getUrl() {
    return null;
  }

  /**
   * Does nothing by default. Subclasses override it, for example to show the page title in a
   * toolbar.
   */
  public void onTitleReceived(WebView view, String title) {}

  /**
   * Must run after the content view is set, because getAgentWebParent usually returns a view from
   * that layout. The final go call loads getUrl(), which is null unless a subclass overrides it.
   */
  public void setupAgentWeb() {
    RetryConfig config = getRetryConfig();
    // The web view fills its parent in both directions.
    agentWeb = AgentWeb.with(this)
        .setAgentWebParent(getAgentWebParent(), // 传入 AgentWeb 的父控件。
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
        .setWebChromeClient(getWebChromeClient())
        .setWebViewClient(getWebViewClient())
        .setWebView(getWebView())
        .setPermissionInterceptor(getPermissionInterceptor())
        .setWebLayout(getWebLayout())
        .setAgentWebUIController(getWebUiController())
        .interceptUnkownUrl()
        .setOpenOtherPageWays(getOpenOtherPageWays())
        .useMiddlewareWebChrome(getWebChromeMiddleware())
        .useMiddlewareWebClient(getWebClientMiddleware())
        .setAgentWebWebSettings(getAgentWebSettings())
        .setMainFrameErrorView(config.layoutId, config.viewId)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .createAgentWeb()
        .ready()
        .go(getUrl());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    if (this.agentWeb != null) {
      // The web view is torn down before the activity's own destroy.
      this.agentWeb.getWebLifeCycle().onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If AgentWeb consumes the key (for example, going back in the page history), true is
    // returned. Otherwise, or before setup, the default handling applies.
    if (this.agentWeb == null || !this.agentWeb.handleKeyEvent(keyCode, event)) {
      return super.onKeyDown(keyCode, event);
    } else {
      return true;
    }
  }

  @Override
  public void onPause() {
    if (this.agentWeb != null) {
      this.agentWeb.getWebLifeCycle().onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    if (this.agentWeb != null) {
      this.agentWeb.getWebLifeCycle().onResume();
    }
    super.onResume();
  }

  @Override
  public void setContentView(@LayoutRes int layoutResId) {
    super.setContentView(layoutResId);
    // Binding happens before setupAgentWeb so that bound fields, such as the parent view, are
    // non-null when getAgentWebParent runs. The View overload below does not bind.
    ButterKnife.bind(this);
    setupAgentWeb();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    setupAgentWeb();
  }

  /**
   * Layout and view id passed to setMainFrameErrorView, used when the main page fails to load.
   */
  public static class RetryConfig {
    public int layoutId = R.layout.layout_retry;
    public int viewId = R.id.tvRetry;
  }
}
