/*
 * Loads the category list and the books of one category for a CateView, with an on-disk cache that
 * serves as a fallback when a request fails. Both loads read the cache first, request fresh data
 * on the IO thread and handle it on the main thread, where fresh data replaces the cached copy.
 * Every subscription goes into disposables, which detach disposes. The loading flag keeps a second
 * category-books request from starting while one is in flight.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.beans.cate.Cates;
import com.gallarex.booker.data.CustomObserver;

import app.helper.AppUtils;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.view.CateView;
import app.view.DownloadView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CateBooksPresenter extends BasePresenter<CateView> implements DownloadView {

    public Cates cates;
    public CateBooks cateBooks;
    /**
     * Set at the start of loadCateBooks and cleared in onNext or onError. While it is true,
     * further calls return at once.
     */
    public boolean loading;
    public CompositeDisposable disposables = new CompositeDisposable();

    public CateBooksPresenter() {

    }

    @Override
    public void detach() {
        // Disposing cuts off every request added in onSubscribe. A disposed CompositeDisposable
        // also disposes anything added to it later.
        disposables.dispose();
    }


    /**
     * With singleOrClear false (the normal listing), empty results show the no-data state and a
     * non-empty first page is cached. With true, results go straight to the view and the cache is
     * neither read nor written.
     */
    public void loadCateBooks(int id, String major, String minor, String plot, int page, int size, boolean singleOrClear) {
        if (loading) {
            return;
        }
        loading = true;
        // The names are converted before they build both the cache key and the request, so the key
        // matches the strings sent to the server.
        major = AppUtils.toTraditionalTW(major);
        minor = AppUtils.toTraditionalTW(minor);
        plot = AppUtils.toTraditionalTW(plot);
        // For id 3 and converted names A, B and C, the key is CACHE_CATE_BOOKS_3_A_B_C.
        String key = "CACHE_CATE_BOOKS_" + id + "_" + major + "_" + minor + "_" + plot;
        // Only a normal first page loads the cached copy. Other calls keep whatever cateBooks held
        // from the previous response.
        if (!singleOrClear && page == 0) {
            ObjectDiskCache cache = ObjectDiskCache.getInstance(JiSuApplication.instance);
            cateBooks = (CateBooks) cache.readObject(key);
        }

        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchClassResult(id, major, minor, plot, page, size, LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<CateBooks>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CateBooks cateBooksDatas) {
                        cateBooks = cateBooksDatas;
                        if (!singleOrClear) {
                            if (isEmptyBooks(cateBooks)) {
                                view.showCateNoData();
                            } else {
                                // Passes page == 0 as the first-page flag, so page 0 gives true
                                // and page 2 gives false.
                                view.showCateBooks(cateBooks, page == 0);
                            }
                        } else {
                            view.showCateBooks(cateBooks, page == 0);
                        }
                        if (!singleOrClear && page == 0) {
                            // Empty results are never cached, so an earlier good copy stays on
                            // disk.
                            if (!isEmptyBooks(cateBooks)) {
                                ObjectDiskCache cache = ObjectDiskCache.getInstance(JiSuApplication.instance);
                                cache.writeObject(key, cateBooks);
                            }
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // On error, any earlier or cached result is shown for a first page; a later
                        // page adds nothing, as the earlier pages are shown already. With nothing to
                        // show, the loading state is shown.
                        if (isEmptyBooks(cateBooks)) {
                            view.showCateError();
                        } else {
                            view.showCateBooks(page == 0 ? cateBooks : null, page == 0);
                        }
                    }
                });


    }

    /**
     * The cached categories are not shown up front and serve only as the error fallback. On
     * success the fresh list is cached and shown. On failure the held copy is shown, or
     * onCateFailed is called when there is none.
     */
    public void loadCates() {
        cates = (Cates) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_CATES");
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchClassLinks(LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomObserver<Cates>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Cates cateDatas) {
                cates = cateDatas;
                ObjectDiskCache cache = ObjectDiskCache.getInstance(JiSuApplication.instance);
                cache.writeObject("CACHE_CATES", cates);
                view.showCates(cates);
            }

            @Override
            public void onError(Throwable e) {
                if (cates == null) {
                    view.onCateFailed();
                } else {
                    view.showCates(cates);
                }
            }
        });
    }

    /**
     * A null result, a null book list and an empty list all count as empty.
     */
    public final boolean isEmptyBooks(CateBooks cateBooksDatas) {
        return (cateBooksDatas == null || cateBooksDatas.books == null || cateBooksDatas.books.isEmpty());
    }
}
