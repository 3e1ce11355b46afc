/*
 * Shows a screen with clear-cache, about and privacy-policy entries plus a back button, all routed
 * through one onClick that switches on the view id. initData writes the current size of
 * AppStorage.rootDir into the clear-cache item. A confirmation dialog whose ClearCacheListener is
 * handed this activity guards the clear-cache entry.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;
import app.util.sort.AppStorage;
import com.gallarex.booker.view.custom.MeItem;
import app.dialog.ConformDialog;

import app.helper.AppUtils;

public class MoreActivity extends BaseActivity<Presenter> implements BaseView {

    public static void launch(Context context) {
        context.startActivity(new Intent(context,MoreActivity.class));
    }
    public MeItem clearCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public Presenter createPresenter() {
        // Returns null: this screen has no presenter.
        return null;
    }

    @Override
    public void initView() {

    }

    /**
     * Each case matches an id wired in MoreActivity_ViewBinding; any other id does nothing.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.clearCache:
                AppUtils.reportEvent("dh_me_sets_click", "para",
                        "delcache");
                // Showing the dialog clears nothing; only its listener acts on confirmation.
                ConformDialog dialog = new ConformDialog(this);
                dialog.showTitle(R.string.me_clear_cache);
                dialog.tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.tvDesc.setText(R.string.areyou_sure_clean);
                dialog.setListener(new ClearCacheListener(this));
                dialog.show();
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.aboutUs:
                AboutUsActivity.launch(this);
                break;
            case R.id.mePolicy:
                AppUtils.reportEvent("dh_me_sets_click", "para",
                        "policy");

                PolicyActivity.start(this, "https://privacy-policy.example/app");
                break;
        }
    }
    @Override
    public void initData() {
        // clearCache is set by the binding, so this must run after it; the value shown is the
        // formatted size of the root directory.
        clearCache.setDesc(AppStorage.formatDirSize(AppStorage.rootDir));
    }
}
