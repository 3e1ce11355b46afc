/*
 * Pairs a show call and a data-less failure call for each of two results: RankRoot and ShukuRoot.
 */
package app.view;

import app.presenter.base.BaseView;

import com.gallarex.booker.beans.shuku.RankRoot;
import com.gallarex.booker.beans.shuku.ShukuRoot;

public interface RankView extends BaseView {


    void showRank(RankRoot rankRoot);

    void showShuku(ShukuRoot shukuRoot);

    void onRankFailed();

    void onShukuFailed();
}
