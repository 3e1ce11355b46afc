/*
 * Drives a book's chapter list screen. It takes the book from an intent, shows cached chapters or
 * loads them from the API, stores fetched chapters and queues chapter ranges for download.
 * loadFromIntent must run first, because showBook, loadChapters and cacheRange all read the book
 * field. Network subscriptions share one CompositeDisposable, which favorite uploads clear.
 */
package app.presenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.beans.PostData;
import com.gallarex.booker.beans.PostResopnse;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.BookIntentWrapper;
import com.gallarex.booker.data.CustomObserver;
import com.gallarex.booker.data.book.Bookmark;
import com.gallarex.booker.data.book.ChaptersList;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.data.down.ItemCache;
import com.gallarex.booker.service.CahceChaptersService;

import app.bean.SelfBookAddEvent;
import app.bean.SortTypeEvent;
import app.helper.AppUtils;
import d.g.a.net.api.BookApiClient;
import app.presenter.base.BasePresenter;
import app.store.SelfStore;
import app.util.TimeFormatter;
import app.util.sort.ChapterCache;
import app.view.SelfBookDetailView;
import app.view.SelfBookView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BookCachePresenter extends BasePresenter<SelfBookDetailView> implements SelfBookView {
    public List<RealChapter> chapters = new ArrayList<>();
    public SelfBook book;
    public CompositeDisposable disposables = new CompositeDisposable();

    public interface CacheCallback {
        /**
         * run the method
         */
        void run();
    }

    @Override
    public void detach() {

    }

    /**
     * The toast appears even when book is null, and in that case nothing is queued.
     */
    public void cacheRange(final int startPosition, final int endPosition) {
        AppUtils.showToastRes(R.string.cache_begin);
        CacheCallback callback = () -> {
            // The download entry records the book, the requested start and end positions and the
            // current time in milliseconds.
            ItemCache cache = new ItemCache();
            cache.setName(book.bookName);
            cache.setId(book._id);
            cache.setCover(book.cover);
            cache.setStartPosition(startPosition);
            cache.setEndPosition(endPosition);
            cache.setFinalDate(System.currentTimeMillis());
            CahceChaptersService.addDownload(view.getViewContext(), cache);
        };
        if (book != null) {
            // The callback runs only after saveBookAndRun has stored the book, so the download is
            // never queued for an unsaved book.
            AsyncTask.execute(() -> saveBookAndRun(callback));
        }
    }

    public void loadChapters() {
        // The fetch times out after 180 seconds. It runs on the io scheduler and delivers results
        // on the main thread so the callbacks can touch the view.
        new BookApiClient().fetchBookChapters(book)
                .timeout(180, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<ChaptersList>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, chapters held from the cache or an earlier fetch are shown
                        // if there are any; otherwise the loading indicator is hidden.
                        if (chapters == null || chapters.isEmpty()) {
                            view.hideLoading();
                        } else {
                            view.showChapters(book, chapters);
                        }
                    }

                    @Override
                    public void onNext(final ChaptersList data) {
                        if (data.data != null) {
                            // Chapters are still used when ok is false. Only a toast is added,
                            // with the server message or a fallback string when that message is
                            // empty.
                            if (data.ok == false) {
                                AppUtils.showToastText(TextUtils.isEmpty(data.msg) ? JiSuApplication.getStringById(R.string.weihuzhong) : data.msg);
                            }
                            chapters = data.data.chapters;
                            for (int a = 0; chapters != null && a < chapters.size(); a++) {
                                RealChapter chapter = chapters.get(a);
                                // Each link gets the response's chapterUrl as a prefix, e.g. "/c/"
                                // and "12" become "/c/12".
                                chapter.setL(data.data.chapterUrl + chapter.getL());
                            }
                            if (chapters == null || chapters.isEmpty()) {
                                view.hideLoading();
                            } else {
                                // The book's total becomes the fetched count, and each chapter
                                // gets the book id and its zero-based position, so the third
                                // chapter gets index 2.
                                book.correctTotalCount = chapters.size();
                                for (int a = 0; a < chapters.size(); a++) {
                                    final RealChapter chapter = chapters.get(a);
                                    chapter.setId(book._id);
                                    chapter.setCurrIndex(a);
                                }
                                // Cleared because the list now matches the server; showBook reads
                                // this flag to choose the cache over the network.
                                book.existUpdate = false;
                                // Chapters are written on a background thread, and the view is
                                // updated without waiting for the write.
                                saveChapters(chapters);
                                if (book != null && !TextUtils.isEmpty(book.bookName)) {
                                    view.showChapters(book, chapters);
                                } else {
                                    view.hideLoading();
                                }
                            }
                        }
                    }

                });
    }

    public void loadFromIntent(Intent intent) {
        final String bookKey = intent.getStringExtra("BOOKKEY");
        // With an empty key, book keeps its earlier value; showBook then runs only if book is
        // non-null.
        if (!TextUtils.isEmpty(bookKey))
            book = (SelfBook) BookIntentWrapper.getIntentWrapper().getExtras(bookKey);
        if (book != null)
            showBook();

    }

    /**
     * Builds one PostData per book from its id, the chapter in its saved progress and type 1 for
     * liked or 0 otherwise, then posts them in one request. A null or empty list still posts an
     * empty list.
     */
    public void uploadBooks(final List<SelfBook> selfBooks, boolean isLike) {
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
        BookApiClient client = new BookApiClient();

        client.postFavorites(datas)
                .timeout(180, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<PostResopnse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either outcome clears the shared disposables, which also hold any
                        // chapter load subscription. The composite stays usable for later loads.
                        disposables.clear();
                    }

                    @Override
                    public void onNext(final PostResopnse data) {
                        disposables.clear();
                    }

                });
    }

    public void showBook() {
        // The cache is used unless the book is flagged as updated or the cache is empty, in which
        // case chapters come from the network. The read time is stamped both as a formatted string
        // and in milliseconds.
        chapters = ChapterCache.queryChaptersById(book.get_id());
        boolean needLoad = AppUtils.isBookSaved(book._id);
        view.showLoading(needLoad);
        view.showTitle(book.bookName);
        book.readTime = TimeFormatter.formatNow("yyyy-MM-dd HH:mm:ss");
        book.readMills = System.currentTimeMillis();
        if (book.existUpdate == false && chapters != null && !chapters.isEmpty()){
            book.correctTotalCount = chapters.size();
            view.showChapters(book, chapters);
        }else{
            loadChapters();
        }
    }

    public void saveBookmark(Bookmark bookmark) {
        ChapterCache.saveBookmark(bookmark);
    }

    public void saveBookAndRun(CacheCallback callback) {
        // Saving comes before posting the event and running the callback; cacheRange depends on
        // this order.
        AppUtils.saveBook(book);
        EventBus.getDefault().post(new SortTypeEvent());
        view.showLoading(true);
        if (callback != null)
            callback.run();
    }

    public void saveChapters(final List<RealChapter> chapters) {
        // insertOrReplaceInTx writes the whole list in one transaction and replaces rows with the
        // same key, so fetching a book's chapters again overwrites them instead of duplicating
        // them.
        AsyncTask.execute(() -> SelfStore.getSession().realChapterDao.insertOrReplaceInTx(chapters));
    }

    public void postBookEvent() {
        if (book != null) {
            AsyncTask.execute(() -> EventBus.getDefault().post(new SelfBookAddEvent(book)));
        }
    }


}
