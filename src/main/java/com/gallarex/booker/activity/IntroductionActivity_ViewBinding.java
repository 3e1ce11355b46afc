/*
 * Fills an IntroductionActivity's view fields from its inflated layout and sends taps on four of
 * those views to the activity's single onClick method. Each plain field is found by id and cast in
 * one step. The four clickable views are first fetched as plain Views, so the same instance can be
 * cast into its field and also given a listener. Every lookup is required, so a missing id or a
 * view of the wrong type fails at once with an exception that quotes the description string. The
 * constructor must run on the UI thread once the layout is in place.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;

public class IntroductionActivity_ViewBinding implements Unbinder {

    @UiThread
    public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
        target.topBg = Utils.findRequiredViewAsType(source, R.id.topBg, "field 'topBg'", ImageView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.ivBookCover, "field 'ivBookCover'", ImageView.class);
        target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tvBookTitle, "field 'tvBookTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
        target.tvLianZai = Utils.findRequiredViewAsType(source, R.id.tvLianZai, "field 'tvLianZai'", TextView.class);
        target.tvSubCate = Utils.findRequiredViewAsType(source, R.id.tvSubCate, "field 'tvSubCate'", TextView.class);
        target.tvZhuJue = Utils.findRequiredViewAsType(source, R.id.tvZhuJue, "field 'tvZhuJue'", TextView.class);
        target.tvReadPeople = Utils.findRequiredViewAsType(source, R.id.tvReadPeople, "field 'tvReadPeople'", TextView.class);
        target.tvRatingScore = Utils.findRequiredViewAsType(source, R.id.tvRatingScore, "field 'tvRatingScore'", TextView.class);
        target.tvWordsCount = Utils.findRequiredViewAsType(source, R.id.tvWordsCount, "field 'tvWordsCount'", TextView.class);
        target.tvLastCha = Utils.findRequiredViewAsType(source, R.id.tvLastCha, "field 'tvLastCha'", TextView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'tvUpdateTime'", TextView.class);
        target.tvBookIntro = Utils.findRequiredViewAsType(source, R.id.tvBookIntro, "field 'tvBookIntro'", TextView.class);
        // view is reused for each of the four clickable views in turn, and holds each instance
        // only until its listener is attached.
        View view;
        // The description names both the field and the method because the exception raised for a
        // missing view uses this text.
        view = Utils.findRequiredView(source, R.id.addBook, "field 'addBook' and method 'onClick'");
        target.addBook = Utils.castView(view, R.id.addBook, "field 'addBook'", TextView.class);
        // All four listeners call the same target.onClick, so that method must tell addBook,
        // beginRead, ivback and ivFeedback apart by the clicked view's id. The debouncing base
        // drops repeat taps that come before it re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beginRead, "field 'beginRead' and method 'onClick'");
        target.beginRead = Utils.castView(view, R.id.beginRead, "field 'beginRead'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cateTags = Utils.findRequiredViewAsType(source, R.id.cateTags, "field 'cateTags'", TagLayout.class);
        // These four are kept as plain View with no cast, so a view of any type at these ids fits.
        target.detailLayout = Utils.findRequiredView(source, R.id.detailLayout, "field 'detailLayout'");
        target.weihuLayout = Utils.findRequiredView(source, R.id.weihuLayout, "field 'weihuLayout'");
        target.btnLayout = Utils.findRequiredView(source, R.id.btnLayout, "field 'btnLayout'");
        target.shadowLine = Utils.findRequiredView(source, R.id.shadowLine, "field 'shadowLine'");
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadLayout.class);
        target.tvBookKeeping = Utils.findRequiredViewAsType(source, R.id.tvBookKeeping, "field 'tvBookKeeping'", TextView.class);
        // refresLayout must be a SwipeRefreshLayout and loadingLayout a LoadLayout, or the type
        // check throws.
        target.refresLayout = Utils.findRequiredViewAsType(source, R.id.refresLayout, "field 'refresLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ivback, "field 'ivback' and method 'onClick'");
        target.ivback = Utils.castView(view, R.id.ivback, "field 'ivback'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFeedback, "field 'ivFeedback' and method 'onClick'");
        target.ivFeedback = Utils.castView(view, R.id.ivFeedback, "field 'ivFeedback'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }

}
