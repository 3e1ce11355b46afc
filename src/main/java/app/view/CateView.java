package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.beans.cate.Cates;

public interface CateView extends BaseView {
    /**
     * When isRefresh is true (the first page), replace the shown books instead of adding to them.
     */
    void showCateBooks(CateBooks cateBooks, boolean isRefresh);

    void showCates(Cates cates);

    void showCateError();

    void showCateNoData();

    void onCateFailed();
}
