/*
 * Loads one feature list by id for a FeatureListView, with an on-disk copy used when the request
 * fails. The cached copy is read before the request, and fresh data overwrites both the field and
 * the cache in onNext. The view is updated in onComplete, or in onError from whatever is held.
 * Subscriptions go into disposables, which detach disposes.
 */
package app.presenter;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.FeatureList;

import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.ObjectDiskCache;
import app.view.ChapterView;
import app.view.FeatureListView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FeaturePresenter extends BasePresenter<FeatureListView> implements ChapterView {

    public FeatureList feature;
    public CompositeDisposable disposables = new CompositeDisposable();

    public FeaturePresenter() {

    }

    @Override
    public void detach() {
        disposables.dispose();
    }

    public void loadFeature(int id) {
        // The key is CACHE_FEATURE followed by the id, so id 7 uses CACHE_FEATURE7.
        feature = (FeatureList) ObjectDiskCache.getInstance(JiSuApplication.instance).readObject("CACHE_FEATURE" + id);
        BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
        bookApi.fetchFeature(id, LanguageHelper.language).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeatureList>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(FeatureList featureList) {
                // Not shown here. onComplete shows it once the stream ends without error.
                feature = featureList;
                ObjectDiskCache.getInstance(JiSuApplication.instance).writeObject("CACHE_FEATURE" + id, feature);
            }

            @Override
            public void onError(Throwable e) {
                if (feature == null) {
                    view.onFeaturesFailed();
                } else {
                    view.showFeatures(feature);
                }
            }

            @Override
            public void onComplete() {
                // Nothing is shown when no data is held or the view is gone.
                if (feature != null && view != null) {
                    view.showFeatures(feature);
                }
            }
        });
    }

}
