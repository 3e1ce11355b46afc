/*
 * Shows one book's details, fetched by id through BookInfoPresenter, and lets the user add it to
 * or remove it from the shelf, start reading, send a report, or open a tag's list. start passes
 * the id and name. initView triggers the fetch and reads the shelf state, and showBookInfo either
 * fills the views or switches to a maintenance layout. Shelf, read and report actions need the
 * SelfBook built by a successful showBookInfo. Pull-to-refresh and the error overlay's retry both
 * fetch again, and onResume re-reads the favorite state.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.beans.BookInfo;
import com.gallarex.booker.beans.BookInfoDetail;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.view.loading.LoadLayout;

import org.greenrobot.eventbus.EventBus;

import app.helper.AppUtils;
import app.presenter.BookInfoPresenter;
import app.bean.SortTypeEvent;
import app.store.SelfStore;
import app.util.TimeFormatter;
import app.dialog.ReportDialog;
import app.view.BookInfoView;
import app.view.BookMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick handles the back, shelf, read and report views by id, and onRetry is wired as the
 * loading overlay's click listener.
 */
public class IntroductionActivity extends BaseActivity<BookMarkView> implements BookInfoView, View.OnClickListener, LoadLayout.OnRetryListener, SwipeRefreshLayout.OnRefreshListener {

    public ImageView ivback;
    public ImageView topBg;
    public ImageView ivBookCover;
    public TextView tvBookTitle;
    public TextView tvAuthor;
    public TextView tvZhuJue;
    public TextView tvSubCate;
    public TextView tvLianZai;
    public TextView tvUpdateTime;
    public TextView tvLastCha;
    public TextView tvBookKeeping;
    public TextView tvBookIntro;
    public TextView tvRatingScore;
    public TextView tvReadPeople;
    public TextView tvWordsCount;
    public View detailLayout;
    public TextView beginRead;
    public TextView addBook;
    public View btnLayout;
    public ImageView ivFeedback;
    public View weihuLayout;
    public View shadowLine;
    public SwipeRefreshLayout refresLayout;
    public LoadLayout loadingLayout;
    public TagLayout cateTags;

    /**
     * Mirrors whether the book is stored locally; re-read from storage on create and on every
     * resume.
     */
    public boolean isFavorite;
    public String bookId;
    public String bookName;
    /**
     * Stays null until a successful showBookInfo, and the shelf and read actions do nothing while
     * it is null.
     */
    public SelfBook selfBook;
    /**
     * 0 for a book whose gender is "male", 1 otherwise. Tag clicks made before a successful load
     * pass the default 0.
     */
    public int gender;

    public List<String> tags = new ArrayList<>();

    public static void start(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, IntroductionActivity.class);
        intent.putExtra("EXTRA_BOOK_ID", bookId);
        intent.putExtra("EXTRA_BOOK_NAME", bookName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookinfo;
    }

    @Override
    public BookInfoPresenter createPresenter() {
        return new BookInfoPresenter();
    }

    @Override
    public void initView() {
        bookId = getIntent().getStringExtra("EXTRA_BOOK_ID");
        bookName = getIntent().getStringExtra("EXTRA_BOOK_NAME");

        ((BookInfoPresenter) presenter).fetchBookInfo(bookId);
        refreshFavoriteState();

        AppUtils.reportEvent("xs_info_show", "xsid", bookId, "xsname", bookName);
    }

    public final void refreshFavoriteState() {
        // Shelf state comes from local storage, not from the fetched book info, so it is known
        // before the fetch returns.
        isFavorite = AppUtils.isBookSaved(bookId);

        addBook.setText(isFavorite ? R.string.cancenfavorite : R.string.addfavorite);
        addBook.setTextColor(getColorById(isFavorite ? R.color.color_999999 : R.color.colorPrimary));
    }

    @Override
    public void initData() {
        refresLayout.setOnRefreshListener(this);
        loadingLayout.setOnLoadClickListener(this);

        // Each tag opens LabelActivity for that tag with the gender of the loaded book.
        cateTags.setTagClickListener((tagIndex, tagName, tagPos) -> LabelActivity.start(
                IntroductionActivity.this, tagName, gender));
    }

