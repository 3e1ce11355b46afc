/*
 * Loads the books for one tag, page by page, for a CateBooksView, and keeps the first page of the
 * normal listing in an on-disk cache. Each call reads the cached copy into labelBooks before its
 * request, so onError can fall back to it, and fresh results then replace it. Results arrive on
 * the main thread, and subscriptions go into disposables for detach to dispose.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.cate.CateBooks;
import com.gallarex.booker.data.CustomObserver;

import app.helper.AppUtils;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.view.CateBooksView;
import app.view.ContentView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LabelBooksPresenter extends BasePresenter<CateBooksView> implements ContentView {

    public CateBooks labelBooks;
    /**
     * Set when a load starts and cleared on a result or an error. Nothing in this class reads it.
     */
    public boolean loading;
    public CompositeDisposable disposables = new CompositeDisposable();

    public LabelBooksPresenter() {
    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    /**
     * A call goes ahead even while another load is running, and the cache is read for every page
     * and mode.
     */
    public void loadLabelBooks(int id, String tag, String plot, int page, int size, boolean singleOrClear) {
        loading = true;
        // The key uses plot as passed in, before conversion. Id 2, plot P and tag T give
        // CACHE_LABEL_BOOKS2PT.
        String key = "CACHE_LABEL_BOOKS" + id + plot + tag;
        ObjectDiskCache cache = ObjectDiskCache.getInstance(JiSuApplication.instance);
        labelBooks = (CateBooks) cache.readObject(key);
        // plot is converted only for the request, after the key has been built.
        plot = AppUtils.toTraditionalTW(plot);
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchTagResult(id, tag, plot, page, size, LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<CateBooks>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CateBooks labelBooksDatas) {
                        loading = false;
                        labelBooks = labelBooksDatas;
                        // In the normal mode a null or empty book list shows the no-data state.
                        // With singleOrClear set, the result goes to the view as it is.
                        if (!singleOrClear) {
                            // A non-empty first page is cached, so the key always holds page 0.
                            if (labelBooks.books != null && !labelBooks.books.isEmpty()) {
                                view.showCateBooks(labelBooks, page == 0);
                                if (page == 0)
                                    ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject(key, labelBooksDatas);
                            } else {
                                view.showCateBooksNoData();
                            }
                        } else {
                            view.showCateBooks(labelBooksDatas, page == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // On error, the cached result is shown for a first page; a later page adds
                        // nothing, as the earlier pages are shown already. With nothing stored, the
                        // loading state is shown.
                        if (labelBooks == null) {
                            view.showCateBooksError();
                        } else {
                            view.showCateBooks(page == 0 ? labelBooks : null, page == 0);
                        }
                    }
                });

    }
}
