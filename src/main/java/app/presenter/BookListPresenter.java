/*
 * Loads ranking lists and class catalogues with a cache-then-network pattern. Each load first
 * reads the disk cache into a public field, then requests fresh data. On success it replaces the
 * field and writes it back under the same key. The view is shown once, in onComplete after a
 * successful fetch, or in onError from the cached copy; when neither exists the view's failure
 * callback runs instead.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.shuku.RankRoot;
import com.gallarex.booker.beans.shuku.ShukuRoot;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import d.g.a.net.api.RetrofitFactory;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.view.RankView;
import app.view.TagView;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Retrofit;

public class BookListPresenter extends BasePresenter<RankView> implements TagView {
    /**
     * This field holds the most recent rank data from the cache or the network; calls for
     * different types or pages overwrite the same field.
     */
    public RankRoot rankRoot;
    public ShukuRoot shukuRoot;


    public void loadRank(String type, int page) {
        //try cache when init
        rankRoot = (RankRoot) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_RANK" + type + page);
        RetrofitFactory retrofitFactory = new BookApiClient();
        Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
        BookApi bookApi = retrofit.create(BookApi.class);
        Observable<RankRoot> obR = bookApi.fetchRank(type, page, LanguageHelper.language);
        obR.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object r) {
                RankRoot root = (RankRoot) r;
                // The fresh result replaces the cached copy and is saved under the same key, so a
                // later offline call can still show it.
                rankRoot = root;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_RANK" + type + page, rankRoot);
            }

            @Override
            public void onError(Throwable e) {
                // When the request fails, any copy read from the cache at the start is shown; only
                // with no cached copy does the view get onRankFailed.
                if (rankRoot == null) {
                    view.onRankFailed();
                } else {
                    view.showRank(rankRoot);
                }
            }

            @Override
            public void onComplete() {
                // Showing the result waits for onComplete, so the view gets the data once, after
                // onNext has stored it.
                if (rankRoot != null && view != null)
                    view.showRank(rankRoot);
            }
        });
    }

    public void loadShuku(int tag) {
        // Catalogue keys join the prefix and the tag, so tag 3 maps to "CACHE_SHUKU3".
        shukuRoot = (ShukuRoot) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_SHUKU" + tag);
        RetrofitFactory retrofitFactory = new BookApiClient();
        Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
        BookApi bookApi = retrofit.create(BookApi.class);
        Observable<ShukuRoot> obR = bookApi.fetchClassCatalog(tag, LanguageHelper.language);
        obR.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object r) {
                ShukuRoot root = (ShukuRoot) r;
                shukuRoot = root;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_SHUKU" + tag, shukuRoot);

            }

            @Override
            public void onError(Throwable e) {
                // The same fallback applies: the cached catalogue if one was read, otherwise
                // onShukuFailed.
                if (shukuRoot == null) {
                    view.onShukuFailed();
                } else {
                    view.showShuku(shukuRoot);
                }
            }

            @Override
            public void onComplete() {
                if (shukuRoot != null && view != null)
                    view.showShuku(shukuRoot);
            }
        });

    }


    @Override
    public void detach() {

    }
}
