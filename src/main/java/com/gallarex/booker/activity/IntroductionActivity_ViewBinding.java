package com.gallarex.booker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;

/**
 * Binds IntroductionActivity's view fields from the inflated layout and sends clicks on four views
 * to its onClick. Each instance serves one target and one root view.
 */
public class IntroductionActivity_ViewBinding implements Unbinder {

    @UiThread
    public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
        target.topBg = c_2.b(source, R.id.topBg, "field 'topBg'", ImageView.class);
        target.ivBookCover = c_2.b(source, R.id.ivBookCover, "field 'ivBookCover'", ImageView.class);
        target.tvBookTitle = c_2.b(source, R.id.tvBookTitle, "field 'tvBookTitle'", TextView.class);
        target.tvAuthor = c_2.b(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
        target.tvLianZai = c_2.b(source, R.id.tvLianZai, "field 'tvLianZai'", TextView.class);
        target.tvSubCate = c_2.b(source, R.id.tvSubCate, "field 'tvSubCate'", TextView.class);
        target.tvZhuJue = c_2.b(source, R.id.tvZhuJue, "field 'tvZhuJue'", TextView.class);
        target.tvReadPeople = c_2.b(source, R.id.tvReadPeople, "field 'tvReadPeople'", TextView.class);
        target.tvRatingScore = c_2.b(source, R.id.tvRatingScore, "field 'tvRatingScore'", TextView.class);
        target.tvWordsCount = c_2.b(source, R.id.tvWordsCount, "field 'tvWordsCount'", TextView.class);
        target.tvLastCha = c_2.b(source, R.id.tvLastCha, "field 'tvLastCha'", TextView.class);
        target.tvUpdateTime = c_2.b(source, R.id.tvUpdateTime, "field 'tvUpdateTime'", TextView.class);
        target.tvBookIntro = c_2.b(source, R.id.tvBookIntro, "field 'tvBookIntro'", TextView.class);
        View view;
        // A clickable view is looked up once, then stored in the field and given the listener.
        // This keeps the field and the listener on the same View.
        view = c_2.a(source, R.id.addBook, "field 'addBook' and method 'onClick'");
        target.addBook = c_2.a(view, R.id.addBook, "field 'addBook'", TextView.class);
        // Every click handler here forwards to the single target.onClick, so that method must tell
        // the views apart by id.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = c_2.a(source, R.id.beginRead, "field 'beginRead' and method 'onClick'");
        target.beginRead = c_2.a(view, R.id.beginRead, "field 'beginRead'", TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        target.cateTags = c_2.b(source, R.id.cateTags, "field 'cateTags'", TagLayout.class);
        // These four are bound as plain View, so the matching target fields must be View or a
        // supertype of it.
        target.detailLayout = c_2.a(source, R.id.detailLayout, "field 'detailLayout'");
        target.weihuLayout = c_2.a(source, R.id.weihuLayout, "field 'weihuLayout'");
        target.btnLayout = c_2.a(source, R.id.btnLayout, "field 'btnLayout'");
        target.shadowLine = c_2.a(source, R.id.shadowLine, "field 'shadowLine'");
        target.loadingLayout = c_2.b(source, R.id.loadingLayout, "field 'loadingLayout'", LoadLayout.class);
        target.tvBookKeeping = c_2.b(source, R.id.tvBookKeeping, "field 'tvBookKeeping'", TextView.class);
        target.refresLayout = c_2.b(source, R.id.refresLayout, "field 'refresLayout'", SwipeRefreshLayout.class);
        view = c_2.a(source, R.id.ivback, "field 'ivback' and method 'onClick'");
        target.ivback = c_2.a(view, R.id.ivback, "field 'ivback'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = c_2.a(source, R.id.ivFeedback, "field 'ivFeedback' and method 'onClick'");
        target.ivFeedback = c_2.a(view, R.id.ivFeedback, "field 'ivFeedback'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing is cleared here, so the target keeps its view references and click listeners after
     * unbind.
     */
    @Override
    public void unbind() {
    }

}
