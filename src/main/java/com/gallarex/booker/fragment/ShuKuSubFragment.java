/*
 * Runs one store page for a single gender: a left list of sections, and on the right a category
 * grid, a tag list or a ranked book list. initData turns tabIndex and the inherited isMale flag
 * into genderIndex and asks BookListPresenter for the section data, answered by showShuku or
 * onShukuFailed. Picking a section calls onItemSelected, which swaps the visible right-hand list;
 * for ranking sections it also requests the rank list, answered by showRank or onRankFailed. Taps
 * on categories, tags and books report an event keyed by gender and the selected section, then
 * open the matching screen.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.CateActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;
import com.gallarex.booker.adapter.shuku.BigListAdapter;
import com.gallarex.booker.adapter.shuku.CateAdapter;
import com.gallarex.booker.adapter.shuku.LeftAdapter;
import com.gallarex.booker.adapter.shuku.TagAdapter;
import com.gallarex.booker.adapter.shuku.TagsTitleAdapter;
import com.gallarex.booker.beans.shuku.Data;
import com.gallarex.booker.beans.shuku.RankBook;
import com.gallarex.booker.beans.shuku.RankRoot;
import com.gallarex.booker.beans.shuku.ShukuRoot;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.gallarex.booker.view.loading.LoadLayout;

import app.helper.AppUtils;
import app.view.RankView;
import app.view.TagView;
import app.presenter.BookListPresenter;

import java.util.List;

public class ShuKuSubFragment extends BaseFragment<TagView> implements RankView,
        LeftAdapter.LeftItemListener, CateAdapter.CateClickListener,
        BigListAdapter.BookClickListener, TagAdapter.TagClickListener {

    public RecyclerView leftRecycler;

    public RecyclerView cateRecycler;

    public RecyclerView tagRecycler;

    public RecyclerView rankRecycler;

    public LoadLayout rankLoading;

    public LoadLayout firstLoading;

    public LeftAdapter leftAdapter;
    public CateAdapter cateAdapter;
    public BigListAdapter rankAdapter;
    public TagsTitleAdapter tagsAdapter;

    /**
     * Holds the section last chosen for a ranking so the rank retry can reload it; it stays null
     * until a ranking section is picked.
     */
    public Data currentData;
    public int tabIndex;

    // 0 male 1 female
    public int genderIndex = 0;

    /**
     * Must be called before initData, since initData derives genderIndex from it.
     */
    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    @Override
    public BookListPresenter createPresenter() {
        return new BookListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_shuku;
    }

    @Override
    public void initView(View view) {
        // Retry only works once a ranking section has been chosen; before that, taps on the rank
        // loading view do nothing.
        rankLoading.setOnLoadClickListener(() -> {
            if (null != currentData) {
                rankLoading.setVisibility(View.VISIBLE);
                rankLoading.setType(LoadLayout.Type.LOAD);
                ((BookListPresenter) presenter).loadRank(currentData.link, genderIndex);
            }
        });
        firstLoading.setOnLoadClickListener(() -> {
            firstLoading.setVisibility(View.VISIBLE);
            firstLoading.setType(LoadLayout.Type.LOAD);
            ((BookListPresenter) presenter).loadShuku(genderIndex);
        });

        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftAdapter = new LeftAdapter(this);
        leftRecycler.setAdapter(leftAdapter);

        // Categories are laid out two per row.
        cateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        cateAdapter = new CateAdapter(this);
        cateRecycler.setAdapter(cateAdapter);

        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new BigListAdapter(this);
        rankRecycler.setAdapter(rankAdapter);

        tagsAdapter = new TagsTitleAdapter(this, getContext());
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        tagRecycler.setAdapter(tagsAdapter);
    }

    @Override
    public void onItemSelected(int position, Data data) {
        String eventKey = genderIndex == 0 ? "dh_store_m_show" : "dh_store_f_show";
        AppUtils.reportEvent(eventKey, "para", data.index);
        // Positions 0 and 1 show the category grid and tag list, which showShuku has already
        // filled, so nothing loads and the rank loading view is hidden. Any other position is a
        // ranking that loads afresh, scrolled back to the top first so the old list's offset does
        // not carry over.
        if (position == 0) {
            rankLoading.setVisibility(View.GONE);

            cateRecycler.setVisibility(View.VISIBLE);
            tagRecycler.setVisibility(View.GONE);
            rankRecycler.setVisibility(View.GONE);
        } else if (position == 1) {
            rankLoading.setVisibility(View.GONE);

            cateRecycler.setVisibility(View.GONE);
            tagRecycler.setVisibility(View.VISIBLE);
            rankRecycler.setVisibility(View.GONE);
        } else {
            currentData = data;

            cateRecycler.setVisibility(View.GONE);
            tagRecycler.setVisibility(View.GONE);
            rankRecycler.setVisibility(View.VISIBLE);
            rankRecycler.scrollToPosition(0);

            rankLoading.setVisibility(View.VISIBLE);
            rankLoading.setType(LoadLayout.Type.LOAD);

            ((BookListPresenter) presenter).loadRank(data.link, genderIndex);
        }
    }

    @Override
    public void onRankFailed() {
        rankLoading.setVisibility(View.VISIBLE);
        rankLoading.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void showRank(RankRoot rank) {
        // A null response or a null book list shows the no-data state instead of an empty list.
        if (null != rank && null != rank.books) {
            rankLoading.setVisibility(View.GONE);
            rankAdapter.setBooks(rank.books);
        } else {
            rankLoading.setVisibility(View.VISIBLE);
            rankLoading.setType(LoadLayout.Type.NODATA);
        }
    }

    @Override
    public void showShuku(ShukuRoot shuku) {
        // Entry 0 of the section list supplies the categories and entry 1 the tags, matching
        // positions 0 and 1 in onItemSelected. A null or empty category or tag list leaves that
        // adapter untouched.
        List<Data> dataList = shuku.data;
        if (null != dataList && !dataList.isEmpty()) {
            firstLoading.setVisibility(View.GONE);
            leftAdapter.setItems(dataList);
            // cate
            Data cateData = dataList.get(0);
            if (null != cateData.cate && !cateData.cate.isEmpty()) {
                cateAdapter.setCates(cateData.cate);
            }
            // tags
            Data tagData = dataList.get(1);
            if (null != tagData.tag && !tagData.tag.isEmpty()) {
                tagsAdapter.setTagsList(tagData.tag);
            }
        } else {
            // A null or empty section list shows the no-data state in place of the page.
            firstLoading.setVisibility(View.VISIBLE);
            firstLoading.setType(LoadLayout.Type.NODATA);
        }
    }

    @Override
    public void onShukuFailed() {
        firstLoading.setVisibility(View.VISIBLE);
        firstLoading.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public void initData() {
        // isMale true maps tab 0 to gender 0 and tab 1 to 1; isMale false swaps them, so tab 0
        // then loads gender 1. ShuKuFragment.trackCurrentPage uses the same mapping.
        if (isMale) {
            genderIndex = tabIndex == 0 ? 0 : 1;
        } else {
            genderIndex = tabIndex == 0 ? 1 : 0;
        }
        ((BookListPresenter) presenter).loadShuku(genderIndex);
        firstLoading.setVisibility(View.VISIBLE);
        firstLoading.setType(LoadLayout.Type.LOAD);
    }

    @Override
    public void onCateClick(String cate, int index) {
        String eventKey = genderIndex == 0 ? "dh_store_m_click" : "dh_store_f_click";
        // This local tabIndex is the left adapter's selected value, not the field of the same
        // name. A category tap reports it joined to the category by an underscore, so section s
        // and category c give s_c.
        String tabIndex = leftAdapter.getSelectedIndex();

        AppUtils.reportEvent(eventKey, "para", tabIndex + "_" + cate);
        CateActivity.start(getContext(), cate, genderIndex);
    }

    @Override
    public void onBookClick(RankBook book) {
        String eventKey = genderIndex == 0 ? "dh_store_m_click" : "dh_store_f_click";
        String tabIndex = leftAdapter.getSelectedIndex();
        // Book taps report the section and the book id as separate parameters rather than one
        // joined string.
        AppUtils.reportEvent(eventKey, "para", tabIndex, "xsid", book._id);

        IntroductionActivity.start(getContext(), book._id, book.bookName);
    }

    @Override
    public void onTagClick(String tag) {
        String eventKey = genderIndex == 0 ? "dh_store_m_click" : "dh_store_f_click";
        String tabIndex = leftAdapter.getSelectedIndex();
        AppUtils.reportEvent(eventKey, "para", tabIndex + "_" + tag);

        LabelActivity.start(getContext(), tag, genderIndex);
    }

    public String getCategoryName() {
        // Returns an empty string before initView has created the adapter, which
        // ShuKuFragment.trackCurrentPage can reach for a page that has no views yet.
        if (null == leftAdapter) {
            return "";
        }
        return leftAdapter.getSelectedIndex();
    }
}
