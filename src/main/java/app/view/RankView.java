package app.view;

import app.presenter.base.View2;

import com.gallarex.booker.beans.shuku.RankRoot;
import com.gallarex.booker.beans.shuku.ShukuRoot;

public interface RankView extends View2 {


    /**
     * Rank and shuku each have their own success and failure callbacks.
     */
    void showRank(RankRoot rankRoot);

    void showShuku(ShukuRoot shukuRoot);

    void onRankFailed();

    void onShukuFailed();
}
