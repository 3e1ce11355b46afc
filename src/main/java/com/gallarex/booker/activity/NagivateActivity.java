/*
 * A book search screen. When it opens it lists hot book names and hot keywords, and it shows
 * either keyword suggestions or matching books. Every way to start a search ends in the
 * presenter's loadNaviBooks: tapping a hot tag, a hot name or a suggestion, pressing send or Enter
 * on the keyboard, or pressing the search button. The presenter answers through showKeys,
 * showNaviBooks and showNaviIdeas. The suggestion list and the book list share one area, and each
 * show call hides the other. The activity raises skipTextWatch before each text it writes into the
 * field itself, and the field's text watcher is given this activity.
 */
package com.gallarex.booker.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.navi.BookeysAdapter;
import com.gallarex.booker.adapter.navi.IdeaListAdapter;
import com.gallarex.booker.adapter.navi.NaviBooksAdapter;
import com.gallarex.booker.beans.KeysList;
import com.gallarex.booker.beans.NaviBook;
import com.gallarex.booker.beans.NaviBookList;
import com.gallarex.booker.beans.NaviIdeaList;
import com.gallarex.booker.view.loading.LoadEmptyLayout;

import app.helper.AppUtils;
import app.reader.main.activity.NaviTextWatcher;
import app.view.HistoryView;
import app.view.NaviView;
import app.presenter.NaviPresenter;

import java.util.ArrayList;
import java.util.List;

public class NagivateActivity extends BaseActivity<HistoryView> implements NaviView, NaviBooksAdapter.OnBookClickListener, IdeaListAdapter.OnIdeaClickListener, BookeysAdapter.OnKeyClickListener {

