/*
 * Applies refresh data from the server to the stored shelf books, then shows the shelf reloaded
 * from storage. Each entry with an id updates its stored book's last chapter, chapter count and
 * update time, then saves the book. On error, the list passed at construction is shown if the
 * presenter already has books.
 */
package app.presenter;

import android.text.TextUtils;

import com.gallarex.booker.beans.BookRefresion;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.dao.SelfBookDao;
import com.gallarex.booker.data.CustomObserver;

import app.helper.AppUtils;
import app.store.SelfStore;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class RefreshBooksObserver extends CustomObserver<List<BookRefresion>> {

    public final BookshelfPresenter owner;
    public final List books;

    public RefreshBooksObserver(BookshelfPresenter owner, List books) {
        this.owner = owner;
        this.books = books;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        if (owner.bookList == null) {
            owner.view.onSelfBooksFailed();
        } else {
            owner.view.showSelfBooks(books);
        }

    }

    @Override
    public void onNext(List<BookRefresion> data) {
        for (int i = 0; i < data.size(); i++) {
            BookRefresion refresion = data.get(i);
            if (refresion == null || TextUtils.isEmpty(refresion._id)) continue;
            SelfBook book = SelfStore.getSession().selfBookDao.queryBuilder().where(SelfBookDao.Properties._id.eq(refresion._id)).build().unique();
            // A missing time is treated as empty, so the checks below handle null and "" alike,
            // and an empty incoming time never overwrites the stored one.
            if (refresion.upTime == null) refresion.upTime = "";
            book.lastChapter = refresion.lastZj;
            // An update is flagged only when both times are non-empty and differ: "a" to "b" sets
            // it, but a book with no earlier time is not flagged.
            if (!TextUtils.isEmpty(refresion.upTime) && !TextUtils.isEmpty(book.upTime) && !book.upTime.equals(refresion.upTime))
                book.existUpdate = true;
            if (!TextUtils.isEmpty(refresion.upTime))
                book.upTime = refresion.upTime;
            book.chapterSum = refresion.zjCount;
            SelfStore.getSession().selfBookDao.insertOrReplace(book);
        }
        List<SelfBook> books = AppUtils.getShelfBooks();
        owner.bookList = books;
        owner.view.showSelfBooks(books);
    }
}
