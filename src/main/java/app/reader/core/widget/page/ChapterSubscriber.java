/*
 * The observer of the chapter-list request. Its subscription goes into the loader's disposables,
 * so closeBook cancels it. onNext completes each chapter's fields, stores the chapter count, marks
 * the loader loaded, hands the list to the listener and then reopens the book's saved chapter and
 * page. onError puts the request's message on the current chapter and redraws.
 */
package app.reader.core.widget.page;

import com.gallarex.booker.data.CustomObserver;
import com.gallarex.booker.data.book.ChaptersList;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.view.read.NetPageLoader;
import com.gallarex.booker.view.read.TxtChapter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * Takes the chapter list that the reader fetches when it opens a book it has no chapters for:
 * the list goes to the loader's listener and the saved chapter and page are opened. A failed
 * request shows its message on the page.
 */
public class ChapterSubscriber extends CustomObserver<ChaptersList> {

    public NetPageLoader loader;

    public ChapterSubscriber(NetPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        loader.disposables.add(disposable);
    }

    @Override
    public void onNext(ChaptersList chaptersList) {
        // Set before the emptiness check, so even an empty answer makes loadChapter mark
        // out-of-range positions as ERROR.
        loader.chapterListReady = true;
        if (chaptersList.data != null && chaptersList.data.chapters != null && !chaptersList.data.chapters.isEmpty()) {
            List<RealChapter> chapters = chaptersList.data.chapters;
            for (int i = 0; i < chapters.size(); i++) {
                RealChapter chapter = chapters.get(i);
                // The server gives relative URLs; the list's prefix makes them whole.
                chapter.setL(chaptersList.data.chapterUrl + chapter.getL());
                chapter.setId(loader.book._id);
                chapter.setCurrIndex(i);
            }
            // The loader's book now counts exactly the chapters received.
            loader.book.correctTotalCount = chapters.size();
            loader.loaded = true;
            loader.callback.onChaptersLoaded(chapters);
        }
        // Runs even for an empty or missing list. If the listener still has no chapters, every
        // buffered slot, the current one included, is then out of range and shows as an error.
        loader.openPage(loader.book.getCurrChar(), loader.book.getCurrPage());
    }

    @Override
    public void onError(Throwable throwable) {
        TxtChapter chapter = loader.currentChapter();
        // currentChapter is buffer slot 1, which always exists, so the error always has a chapter
        // to land on.
        chapter.setStatus(TxtChapter.Status.ERROR);
        chapter.msg = throwable.getMessage();
        loader.redraw();
    }
}
