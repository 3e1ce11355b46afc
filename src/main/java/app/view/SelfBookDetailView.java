/*
 * Shows one SelfBook together with its RealChapter list and a title. It also switches a loading
 * state, where showLoading takes a boolean flag and hideLoading ends the state.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.book.RealChapter;

import java.util.List;

public interface SelfBookDetailView extends BaseView {

    void showChapters(SelfBook currBook, List<RealChapter> chapters);

    void showTitle(String title);

    void showLoading(boolean hasDownLoading);

    void hideLoading();
}
