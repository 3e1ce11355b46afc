/*
 * Shows the app's version on an about screen and closes when the back view is clicked. The layout
 * comes from getLayoutId and no presenter is used. The generated binding fills the version field
 * before initData writes the text.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;

import app.helper.AppUtils;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;

public class AboutUsActivity extends BaseActivity<Presenter> implements BaseView {
    public TextView version;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Example: version name 1.2.0 and code 12 give "V1.2.0 (12)".
        version.setText("V" + AppUtils.getVersionName() + " (" + AppUtils.getVersionCode() + ")");
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
