package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.cate.CateBooks;

public interface CateBooksView extends BaseView {

    /**
     * When append is true, add to the shown books instead of replacing them.
     */
    void showCateBooks(CateBooks cateBooks, boolean append);


    void showCateBooksLoading();

    void hideCateBooksLoading();

}
