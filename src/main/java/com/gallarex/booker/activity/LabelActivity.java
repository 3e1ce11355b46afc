/*
 * Shows a paged list of books for one category label taken from the launching Intent, with a row
 * of sort tags above it. Start-up, a tag tap, a retry and a pull to refresh each ask
 * LabelBooksPresenter for offset 0. Load-more requests use start, the running count of books
 * shown. The presenter answers through showCateBooks, showCateBooksError or showCateBooksNoData,
 * which update books, start, the adapter and the loading overlay. The presenter's loading flag
 * keeps the scroll listener and onLoadMore from asking for a page twice.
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
import com.gallarex.booker.adapter.cate.LabelBookAdapter;
import com.gallarex.booker.beans.cate.CateBook;
import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.view.loading.LoadLayout;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.helper.AppUtils;
import app.presenter.LabelBooksPresenter;
import app.view.CateBooksView;
import app.view.ContentView;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity<ContentView> implements CateBooksView, LabelBookAdapter.LabelBookClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    public TagLayout tagsLabel;
    public String cate = "";
    /**
     * One of hot, star, finish, new or update, set from the tapped tag's index and sent with every
     * request.
     */
    public String sort = "hot";
    public LabelBookAdapter labelAdapter;
    public List<CateBook> books = new ArrayList<CateBook>();
    public int sex;
    /**
     * Offset of the next page, equal to the number of books added since the last reset. For
     * example, it is 20 after a first page of 20 and 40 after the next.
     */
    public int start = 0;
    public int pageSize = 20;
    public TextView title;
    public LoadLayout loadingLabel;
    public PullLoadMoreRecyclerView labelRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_label;
    }

    /**
     * sex is read back with 0 as the default when the extra is absent.
     */
    public static void start(Context context,String cate,int sex){
        Intent intent=new Intent(context,LabelActivity.class);
        intent.putExtra("KEY_CATE",cate);
        intent.putExtra("KEY_SEX",sex);
        context.startActivity(intent);
    }

    @Override
    public LabelBooksPresenter createPresenter(){
        return new LabelBooksPresenter();
    }

    @Override
    public void initView() {
        cate=getIntent().getStringExtra("KEY_CATE");
        sex=getIntent().getIntExtra("KEY_SEX",0);
        title.setText(cate);
        loadingLabel.setVisibility(View.VISIBLE);
        loadingLabel.setType(LoadLayout.Type.LOAD);
        ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,0,pageSize,false);
    }

    @Override
    public void initData() {
        loadingLabel.setOnLoadClickListener(() -> {
            loadingLabel.setVisibility(View.VISIBLE);
            loadingLabel.setType(LoadLayout.Type.LOAD);
            ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,0,pageSize,false);
        });
        // Tag 0 is checked at start to match the default sort of hot.
        tagsLabel.setTags(getResources().getStringArray(R.array.allTags));
        tagsLabel.setCheckTag(new int[]{0});
        tagsLabel.setTagClickListener((index, tag, position) -> {
            // Tapping the tag at index 3, for example, sets new and reloads from offset 0. Any
            // index past 4 falls back to hot.
            switch (index) {
                case 0:
                    sort = "hot";
                    break;
                case 1:
                    sort = "star";
                    break;
                case 2:
                    sort = "finish";
                    break;
                case 3:
                    sort = "new";
                    break;
                case 4:
                    sort = "update";
                    break;
                default:
                    sort = "hot";
                    break;
            }
            loadingLabel.setType(LoadLayout.Type.LOAD);
            loadingLabel.setVisibility(View.VISIBLE);
            ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,0,pageSize,false);
            sendTagStatistics();
        });
        labelAdapter = new LabelBookAdapter(this);
        labelRecycler.setLinearLayout();
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.setOnPullLoadMoreListener(this);

        RecyclerView recyclerView = labelRecycler.getRecyclerView();
        // The cast relies on setLinearLayout above having given the inner RecyclerView a
        // LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Preload the next page when scrolling down near the end of the list
                if(layoutManager.findLastVisibleItemPosition()>=layoutManager.getItemCount()-5&&dy>0){
                    // onScrolled fires many times during one fling, so this flag stops repeat
                    // requests. For example, with 40 items, last visible position 35 meets 35 >=
                    // 40 - 5, and while dy is positive it asks for the page at offset start.
                    if (!((LabelBooksPresenter) presenter).loading){
                        ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,start,pageSize,true);

                    }
                }
            }
        });
        sendTagStatistics();
    }

    public final void sendTagStatistics() {
        // The event is tagged M when isMale is set and F otherwise, followed by cate_sort, e.g.
        // "Romance_hot".
        AppUtils.reportEvent("tag_list_show", "TAB_" + (isMale ? "M" : "F"), cate + "_" + sort);
    }
    @Override
    public void onBookClick(CateBook cateBook) {
        // The click event carries the book id under xsid, plus the same tab and cate_sort labels
        // as the list event.
        AppUtils.reportEvent("tag_list_click","xsid",
                cateBook._id,"TAB_" + (isMale ? "M" : "F"),cate + "_" + sort);

        IntroductionActivity.start(this,cateBook._id,cateBook.bookName);
    }

    @Override
    public void showCateBooks(CateBooks cateBooks, boolean isRefresh) {
        // Both pull spinners are stopped before any branch, so even a null or empty answer ends
        // the pull.
        labelRecycler.setRefreshing(false);
        labelRecycler.setPullLoadMoreCompleted();
        // A null answer only hides the overlay and keeps the current list.
        if (cateBooks==null){
            loadingLabel.setVisibility(View.GONE);
            return;
        }
        if (cateBooks.books==null||(cateBooks.books.isEmpty()&&!isRefresh)){
            loadingLabel.setVisibility(View.GONE);
            // An empty later page turns off further load-more and leaves the current list as it
            // is. An empty first page clears it below and shows the no-data state.
            labelRecycler.setHasMore(false);
            return;
        }
        // A refresh resets the offset and list first, and keeps load-more on only when this page
        // has books.
        if (isRefresh){
            start=0;
            books.clear();
            labelAdapter.clear();
            labelRecycler.setHasMore(!cateBooks.books.isEmpty());
        }
        // For example, a refresh with 20 books leaves start at 20, and a later page of 15 takes it
        // to 35.
        start+=cateBooks.books.size();
        books.addAll(cateBooks.books);
        // The list can be empty here only after a refresh whose page was empty.
        if (books.isEmpty()){
            loadingLabel.setVisibility(View.VISIBLE);
            loadingLabel.setType(LoadLayout.Type.NODATA);
        }else {
            loadingLabel.setVisibility(View.GONE);
            // The adapter is given the whole accumulated list, not just the new page.
            labelAdapter.setBooks(books);
            if (isRefresh){
                // Only a refresh scrolls to the top, so a load-more keeps the reader's place.
                labelRecycler.scrollToTop();
            }
        }
    }

    @Override
    public void showCateBooksError() {
        loadingLabel.setVisibility(View.VISIBLE);
        loadingLabel.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void showCateBooksNoData() {
        // An empty first page: the books and offset of the previous sort go too.
        start=0;
        books.clear();
        labelAdapter.clear();
        loadingLabel.setVisibility(View.VISIBLE);
        loadingLabel.setType(LoadLayout.Type.NODATA);
    }

    /**
     * Only R.id.back is handled, and it closes the screen.
     */
    public void onButtonClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh() {
        ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,0,pageSize,false);
    }

    @Override
    public void onLoadMore() {
        // As in the scroll listener: a page already on its way is not asked for again.
        if (!((LabelBooksPresenter) presenter).loading){
            ((LabelBooksPresenter) presenter).loadLabelBooks(sex,sort,cate,start,pageSize,true);
        }
    }
}
