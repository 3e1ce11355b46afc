/*
 * Loads one book's details from a fixed API base URL and shows them, and posts a list of liked or
 * unliked books as favorites. fetchBookInfo keeps the last received BookInfo in bookInfo and shows
 * it on completion. syncBooks sends its request and ignores the result.
 */
package app.presenter;

import com.gallarex.booker.beans.BookInfo;
import com.gallarex.booker.beans.PostData;
import com.gallarex.booker.beans.PostResopnse;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.CustomObserver;

import app.helper.AppUtils;
import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.view.BookInfoView;
import app.view.BookMarkView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookInfoPresenter extends BasePresenter<BookInfoView> implements BookMarkView {

    public BookInfo bookInfo;

    public void fetchBookInfo(String book_id) {
        BookApiClient service = new BookApiClient();
        // A new Retrofit instance is built on each call, and the current language is sent along
        // with the book id.
        service.createRetrofit("https://api.reader.example")
                .create(BookApi.class)
                .fetchBookInfo(book_id, LanguageHelper.language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // bookInfo outlives each call, so an error after an earlier success leaves
                        // the old details on screen and raises no failure callback.
                        if (bookInfo == null) {
                            view.onBookInfoFailed();
                        }
                    }

                    @Override
                    public void onNext(BookInfo data) {
                        bookInfo = data;
                    }

                    @Override
                    public void onComplete() {
                        // The view is updated on completion, using the value that onNext stored.
                        if (bookInfo != null) {
                            view.showBookInfo(bookInfo);
                        }
                    }
                });
    }

    @Override
    public void detach() {

    }

    /**
     * Each book becomes one PostData with its id, the chapter from its saved progress and type 1
     * for liked or 0 otherwise. Null or empty input posts an empty list.
     */
    public void syncBooks(final List<SelfBook> selfBooks, boolean isLike) {
        List<PostData> datas = new ArrayList<>();
        if (selfBooks != null && !selfBooks.isEmpty()) {
            for (int i = 0; i < selfBooks.size(); i++) {
                PostData data = new PostData();
                data.zs_id = selfBooks.get(i)._id;
                data.chapter = AppUtils.loadProgress(data.zs_id).chapter;
                data.type = isLike ? 1 : 0;
                datas.add(data);
            }
        }
        // The request times out after 180 seconds, and its subscription is not kept, so it cannot
        // be cancelled from here.
        new BookApiClient().postFavorites(datas).timeout(180, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomObserver<PostResopnse>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PostResopnse data) {
            }

        });
    }

}
