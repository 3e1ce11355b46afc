package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.beans.cate.Cates;

public interface CateView extends BaseView {
    /**
     * When append is true, add to the shown books instead of replacing them.
     */
    void showCateBooks(CateBooks cateBooks, boolean append);

    void showCates(Cates cates);

    void showCateLoading();

    void hideCateLoading();

    void onCateFailed();
}