    public BookeysAdapter hotBooksAdapter;
    public KeysList keysList;
    public RecyclerView recyclerHot2;
    public EditText etNavi;
    public ImageView ivNavi, ivClear, back;
    public LoadEmptyLayout layoutEmpty;
    public RecyclerView ideaRecy, booksRecy;
    public NaviBooksAdapter booksAdapter;
    public IdeaListAdapter ideaAdapter;
    public TagLayout hottags;
    public TextView tvHotTitle1, tvHotTitle2;
    /**
     * Replaced as a whole by showKeys with the raw server list, while the tag layout gets the
     * localized copies.
     */
    public List<String> keywords = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, NagivateActivity.class);
        context.startActivity(starter);
    }

    // Rotates through the hot names across calls
    public static int hotNameIndex = 0;

    /**
     * Raised to true just before the activity writes a chosen text into etNavi, which marks that
     * change as coming from code rather than from typing.
     */
    public boolean skipTextWatch = false;

    private void initEvent() {

        // A tag tap counts the event, hides the keyboard, fills the field and searches at once, so
        // the user does not have to press search.
        hottags.setTagClickListener((position, text, color) -> {
            AppUtils.count("search_click", "key", text);
            skipTextWatch = true;
            AppUtils.hideKeyboardFromView(etNavi);
            etNavi.setText(text);
            // This puts the caret after the last character: for "abc" the selection index is 3.
            etNavi.setSelection(text.length());
            ((NaviPresenter) presenter).loadNaviBooks(text);
        });

        etNavi.addTextChangedListener(new NaviTextWatcher(this));
        etNavi.setOnEditorActionListener((v, actionId, event) -> {
            // Send and Done come from the soft keyboard with a possibly null event, hence the null
            // check. A hardware Enter is taken only on ACTION_DOWN, so one press searches once and
            // not again on key up. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                AppUtils.hideKeyboardFromView(etNavi);
                // Unlike the search button, this path passes the trimmed text on even when it is
                // empty.
                String query = etNavi.getText().toString().trim();
                ((NaviPresenter) presenter).loadNaviBooks(query);
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData() {
        initEvent();
        // On a touch device, requestFocus succeeds only if the view is focusable in touch mode.
        // Both flags are set first, then the keyboard is forced up so the user can type right
        // away.
        View mQueryContainer = etNavi;

        if (mQueryContainer != null) {
            mQueryContainer.setFocusable(true);
            mQueryContainer.setFocusableInTouchMode(true);
            mQueryContainer.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) mQueryContainer.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mQueryContainer, InputMethodManager.SHOW_FORCED);
            }
        }
        // The adapters are created here, so showKeys checks hotBooksAdapter for null in case keys
        // arrive first. Hot names use a two-column grid; results and suggestions use vertical
        // lists.
        hotBooksAdapter = new BookeysAdapter(this);
        recyclerHot2.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerHot2.setAdapter(hotBooksAdapter);

        booksAdapter = new NaviBooksAdapter();
        booksAdapter.setListener(this);
        booksRecy.setLayoutManager(new LinearLayoutManager(this));
        booksRecy.setAdapter(booksAdapter);

        ideaAdapter = new IdeaListAdapter(this);
        ideaRecy.setLayoutManager(new LinearLayoutManager(this));
        ideaRecy.setAdapter(ideaAdapter);
        AppUtils.count("search_show");

        // Html.fromHtml lets markup in the string resources render as styled text.
        tvHotTitle1.setText(Html.fromHtml(getResources().getString(R.string.navi_hot_book)));
        tvHotTitle2.setText(Html.fromHtml(getResources().getString(R.string.navi_hot_keyword)));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_navi;
    }

    @Override
    public NaviPresenter createPresenter() {
        return new NaviPresenter();
    }

    @Override
    public void initView() {
        ((NaviPresenter) presenter).loadKeys();
    }

    @Override
    public void showKeys(KeysList keys) {
        keysList = keys;
        // Hot names and keywords are checked separately, so a missing hot name list still lets the
        // keywords show.
        if (keysList != null && keysList.data != null && hotBooksAdapter != null) {
            List<String> hotNames = keysList.data.hotname;
            if (hotNames != null && !hotNames.isEmpty()) {
                List<String> list = new ArrayList<>(10);
                // Takes up to 10 names and starts where the previous call stopped, because the
                // index is static. With 15 names, the first call shows items 0 to 9 and leaves the
                // index at 10. The next call shows 10 to 14, then 0 to 4, and leaves it at 20.
                // With 3 names, only 3 are shown.
                for (int i = 0; i < 10 && i < hotNames.size(); i++, hotNameIndex++) {
                    list.add(AppUtils.toLocalText(hotNames.get(hotNameIndex % hotNames.size())));
                }
                hotBooksAdapter.setKeys(list);
            }
        }

        // A null list, null data or null keyword list leaves the tags as they were.
        if (keysList == null || keysList.data == null || keysList.data.keyword == null) {
            return;
        }
        keywords = keysList.data.keyword;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < keywords.size(); i++) {
            list.add(AppUtils.toLocalText(keywords.get(i)));
        }
        hottags.setTags(list);
    }


    @Override
    public void onBookClick(NaviBook book, String keyword) {
        AppUtils.count("search_result_click", "xsid", book._id, "xsname", book.bookName, "keyword", keyword);
        IntroductionActivity.start(this, book._id, book.bookName);
    }

    @Override
    public void showNaviBooks(NaviBookList list, String query) {
        // A null result leaves the screen unchanged and counts nothing.
        if (list == null || list.books == null) {
            return;
        }
        // Logs the query and the number of books before anything is displayed.
        AppUtils.count("search_result_show", "key", query, "booksum", String.valueOf(list.books.size()));
        // An empty result shows the placeholder, and a non-empty one hides it.
        layoutEmpty.setVisibility(list.books.isEmpty() ? View.VISIBLE : View.GONE);
        // Shows the results and hides the suggestions, so only one of the two lists is ever
        // visible after a result.
        booksRecy.setVisibility(View.VISIBLE);
        ideaRecy.setVisibility(View.GONE);
        booksAdapter.setBooks(list.books, query);
    }

    @Override
    public void showNaviIdeas(NaviIdeaList list, String query) {
        // A null suggestion result leaves the screen as it was.
        if (list == null || list.keywords == null) {
            return;
        }
        // Suggestions take over the area: the book list and the empty placeholder are both hidden.
        ideaRecy.setVisibility(View.VISIBLE);
        booksRecy.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);

        List<String> ideas = new ArrayList<>();
        for (int i = 0; i < list.keywords.size(); i++) {
            ideas.add(AppUtils.toLocalText(list.keywords.get(i)));
        }
        ideaAdapter.setItems(ideas, query);
    }

    @Override
    public void onKeyClick(String text) {
        // Same flow as a tag tap but without hiding the keyboard or counting the event.
        skipTextWatch = true;
        etNavi.setText(text);
        etNavi.setSelection(text.length());
        ((NaviPresenter) presenter).loadNaviBooks(text);
    }

    @Override
    public void onIdeaClick(String text) {
        AppUtils.count("search_xlc_click", "key", text);
        ideaRecy.setVisibility(View.GONE);
        skipTextWatch = true;
        AppUtils.hideKeyboardFromView(etNavi);
        etNavi.setText(text);
        etNavi.setSelection(text.length());
        // The field keeps the suggestion as it was shown, while the query is sent in its converted
        // form.
        text = AppUtils.toTraditionalTW(text);
        ((NaviPresenter) presenter).loadNaviBooks(text);
    }

    @Override
    public void onBackPressed() {
        // The first back press clears a non-empty field instead of leaving; the next one exits.
        // Text that is only spaces counts as empty because of the trim.
        if (!TextUtils.isEmpty(etNavi.getText().toString().trim())) {
            etNavi.setText("");
            return;
        }
        super.onBackPressed();
    }

    public void onButtonClick(View v) {
        // The ids match the views that NagivateActivity_ViewBinding routes to this method.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ivBookClean:
                etNavi.setText("");
                break;
            case R.id.ivBookSearch:
                String query = etNavi.getText().toString().trim();
                // An empty or whitespace-only field does nothing here.
                if (!TextUtils.isEmpty(query)) {
                    ((NaviPresenter) presenter).loadNaviBooks(query);
                }
                break;
            default:
                break;
        }
    }
}