    @Override
    public void showBookInfo(BookInfo bookInfo) {
        refresLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);

        // A null reply, missing data or ok false switches to the maintenance layout: the details
        // and buttons are hidden, the icons switch to the black variants, and a light status bar
        // is set.
        if (bookInfo == null || bookInfo.data == null || !bookInfo.ok) {
            tvBookKeeping.setText(R.string.weihuzhong);
            tvAuthor.setVisibility(View.INVISIBLE);
            tvLianZai.setVisibility(View.INVISIBLE);
            tvSubCate.setVisibility(View.INVISIBLE);
            tvZhuJue.setVisibility(View.INVISIBLE);
            detailLayout.setVisibility(View.INVISIBLE);
            btnLayout.setVisibility(View.INVISIBLE);
            weihuLayout.setVisibility(View.VISIBLE);

            shadowLine.setVisibility(View.INVISIBLE);
            ivback.setImageResource(R.mipmap.ic_back_black);
            ivFeedback.setImageResource(R.mipmap.ic_report_black);

            setLightStatusBar(true);
        } else {
            BookInfoDetail book = bookInfo.data;

            // This copy is what the shelf and read actions use, and bookName is replaced with the
            // server's name so that later events carry it.
            selfBook = new SelfBook();
            selfBook.bookName = book.bookName;
            selfBook._id = book._id;
            selfBook.author = book.author;
            selfBook.cover = book.cover;
            selfBook.lastChapter = book.lastChapter;
            selfBook.upTime = book.lastTime;
            selfBook.chapterSum = book.chapterSum;
            bookName = selfBook.bookName;

            AppUtils.loadCover(book.cover, ivBookCover);

            tvBookTitle.setText(book.bookName);
            tvAuthor.setText(String.format(getString(R.string.detail_author),
                    book.author));

            // Only the exact string "male" picks the male-lead label; any other value, including
            // null, picks the female one.
            String mainChar = getString("male".equals(book.gender) ? R.string.nan_zhujue : R.string.nv_zhujue);
            tvZhuJue.setText(mainChar);
            tvZhuJue.setText(TextUtils.isEmpty(mainChar) ? "-" : mainChar);

            tvSubCate.setText(book.subClass);
            tvSubCate.setVisibility(TextUtils.isEmpty(book.subClass) ? View.GONE : View.VISIBLE);

            String isFinish = getString(book.isFinish == 1 ? R.string.wan_jie : R.string.lian_zai);
            tvLianZai.setText(isFinish);
            tvLianZai.setVisibility(TextUtils.isEmpty(isFinish) ? View.GONE : View.VISIBLE);

            String readCount = String.valueOf(book.readSum);
            tvReadPeople.setText(TextUtils.isEmpty(readCount) ? "-" : readCount);

            int wordSum = book.wordSum;

            String wordsCount;
            // Counts of 10000 or more are shown in units of ten thousand, rounded to the nearest
            // unit. For example, 123456 gives 12.3456 + 0.5, which truncates to 12, and 125000
            // gives 13. Counts below 10000 are shown raw, so 9800 shows as 9800.
            if ((wordSum / 10000) > 0) {
                wordsCount = String.format(JiSuApplication.getStringById(R.string.count_zishu_million_w),
                        (int) ((wordSum / 10000F) + 0.5));
            } else {
                wordsCount = String.valueOf(wordSum);
            }
            wordsCount = TextUtils.isEmpty(wordsCount) ? "-" : wordsCount;
            tvWordsCount.setText(wordsCount);
            tvRatingScore.setText(AppUtils.formatRating(book.star));

            tvLastCha.setText(book.lastChapter);

            tags.clear();
            // A null tag list leaves cateTags as it was. Otherwise blank tags are dropped and at
            // most the first 10 are shown, so 12 non-blank tags show 10.
            if (book.tag != null) {
                tags.addAll(book.tag);
                int len = tags.size();
                if (len == 0) {
                    cateTags.setVisibility(View.GONE);
                } else {
                    List<String> _tags = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        String _tag = tags.get(i);
                        if (!TextUtils.isEmpty(_tag)) {
                            _tags.add(_tag);
                        }
                    }
                    len = _tags.size();
                    if (len == 0) {
                        cateTags.setVisibility(View.GONE);
                    } else {
                        if (len >= 10) {
                            _tags = _tags.subList(0, 10);
                        }
                        cateTags.setTags(_tags);
                    }
                }
            }

