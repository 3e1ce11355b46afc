/*
 * Page loader for online books. It fetches the chapter list and chapter text through BookApiClient
 * with RxJava, keeps the text in ChapterCache, and redraws when the open chapter or a neighbouring
 * one arrives. Loading the current or next chapter first queues preloads for up to four chapters
 * from the current position, and loading the previous one queues the chapter before it. Preloads
 * run on a fixed pool of 20 threads and share two lists: pendingIndexes records requested chapter
 * indexes, and loadingUrls holds links being downloaded, capped at 20. Results are handled on the
 * main thread.
 */
package com.gallarex.booker.view.read;

import android.annotation.SuppressLint;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.CustomObserver;
import com.gallarex.booker.data.book.ChaContent;
import com.gallarex.booker.data.book.ChaptersList;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.view.read.animation.BaseAnimation;

import app.helper.AppUtils;
import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import app.util.sort.ChapterCache;
import app.reader.core.widget.page.PageLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NetPageLoader extends PageLoader {
    public Scheduler scheduler;
    public List<String> loadingUrls = new ArrayList<>();
    /**
     * Synchronized because it is changed both on pool threads inside the emitter and on the main
     * thread in onError.
     */
    public List<Integer> pendingIndexes = Collections.synchronizedList(new ArrayList<>());
    public ExecutorService executor;

    public NetPageLoader(ContentPage pageView, SelfBook selfBook, PageLoader.PageListener callback) {
        super(pageView, selfBook, callback);
        // Twenty threads matches the cap on loadingUrls checked in preloadChapter.
        this.executor = Executors.newFixedThreadPool(20);
        this.scheduler = Schedulers.from(executor);
    }

    @Override
    public void refreshChapterList() {
        AppUtils.showToastRes(R.string.refresh_ing);
        BookApiClient apiClient = new BookApiClient();
        // The request runs on the io scheduler, and results are delivered on the main thread,
        // where the page can be redrawn.
        apiClient.fetchBookChapters(book).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        ChaptersList chaptersList = (ChaptersList) o;
                        // Marked ready even when the response has no chapters.
                        chapterListReady = true;
                        if (chaptersList != null
                                && chaptersList.data != null
                                && chaptersList.data.chapters != null) {
                            List<RealChapter> chapters = chaptersList.data.chapters;
                            for (int i = 0; i < chapters.size(); i++) {
                                RealChapter chapter = chapters.get(i);
                                // Each link becomes absolute by prefixing the list's chapterUrl.
                                // For example, a base of "x/" and a link of "12" give "x/12".
                                chapter.setL(chaptersList.data.chapterUrl + chapter.getL());
                                // Saved and cached under the book and its list position.
                                chapter.setId(book._id);
                                chapter.setCurrIndex(i);
                            }
                            book.correctTotalCount = chapters.size();
                            // Only a longer list is handed to the host. An equal or shorter one is
                            // not, although correctTotalCount has already been set from it.
                            if (chapters.size() > callback.getChapters().size()) {
                                AppUtils.showToastRes(R.string.refresh_finish_new);
                                callback.onChaptersLoaded(chapters);
                            } else {
                                AppUtils.showToastRes(R.string.refresh_finish_nonew);
                            }
                        }
                        // Reopens the saved chapter and page whether or not anything new arrived.
                        openPage(book.getCurrChar(), book.getCurrPage());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String message = throwable.getMessage();
                        if (currentChapter() == null) {
                            // Puts a placeholder chapter for curChapterPos into slot 1 of
                            // chapterBuffer before the status checks that follow.
                            chapterBuffer.set(1, new TxtChapter(curChapterPos));
                        }
                        if (currentChapter().status != TxtChapter.Status.FINISH) {
                            currentChapter().setStatus(TxtChapter.Status.ERROR);
                            currentChapter().msg = message;
                            // Scroll mode refreshes the page view directly instead of redrawing
                            // through the loader.
                            if (pageMode != BaseAnimation.Mode.SCROLL) {
                                redraw();
                            } else {
                                pageView.refreshPage(0);
                            }
                            pageView.invalidate();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public String getChapterContent(RealChapter chapter) {
        // Text is read only from the cache, and needsFetch reports true whenever the chapter is
        // not cached yet.
        return ChapterCache.readChapter(chapter);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean needsFetch(RealChapter chapter) {
        return !ChapterCache.isChapterCached(chapter);
    }

    @Override
    public void closeBook() {
        super.closeBook();

        // Shutdown comes after the base close. Tasks already running on the pool finish, and new
        // ones are rejected.
        executor.shutdown();
    }

    @SuppressLint("DefaultLocale")
    public final synchronized void preloadChapter(final int currentIndex) {
        // The checks run in order: already requested, 20 downloads in flight, index out of range
        // or link already loading. The index is recorded before the range and link checks, so an
        // index that fails them stays recorded and is skipped on later calls.
        if (pendingIndexes.contains(currentIndex)) return;
        if (loadingUrls.size() >= 20) return;//限制并发数
        pendingIndexes.add(currentIndex);
        if (currentIndex >= callback.getChapters().size()
                || updateLoadingUrls(listHandle.CHECK,
                callback.getChapters().get(currentIndex).getL())) {
            return;
        }
        if (book == null) return;
        if (callback.getChapters().size() <= 0) return;

        final RealChapter chapter = callback.getChapters().get(currentIndex);

        // Because of subscribeOn, this body runs on the pool. It emits only when the network is up
        // and the chapter is not cached. Otherwise it drops the index from pendingIndexes, so a
        // later call can request it again, and completes without emitting.
        Observable.create(emitter -> {
            boolean needDownload = AppUtils.isNetworkConnected() && needsFetch(callback.getChapters().get(currentIndex));
            if (needDownload) {
                updateLoadingUrls(listHandle.ADD, callback.getChapters().get(currentIndex).getL());
                emitter.onNext(currentIndex);
            } else if (pendingIndexes.contains(currentIndex)) {
                pendingIndexes.remove((Integer) currentIndex);
            }
            emitter.onComplete();
        }).flatMap(integer -> new BookApiClient().createRetrofit("https://content.example")
                .create(BookApi.class)
                .fetchContent(chapter.getL())).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onNext(Object o) {
                        ChaContent chaContent = (ChaContent) o;
                        long current = System.currentTimeMillis();
                        // The content expires one hour after download, which is the current time
                        // plus 3,600,000 ms.
                        chaContent.setTimeMillis(current + TimeUnit.HOURS.toMillis(1));
                        chaContent.setChaPos(chapter.getCurrIndex());
                        chaContent.id = book._id;
                        chaContent.setChaUrl(chapter.getL());
                        // Stored under the book id and list position that the chapter list
                        // assigned, which is where getChapterContent and needsFetch look.
                        ChapterCache.saveChapter(chapter.getId(), chapter.getCurrIndex(), chapter.getDurChapterName(), chaContent.getDurChapterContent());
                        // Removing the link frees a download slot. The index stays in
                        // pendingIndexes, so this chapter is not queued again.
                        updateLoadingUrls(listHandle.REMOVE, chaContent.getChaUrl());
                        notifyNeighbours(chaContent.getChaPos());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Both lists drop this chapter, so the next preload for the same index
                        // starts a new request.
                        if (pendingIndexes.contains(currentIndex)) {
                            pendingIndexes.remove((Integer) currentIndex);
                        }
                        updateLoadingUrls(listHandle.REMOVE, callback.getChapters().get(currentIndex).getL());
                        // The open chapter shows the failure; opening it again requests it again.
                        if (currentIndex == curChapterPos && currentChapter().status != TxtChapter.Status.FINISH) {
                            currentChapter().setStatus(TxtChapter.Status.ERROR);
                            currentChapter().msg = throwable.getMessage();
                            redraw();
                        }
                    }
                });


    }

    @Override
    public void loadCurrentChapter() {
        // Preloads from the current chapter up to three ahead, bounded by the chapter count. For
        // example, position 5 with 7 chapters preloads 5 and 6.
        for (int i = curChapterPos; i < Math.min(curChapterPos + 4, book.correctTotalCount); i++) {
            preloadChapter(i);
        }
        super.loadCurrentChapter();
    }

    @Override
    public void loadNextChapter() {
        for (int i = curChapterPos; i < Math.min(curChapterPos + 4, book.correctTotalCount); i++) {
            preloadChapter(i);
        }
        super.loadNextChapter();
    }

    @Override
    public void loadPrevChapter() {
        // Chapter 0 has no predecessor, so nothing is preloaded there.
        if (curChapterPos >= 1) {
            preloadChapter(curChapterPos - 1);
        }
        super.loadPrevChapter();
    }

    /**
     * ADD appends the link, duplicates included, and REMOVE drops its first occurrence, both
     * returning true. CHECK returns whether the link is present. It shares the object's lock with
     * preloadChapter.
     */
    public final synchronized boolean updateLoadingUrls(listHandle type, String url) {
        if (type == listHandle.ADD) {
            loadingUrls.add(url);
            return true;
        } else if (type == listHandle.REMOVE) {
            loadingUrls.remove(url);
            return true;
        } else {
            return loadingUrls.indexOf(url) != -1;
        }
    }

    // Reloads the current, previous or next chapter once its downloaded content is cached
    private void notifyNeighbours(int currIndex) {
        if (currIndex == curChapterPos) {
            // The base loaders are called directly, skipping this class's overrides, so a finished
            // download does not queue further preloads.
            super.loadCurrentChapter();
            // The open chapter is there now: the listener hears it (the progress bar is enabled).
            notifyChapterChanged();
        }
        if (currIndex == curChapterPos - 1) {
            super.loadPrevChapter();
        }
        if (currIndex == curChapterPos + 1) {
            super.loadNextChapter();
        }
    }

    /**
     * Operation selector for updateLoadingUrls.
     */
    public enum listHandle {ADD, REMOVE, CHECK}

}
