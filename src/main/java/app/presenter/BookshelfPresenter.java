/*
 * Loads the user's shelf of books for a SelfBookListView and reports reading progress back to the
 * server. loadBooks picks one of three paths from stored preference flags: rebuild a shelf from an
 * earlier device id, fetch a starter list for a new user, or show the locally stored shelf and
 * then ask the server for updates on those books. The rebuild path stores the server's list
 * locally and sets the first-load flag. Network results arrive on the main thread and land in the
 * shared selfList and bookList fields.
 */
package app.presenter;

import android.text.TextUtils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.PostData;
import com.gallarex.booker.beans.PostResopnse;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.beans.SelfList;
import com.gallarex.booker.data.CustomObserver;

import app.helper.AppUtils;
import app.presenter.base.BasePresenter;
import app.util.LanguageHelper;
import app.util.PrefsHelper;
import app.view.ReadHistoryView;
import app.view.SelfBookListView;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import d.g.a.prefs.AppPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookshelfPresenter extends BasePresenter<SelfBookListView> implements ReadHistoryView {

    /**
     * Last list received by the rebuild request. onError checks it to decide whether to report
     * failure, and onComplete reads its books.
     */
    public SelfList selfList;
    /**
     * Books currently on the shelf. loadBooks and reloadBooks replace it from the local store, and
     * a rebuild replaces it with the server list.
     */
    public List<SelfBook> bookList;

    public BookshelfPresenter() {

    }

    @Override
    public void detach() {
    }

    /**
     * The rebuild branch is taken only while checkDevCopy() holds and KEY_FLAG_FIRST is true or
     * absent. Otherwise KEY_IS_FIRST_LOADBOOK decides: false or absent sends the newcomer request,
     * true uses the local shelf plus a refresh.
     */
    public void loadBooks() {
        if ((AppUtils.checkDevCopy() && PrefsHelper.getInstance().preferences.getBoolean("KEY_FLAG_FIRST", true))) {
            //尝试重建旧订阅
            rebuildOldBooks();
        } else {
            if (!PrefsHelper.getInstance().preferences.getBoolean("KEY_IS_FIRST_LOADBOOK", false)) {
                BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
                // The first argument is 0 when isBoy() is true and 1 otherwise, followed by the
                // current device id and language. BookListObserver gets the result together with
                // this presenter.
                bookApi.fetchNewcomer(AppPrefs.isBoy() ? 0 : 1, AppUtils.getDeviceId(), LanguageHelper.language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BookListObserver(this));
            } else {
                bookList = AppUtils.getShelfBooks();
                // A non-empty local shelf is shown at once, before the refresh request is made.
                if (bookList != null && !bookList.isEmpty()) {
                    view.showSelfBooks(bookList);
                }
                if (bookList != null && !bookList.isEmpty()) {
                    // Builds a comma-separated id list with no trailing comma, clearing each
                    // book's isChecked mark on the way. For ids a, b, c the string is a,b,c.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < bookList.size(); i++) {
                        SelfBook book = bookList.get(i);
                        book.isChecked = false;
                        if (i == (bookList.size() - 1)) {
                            sb.append(book._id);
                        } else {
                            sb.append(book._id).append(",");
                        }
                    }
                    BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
                    String ids = sb.toString();
                    // Asks for "updated" data on those ids and gives up after 180 seconds without
                    // a reply. The same list object is handed to RefreshBooksObserver.
                    bookApi.fetchBookRefresh("updated", ids, LanguageHelper.language).timeout(180, TimeUnit.SECONDS).
                            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RefreshBooksObserver(this, bookList));
                } else {
                    // For a null or empty shelf the view still receives the value, which may be
                    // null.
                    view.showSelfBooks(bookList);
                }
            }
        }
    }

    /**
     * Chooses an earlier device id to rebuild from. Clipboard text that contains the current
     * device id is discarded, text starting with dev_copy_qz_ is kept, and any other text is
     * replaced by the saved device id. No request is made when the chosen value is empty.
     */
    public void rebuildOldBooks() {
        String old = AppUtils.getClipboardText();
        if (old.contains(AppUtils.getDeviceId())) {
            old = "";
        } else {
            if (!old.startsWith("dev_copy_qz_")) {
                old = AppPrefs.getSavedDeviceId();
            }
        }
        if (!TextUtils.isEmpty(old)) {
            String oldDeviceId = old;
            //重建
            BookApi bookApi = new BookApiClient().createRetrofit("https://api.novel.example").create(BookApi.class);
            // The prefix is stripped so the server gets the bare id. A saved id without the prefix
            // passes through unchanged.
            bookApi.fetchNewcomer(AppPrefs.isBoy() ? 0 : 1, oldDeviceId.replace("dev_copy_qz_", ""), LanguageHelper.language)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SelfList>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SelfList selfList) {
                            // Only stored here. The list is applied in onComplete, after the
                            // stream ends without error.
                            BookshelfPresenter.this.selfList = selfList;
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.showToastRes(R.string.rebuildfailure);
                            // The toast appears on every error, but the view is told of failure
                            // only when no list is held from an earlier response.
                            if (selfList == null) {
                                view.onSelfBooksFailed();
                            }
                        }

                        @Override
                        public void onComplete() {
                            PrefsHelper prefsHelper = PrefsHelper.getInstance();
                            // The rebuild-done flag is committed on every completion, even when
                            // the response held no list.
                            prefsHelper.editor.putBoolean("KEY_REBUILD_OLD", true);
                            prefsHelper.editor.commit();
                            if (selfList != null) {
                                List<SelfBook> newBooks = selfList.books;
                                if (newBooks != null) {
                                    bookList = newBooks;
                                    for (int i = 0; i < bookList.size(); i++) {
                                        SelfBook book = bookList.get(i);
                                        int newIndex = book.readChapter;
                                        // A server chapter above 1 becomes the current position
                                        // and marks the book as opened, while 0 or 1 leaves
                                        // currChar as it was. For readChapter 5, currChar becomes
                                        // 5 and hasLookBefore becomes true.
                                        if (newIndex > 1) {
                                            //更新进度
                                            book.currChar = newIndex;
                                            book.hasLookBefore = true;
                                        }
                                        // The chapter index is saved for every book, including
                                        // those at 0 or 1.
                                        AppUtils.saveChapterIndex(book._id, book.readChapter);
                                    }

                                    AppUtils.saveBooks(bookList);
                                    //第一次重建订阅
                                    PrefsHelper firstLoadPrefs = PrefsHelper.getInstance();
                                    // Marks the first load as done, so loadBooks takes the
                                    // local-shelf path whenever the rebuild branch is not chosen.
                                    firstLoadPrefs.editor.putBoolean("KEY_IS_FIRST_LOADBOOK", true);
                                    firstLoadPrefs.editor.commit();
                                    view.showSelfBooks(bookList);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Re-reads the local shelf and shows it without any network call. The view may receive null or
     * an empty list.
     */
    public void reloadBooks() {
        bookList = AppUtils.getShelfBooks();
        view.showSelfBooks(bookList);
    }

    /**
     * Posts each book's id with its stored chapter, with type 1 when onlyCached is true and 0
     * otherwise. A null or empty list still sends a request with an empty payload. The response
     * and any error are ignored.
     */
    public void reportReadChapters(List<SelfBook> list, boolean onlyCached) {
        List<PostData> datas = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (SelfBook book : list) {
                PostData data = new PostData();
                data.zs_id = book._id;
                data.chapter = AppUtils.loadProgress(data.zs_id).chapter;
                data.type = onlyCached ? 1 : 0;
                datas.add(data);
            }
        }

        new BookApiClient().postFavorites(datas).timeout(180, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CustomObserver<PostResopnse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PostResopnse response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

}
