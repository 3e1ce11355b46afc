/*
 * Receives navigation data in three separate calls: the keys list, a book list tagged with a type
 * string, and an idea list tagged with a name. It declares no failure callback.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.KeysList;
import com.gallarex.booker.beans.NaviBookList;
import com.gallarex.booker.beans.NaviIdeaList;

public interface NaviView extends BaseView {

    void showKeys(KeysList keysList);

    void showNaviBooks(NaviBookList naviBookList, String type);

    void showNaviIdeas(NaviIdeaList naviIdeaList, String name);
}
