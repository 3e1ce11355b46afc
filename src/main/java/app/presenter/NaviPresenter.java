/*
 * Serves search for a NaviView: full search results, typed-ahead suggestions and a hot-search
 * keyword list. Each request runs on the IO thread with a 180-second timeout and is handled on the
 * main thread. Its subscription goes into disposables so detach can cancel it. Only the hot
 * keywords are cached on disk, keyed by the isBoy() preference; search results and suggestions are
 * not stored.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.KeysList;
import com.gallarex.booker.beans.NaviBookList;
import com.gallarex.booker.beans.NaviIdeaList;
import com.gallarex.booker.data.CustomObserver;

import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.view.HistoryView;
import app.view.NaviView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import d.g.a.prefs.AppPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class NaviPresenter extends BasePresenter<NaviView> implements HistoryView {

    /**
     * Hot keywords from the cache or from the last response with data. The error path shows this
     * value.
     */
    public KeysList keys;
    public CompositeDisposable disposables = new CompositeDisposable();

    public NaviPresenter() {

    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadNaviBooks(String keyword) {
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.searchBooks(keyword, LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<NaviBookList>() {
                    // A failed search calls nothing on the view.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NaviBookList navi) {
                        // The keyword is passed along with the results.
                        view.showNaviBooks(navi, keyword);
                    }
                });
    }

    public void loadNaviIdeas(String keyword) {
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.searchSuggest(keyword, LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<NaviIdeaList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NaviIdeaList navi) {
                        view.showNaviIdeas(navi, keyword);
                    }

                    // A failed suggestion request also calls nothing on the view.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void loadKeys() {
        // The key ends with the isBoy() value, so the two settings keep separate lists under
        // CACHE_NAV_KEYStrue and CACHE_NAV_KEYSfalse.
        keys = (KeysList) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_NAV_KEYS" + AppPrefs.isBoy());
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        // The request sends 0 when isBoy() is true and 1 otherwise.
        bookApi.fetchHotSearch(AppPrefs.isBoy() ? 0 : 1).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<KeysList>() {
                    @Override
                    public void onError(Throwable e) {
                        // The cached list is shown only as an error fallback, never before the
                        // request.
                        if (keys != null) {
                            view.showKeys(keys);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(KeysList keysList) {
                        // A response with null data is dropped: it is neither cached nor shown,
                        // and keys keeps its previous value.
                        if (keysList.data != null) {
                            keys = keysList;
                            ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_NAV_KEYS" + AppPrefs.isBoy(), keysList);
                            view.showKeys(keysList);
                        }
                    }
                });
    }

}
