/*
 * Receives the bookshelf list for a BookshelfPresenter and writes into that presenter's selfList
 * and bookList fields. onNext keeps the latest list. onComplete then saves reading positions and
 * the books, sets the first-load preference to true and shows the list.
 */
package app.presenter;

import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.beans.SelfList;

import app.helper.AppUtils;
import app.util.PrefsHelper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class BookListObserver implements Observer<SelfList> {
    public final BookshelfPresenter owner;

    public BookListObserver(BookshelfPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        // An error is reported only if no list has ever arrived, so an older list stays on screen.
        if (owner.selfList == null) {
            owner.view.onSelfBooksFailed();
        }
    }

    @Override
    public void onNext(SelfList data) {
        owner.selfList = data;
    }

    @Override
    public void onComplete() {
        if (owner.selfList == null || owner.selfList.books == null) return;

        owner.bookList = owner.selfList.books;

        for (int a = 0; a < owner.bookList.size(); a++) {
            SelfBook book = owner.bookList.get(a);
            // A read chapter above 1 marks the book as started and copies the chapter to currChar:
            // 5 gives currChar 5, while 0 or 1 changes neither. The chapter index is saved either
            // way.
            if (book.readChapter > 1) {
                book.currChar = book.readChapter;
                book.hasLookBefore = true;
            }
            AppUtils.saveChapterIndex(book._id, book.readChapter);

        }
        AppUtils.saveBooks(owner.bookList);
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putBoolean("KEY_IS_FIRST_LOADBOOK", true);
        prefs.editor.commit();

        owner.view.showSelfBooks(owner.bookList);
    }
}
