/*
 * Loads the reading-end data for one book id for a LastRootView, with an on-disk copy used when
 * the request fails. The cached copy is read first, and a fresh result replaces the field and the
 * cache in onNext. The view is updated in onComplete, or in onError from whatever is held.
 * Subscriptions go into disposables, which detach disposes.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.LastRoot;

import app.presenter.base.BasePresenter;
import app.util.ObjectDiskCache;
import app.view.LastRootView;
import app.view.SearchView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LastBookPresenter extends BasePresenter<LastRootView> implements SearchView {

    public LastRoot last;
    public CompositeDisposable disposables = new CompositeDisposable();

    public LastBookPresenter() {

    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadLast(int id) {
        ObjectDiskCache cache = ObjectDiskCache.getInstance(JiSuApplication.instance);
        // The key is CACHE_LAST plus the id, as in CACHE_LAST12 for id 12.
        last = (LastRoot) cache.readObject("CACHE_LAST" + id);
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchReadEnd(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LastRoot>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(LastRoot lastRoot) {
                last = lastRoot;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_LAST" + id, last);
            }

            @Override
            public void onError(Throwable e) {
                // With neither cached nor fresh data the failure is reported. Otherwise the held
                // data is shown instead of an error.
                if (last == null) {
                    view.onLastRootFailed();
                } else {
                    view.showLastRoot(last);
                }
            }

            @Override
            public void onComplete() {

                if (last != null && view != null) {
                    view.showLastRoot(last);
                }
            }
        });
    }

}
