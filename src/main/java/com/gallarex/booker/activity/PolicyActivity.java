/*
 * Shows a web page inside a container from the base class, with the address taken from the
 * "WEB_URL" extra. The page title is shortened into the header. start() is the entry that supplies
 * the address, and the back view closes the screen.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fastread.jisuymy.R;

/**
 * 隐私协议
 */
public class PolicyActivity extends BaseAgentWebActivity {
    public String url;
    public TextView tvTitle;

    public static void start(Context context, String policy) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra("WEB_URL", policy);
        context.startActivity(intent);
    }

    @Override
    public @NonNull
    ViewGroup getAgentWebParent() {
        return findViewById(R.id.webAgent);
    }

    @Override
    public @Nullable
    String getUrl() {
        return url;
    }

    @Override
    public void onTitleReceived(WebView view, String title) {
        super.onTitleReceived(view, title);
        // Titles longer than 10 characters are cut to 10 and given "...": a 14-character title
        // becomes 13 characters. A null or empty title is passed through unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            title = title.substring(0, 10).concat("...");
        }
        tvTitle.setText(title);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The url is read before super.onCreate so that getUrl already returns it if the base
        // class asks for it while it is being created.
        url = getIntent().getStringExtra("WEB_URL");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web component gets the first chance to consume the key; the default handling runs
        // only when it declines.
        if (this.agentWeb != null && this.agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