            gender = "male".equals(book.gender) ? 0 : 1;

            tvUpdateTime.setText(TimeFormatter.relativeTimeFrom(book.lastTime));
            tvBookIntro.setText(book.intro);
            topBg.setImageResource(gender == 0 ? R.color.color_334B75 : R.color.color_FF8EA2);

        }
    }

    /**
     * The presenter takes a list, so the single book is wrapped in one. isDelete chooses removal
     * rather than addition.
     */
    public void updateShelf(SelfBook bookInfo, boolean isDelete) {
        List<SelfBook> bookInfoList = new ArrayList<>();
        bookInfoList.add(bookInfo);
        ((BookInfoPresenter) presenter).syncBooks(bookInfoList, isDelete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
                finish();
                break;
            case R.id.addBook:
                if (selfBook != null) {
                    // The event records the action about to happen, which is chosen from
                    // isFavorite before it is toggled.
                    AppUtils.reportEvent("xs_info_shelf", "xsid", bookId, "xsname", bookName, "para",
                            isFavorite ? "del" : "add");
                    if (isFavorite) {
                        isFavorite = false;
                        updateShelf(selfBook, true);
                        AppUtils.deleteBook(selfBook);
                        AppUtils.showToastRes(R.string.removefavoritesucc);
                        addBook.setText(R.string.addfavorite);
                    } else {
                        // All stored shelf books are loaded just to count them. Adding is refused
                        // only when more than 100 are already stored, so a shelf of exactly 100
                        // still accepts one more.
                        List<SelfBook> selfBooks = SelfStore.getSession()
                                .selfBookDao.queryBuilder().list();
                        if (selfBooks.size() > 100) {
                            AppUtils.showToastRes(R.string.detail_add_to_shujia_enough);
                            return;
                        }
                        isFavorite = true;
                        updateShelf(selfBook, false);
                        AppUtils.saveBook(selfBook);
                        AppUtils.showToastRes(R.string.addfavoritesucc);
                        addBook.setText(R.string.cancenfavorite);
                    }
                    addBook.setTextColor(getColorById(isFavorite ? R.color.color_999999 : R.color.colorPrimary));
                    // Posts on the default EventBus so that any subscriber can react to the shelf
                    // change.
                    EventBus.getDefault().post(new SortTypeEvent());
                }
                break;
            case R.id.beginRead:
                if (selfBook == null) {
                    return;
                }
                AppUtils.reportEvent("xs_info_yuedu", "xsid", bookId, "xsname", bookName);
                // The book is marked as already opened before the reader starts.
                selfBook.hasLookBefore = true;
                BookContentActivity.start(IntroductionActivity.this, selfBook);
                break;
            case R.id.ivFeedback:
                AppUtils.reportEvent("xs_info_click", "para", "feedback");
                ReportDialog report = new ReportDialog(this);
                report.prepare(bookId, "0", this);
                report.show();
                break;
        }
    }

    @Override
    public void onRetry() {
        // Called from the loading overlay's click listener; the overlay switches to the loading
        // state until showBookInfo or onBookInfoFailed answers.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setType(LoadLayout.Type.LOAD);
        ((BookInfoPresenter) presenter).fetchBookInfo(bookId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads stored state so that the shelf button matches storage whenever this screen
        // returns to the foreground.
        refreshFavoriteState();
    }

    @Override
    public void onBookInfoFailed() {
        // Stops any pull-refresh spinner and shows the error overlay, whose click calls onRetry.
        refresLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void onRefresh() {
        ((BookInfoPresenter) presenter).fetchBookInfo(bookId);
    }
}
