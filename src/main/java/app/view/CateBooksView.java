package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.cate.CateBooks;

public interface CateBooksView extends BaseView {

    /**
     * When isRefresh is true (the first page), replace the shown books instead of adding to them.
     */
    void showCateBooks(CateBooks cateBooks, boolean isRefresh);


    void showCateBooksError();

    void showCateBooksNoData();

}
