/*
 * Lists the books of one category, opened with a category name and gender, and lets the user
 * narrow the list by sort order and minor category. At startup the activity first asks
 * CateBooksPresenter for the category tree. showCates then builds the minor-category tags from it
 * and requests the first page, and showCateBooks, showCateNoData or showCateError report each book
 * request back. The shared fields sex, sortType, cateName, minorCate, offset and pageSize make up
 * every book request, so tag clicks change them before reloading, and offset counts the books held
 * so that pull-up and the scroll listener ask for the next page. Each sort or minor-category
 * change is logged as an analytics event, as is the initial setup.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.cate.CateBookAdapter;
import com.gallarex.booker.beans.cate.CateBook;
import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.beans.cate.CateItem;
import com.gallarex.booker.beans.cate.Cates;
import com.gallarex.booker.view.loading.LoadLayout;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.helper.AppUtils;
import app.presenter.CateBooksPresenter;
import app.view.CateView;
import app.view.DownloadView;

import java.util.ArrayList;
import java.util.List;

public class CateActivity extends BaseActivity<DownloadView> implements CateView, CateBookAdapter.CateBookClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    public TagLayout tagsAll;
    public TagLayout tagsHot;
    public TextView title;
    public PullLoadMoreRecyclerView cateLoadRecycler;
    public LoadLayout loading;
    public LoadLayout loadingAllCate;

    public String cateName; // 分类
    public int sex; // 性别

    public CateBookAdapter bookAdapter;

    public List<String> minorCates = new ArrayList<>();

    /**
     * Page size for every book request; every first-page request passes offset 0 instead of this
     * field's companion offset.
     */
    public int pageSize = 20;
    /**
     * Number of books loaded for the current selection, used as the start index of the next page;
     * reset to 0 when a first page replaces the list or comes back empty.
     */
    public int offset = 0;
    public String sortType = "hot";
    /**
     * An empty string means the "all" tag is selected; minorCateName holds the matching label used
     * in the analytics event.
     */
    public String minorCate = "";
    public String minorCateName = "全部";
    public List<CateBook> books = new ArrayList<>();

    /**
     * initView reads these extras back; gender 0 selects the male category list in showCates, and
     * any other value selects the female one.
     */
    public static void start(Context context, String cateName, int gender) {
        Intent intent = new Intent(context, CateActivity.class);
        intent.putExtra("KEY_CATE", cateName);
        intent.putExtra("KEY_SEX", gender);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate;
    }

    @Override
    public CateBooksPresenter createPresenter() {
        return new CateBooksPresenter();
    }

    @Override
    public void initView() {
        cateName = getIntent().getStringExtra("KEY_CATE");
        sex = getIntent().getIntExtra("KEY_SEX", 0);

        // The book list is not requested here; it waits until showCates has built the
        // minor-category tags.
        loadingAllCate.setVisibility(View.VISIBLE);
        ((CateBooksPresenter) presenter).loadCates();
    }

    @Override
    public void initData() {
        // Retry on the book overlay reloads the first page with the current selection.
        loading.setOnLoadClickListener(() -> {
            loading.setVisibility(View.VISIBLE);
            loading.setType(LoadLayout.Type.LOAD);
            ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, 0,
                    pageSize, false);
        });

        loadingAllCate.setOnLoadClickListener(() -> {
            loadingAllCate.setVisibility(View.VISIBLE);
            loadingAllCate.setType(LoadLayout.Type.LOAD);
            ((CateBooksPresenter) presenter).loadCates();
        });

        title.setText(cateName);

        // Tag positions 0 to 4 map to the sort keys in the switch below, so the order of
        // R.array.allTags has to match it; position 0 starts checked to agree with the default
        // sortType of hot.
        tagsHot.setTags(getResources().getStringArray(R.array.allTags));
        tagsHot.setCheckTag(new int[]{0});
        tagsHot.setTagClickListener((index, name, position) -> {
            String type;
            switch (index) {
                case 0:
                    type = "hot";
                    break;
                case 1:
                    type = "star";
                    break;
                case 2:
                    type = "finish";
                    break;
                case 3:
                    type = "new";
                    break;
                case 4:
                    type = "update";
                    break;
                default:
                    type = "hot";
                    break;
            }
            sortType = type;
            loading.setType(LoadLayout.Type.LOAD);
            loading.setVisibility(View.VISIBLE);
            ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, 0,
                    pageSize, false);
            reportSortShow();
        });

        bookAdapter = new CateBookAdapter(this);

        cateLoadRecycler.setLinearLayout();
        cateLoadRecycler.setAdapter(bookAdapter);

        cateLoadRecycler.setOnPullLoadMoreListener(this);

        final RecyclerView recyclerView = cateLoadRecycler.getRecyclerView();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Load the next page when scrolling down close to the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items loaded, scrolling down until the last visible position is
                // 15 or more triggers a request. The presenter's loading flag is checked because
                // onScrolled fires many times per scroll, and no request is sent while it reports
                // a load in progress.
                if ((layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 5) && dy > 0) {
                    if (!((CateBooksPresenter) presenter).loading)
                        ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, offset, pageSize, true);
                }
            }
        });

        // Logs the initial selection once, which is the hot sort with the "all" minor category.
        reportSortShow();
    }

    /**
     * The event label is cateName_sortType_minorCateName, and isMale picks "M" or "F".
     */
    public final void reportSortShow() {
        AppUtils.reportEvent("sort_list_show", isMale ? "M" : "F",
                cateName + "_" + sortType + "_" + minorCateName);
    }

    @Override
    public void onBookClick(CateBook book) {
        String sex = isMale ? "M" : "F";
        // Unlike reportSortShow, this label ends with minorCate, which is empty while the "all"
        // tag is selected.
        AppUtils.reportEvent("sort_list_click", "xsid", book._id, sex,
                cateName + "_" + sortType + "_" + minorCate);
        IntroductionActivity.start(this, book._id, book.bookName);
    }

    @Override
    public void showCateBooks(CateBooks cateBooks, boolean isRefresh) {
        // Both pull indicators are stopped first, so they end even when the response is null or
        // empty.
        cateLoadRecycler.setRefreshing(false);
        cateLoadRecycler.setPullLoadMoreCompleted();
        // A null response only hides the overlay; the list and offset stay as they were.
        if (cateBooks == null) {
            loading.setVisibility(View.GONE);
            return;
        }
        // An empty later page turns off further pull-to-load and keeps the books already shown. An
        // empty first page clears them below and shows the no-data state.
        if (cateBooks.books == null || (cateBooks.books.isEmpty() && !isRefresh)) {
            loading.setVisibility(View.GONE);
            cateLoadRecycler.setHasMore(false);
            return;
        }
        if (isRefresh) {
            // A first page replaces the list. Trace: 20 books arrive, offset goes to 0 and then
            // 20, so the next load-more asks from 20; a following page of 15 brings offset to 35.
            offset = 0;
            books.clear();
            bookAdapter.clear();
            // Pull-to-load stays on only when the first page had books; an empty first page falls
            // through to the no-data state below.
            cateLoadRecycler.setHasMore(!cateBooks.books.isEmpty());
        }
        offset += cateBooks.books.size();
        books.addAll(cateBooks.books);
        if (books.isEmpty()) {
            loading.setVisibility(View.VISIBLE);
            loading.setType(LoadLayout.Type.NODATA);
        } else {
            loading.setVisibility(View.GONE);
            bookAdapter.setBooks(books);
            if (isRefresh) {
                cateLoadRecycler.scrollToTop();
            }
        }
    }

    @Override
    public void showCates(Cates cates) {
        loadingAllCate.setVisibility(View.GONE);
        // Without both gender lists, the tags and the first book request are skipped and only the
        // category overlay is hidden.
        if (cates.male == null || cates.female == null)
            return;

        minorCates.clear();
        // Index 0 is always the "all" entry, which the tag listener maps to an empty minorCate.
        minorCates.add(getString(R.string.all_cates));
        if (sex == 0) {
            for (CateItem item : cates.male) {
                // Majors are compared against cateName converted to Traditional Chinese. Only the
                // first matching major adds its minor categories, and with no match only the "all"
                // entry remains.
                if (AppUtils.toTraditionalTW(cateName).equals(item.major)) {
                    minorCates.addAll(item.mins);
                    break;
                }
            }
        } else {
            for (CateItem item : cates.female) {
                if (AppUtils.toTraditionalTW(cateName).equals(item.major)) {
                    minorCates.addAll(item.mins);
                    break;
                }
            }
        }

        List<String> _cates = new ArrayList<>();
        for (int i = 0; i < minorCates.size(); i++) {
            // Only the displayed labels are localized; minorCates keeps the raw strings.
            _cates.add(AppUtils.toLocalText(minorCates.get(i)));
        }

        tagsAll.setTags(_cates);
        tagsAll.setCheckTag(new int[]{0});

        tagsAll.setTagClickListener((index, name, position) -> {
            minorCate = index == 0 ? "" : name;
            minorCateName = index == 0 ? "全部" : name;
            loading.setType(LoadLayout.Type.LOAD);
            loading.setVisibility(View.VISIBLE);
            ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, 0,
                    pageSize, false);
            reportSortShow();
        });

        // This is the only place the first book page is requested after startup, so books appear
        // only once the category tree has loaded.
        loading.setType(LoadLayout.Type.LOAD);
        loading.setVisibility(View.VISIBLE);
        ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, 0,
                pageSize, false);
    }

    @Override
    public void showCateError() {
        // The overlay's click listener from initData retries the first page.
        loading.setVisibility(View.VISIBLE);
        loading.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void showCateNoData() {
        // An empty first page: the books and offset of the previous selection go too.
        offset = 0;
        books.clear();
        bookAdapter.clear();
        loading.setVisibility(View.VISIBLE);
        loading.setType(LoadLayout.Type.NODATA);
    }

    @Override
    public void onCateFailed() {
        // The overlay's click listener reloads the category tree, which in turn reloads the books
        // through showCates.
        loadingAllCate.setVisibility(View.VISIBLE);
        loadingAllCate.setType(LoadLayout.Type.ERROR);
    }

    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, 0,
                pageSize, false);
    }

    @Override
    public void onLoadMore() {
        ((CateBooksPresenter) presenter).loadCateBooks(sex, sortType, cateName, minorCate, offset,
                pageSize, true);
    }
}
