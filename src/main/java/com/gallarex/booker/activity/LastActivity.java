/*
 * Shows a page with a title and an image passed in the Intent, above a four-column grid of books
 * loaded by LastBookPresenter. initView makes the request, and showLastRoot fills the adapter when
 * data arrives; a failure changes nothing on screen. Tapping a book opens IntroductionActivity for
 * it, back closes the page, and findAbother opens MainActivity.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.main.FeatureTodayAdapter;
import com.gallarex.booker.beans.FeatureBooks;
import com.gallarex.booker.beans.LastRoot;

import app.helper.AppUtils;
import d.g.a.prefs.AppPrefs;
import app.view.LastRootView;
import app.view.SearchView;
import d.g.a.callback.FeatureCallback;
import app.presenter.LastBookPresenter;

public class LastActivity extends BaseActivity<SearchView> implements LastRootView, FeatureCallback {
    public TextView todayMastRead;
    public TextView tvTitle;
    public RecyclerView lastRecycler;
    public ImageView ivLast;
    public FeatureTodayAdapter featureAdapter;
    public String title;
    public String imgUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_last;
    }

    /**
     * title and imgUrl are read back in initView under the same keys.
     */
    public static void start(Context context,String title,String imgUrl){
        Intent intent=new Intent(context,LastActivity.class);
        intent.putExtra("KEY_TITLE",title);
        intent.putExtra("KEY_IMG",imgUrl);
        context.startActivity(intent);
    }

    @Override
    public LastBookPresenter createPresenter() {
        return new LastBookPresenter();
    }

    @Override
    public void initView() {
        title=getIntent().getStringExtra("KEY_TITLE");
        imgUrl=getIntent().getStringExtra("KEY_IMG");
        ((LastBookPresenter) presenter).loadLast(AppPrefs.isBoy()?0:1);
    }

    @Override
    public void initData() {
        AppUtils.loadCover(imgUrl,ivLast);
        // The today_read string is parsed as HTML so its markup shows as styled text.
        todayMastRead.setText(Html.fromHtml(getResources().getString(R.string.today_read)));
        tvTitle.setText(title);
        featureAdapter = new FeatureTodayAdapter(this, false);
        // The grid has four columns, and canScrollVertically returns false, so it never scrolls on
        // its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lastRecycler.setLayoutManager(layoutManager);
        lastRecycler.setAdapter(featureAdapter);
    }

    @Override
    public void onFeatureClick(FeatureBooks featureBooks, boolean more) {
        IntroductionActivity.start(this,featureBooks._id,featureBooks.bookName);
    }



    @Override
    public void showLastRoot(LastRoot lastRoot) {
        // A null result or null data leaves the grid as it was.
        if (lastRoot!=null&&lastRoot.data!=null){
            featureAdapter.setBooks(lastRoot.data);
        }
    }
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.findAbother:
                // MainActivity is opened with 1, and this page is not finished, so it stays on the
                // back stack.
                MainActivity.start(this,1);
                break;
        }
    }

    @Override
    public void onLastRootFailed() {

    }
}
