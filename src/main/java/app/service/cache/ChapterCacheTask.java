/*
 * Downloads a book's uncached chapters in a position range one at a time and reports progress
 * through an owning service. The constructor builds the pending queue on the io thread. Back on
 * the main thread it registers the task with the service, and it starts the task only if the
 * service is idle. cacheNext finds the first pending chapter still uncached and hands it to
 * cacheChapter, which fetches and saves the content. Then onChapterDone either finishes the task
 * or calls cacheNext again. pending, isRunning and disposables are shared by all these steps, and
 * stop disposes in-flight requests and clears the flag that every step checks.
 */
package app.service.cache;

import android.text.TextUtils;

import com.gallarex.booker.data.CustomObserver;
import com.gallarex.booker.data.book.ChaContent;
import com.gallarex.booker.data.book.ChapterCacheS;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.data.down.ItemCache;
import com.gallarex.booker.service.CahceChaptersService;

import d.g.a.net.api.BookApi;
import d.g.a.net.api.BookApiClient;
import d.g.a.net.api.RetrofitFactory;
import app.util.sort.ChapterCache;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ChapterCacheTask implements CacheTask {
	public int taskId;
	public ItemCache cache;
	/**
	 * start sets this and stop clears it; notifyChapter and onChapterDone do nothing while it is
	 * false.
	 */
	public boolean isRunning = false;//as a signal of stop
	public List<ChapterCacheS> pending;
	public CompositeDisposable disposables;
	/**
	 * Once this is true, cacheNext never scans the queue again for this task, even after a later
	 * start.
	 */
	public boolean noMoreChapters = false;

	public ChapterCacheTask(int taskId, ItemCache cache) {
		this.taskId = taskId;
		this.cache = cache;
		pending = new ArrayList<>();
		disposables = new CompositeDisposable();
		Observable.create(e -> {
			List<RealChapter> chapters = ChapterCache.queryChaptersById(cache.getBookId());
			if (chapters != null && !chapters.isEmpty()) {
				// Both ends are inclusive, so a start of 5 and an end of 7 visit chapters 5, 6 and
				// 7, and only the uncached ones are queued.
				for (int i = cache.getStartPosition(); i <= cache.getEndPosition(); i++) {
					ChapterCacheS chapterCache = new ChapterCacheS();
					chapterCache.setBookName(cache.getName());
					chapterCache.setBookId(cache.getBookId());
					chapterCache.setCurrChaIndex(chapters.get(i).getCurrIndex());
					chapterCache.setCurrChaName(chapters.get(i).getDurChapterName());
					chapterCache.setCurrChaUrl(chapters.get(i).getL());
					if (!ChapterCache.isChapterCached(chapters.get(i))) {
						pending.add(chapterCache);
					}
				}
			}
			// The cache size counts only the chapters that still need downloading: three in range
			// with one already cached gives 2.
			cache.setCacheSize(pending.size());
			e.onNext(cache);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CustomObserver() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(Object o) {
						ItemCache itemCache = (ItemCache) o;
						// start runs before the task is put in service.taskMap. pending.get(0) needs
						// at least one pending chapter here.
						if (itemCache.isUsefull()) {
							CahceChaptersService service = getService();
							if (CahceChaptersService.isIdleState(service)) {
								// A busy service leaves the task registered but idle, with
								// isRunning false, until something else calls start with a
								// scheduler.
								start(service.bookLoader);
							}
							service.taskMap.put(taskId, ChapterCacheTask.this);
							CahceChaptersService.broadcastTask(service, "action.ADD_ACTION", itemCache);
							notifyChapter(pending.get(0));
						}else{
							// A cache that is not useful is reported finished at once and is never
							// put into taskMap.
							ChapterCacheTask.this.onFinished(itemCache);
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failure while building the queue marks the cache as not useful and
						// reports it failed.
						cache.setUsefull(false);
						ChapterCacheTask.this.onFailed(cache);
					}
				});
	}

	// Hooks supplied by the owning service's task.
	protected abstract CahceChaptersService getService();

	protected abstract ItemCache getNotifyCache();

	protected abstract void onFinished(ItemCache cache);

	protected abstract void onFailed(ItemCache cache);

	public final void notifyChapter(ChapterCacheS chapter) {
		// Progress updates are dropped while the task is stopped or not yet started.
		if (!isRunning) {
			return;
		}
		CahceChaptersService.updateProgress(getService(), chapter, getNotifyCache());
	}

	// Called after each chapter request; either finishes the task or moves on to the next chapter.
	public static void onChapterDone(ChapterCacheTask task, Scheduler executingScheduler, boolean success) {
		if (task.isRunning) {
			if (success) {
				// A chapter that completes after stop adds nothing to the success count.
				task.cache.successCountAdd();
			}
			// After the last chapter is saved and removed, the queue is empty, so stop skips its
			// own onFinished and the task is reported finished exactly once, here.
			if (task.isQueueEmpty()) {
				task.stop();
				task.onFinished(task.cache);
			} else {
				// The service is told the task is still pending before the next chapter starts.
				CahceChaptersService.broadcastTask(task.getService(), "action.PENDING_ACTION", task.cache);
				task.cacheNext(executingScheduler);
			}
		}
	}

	/**
	 * This locks on the task, the same lock cacheChapter and cacheNext hold, so removal does not
	 * interleave with their bodies.
	 */
	public final synchronized void removePending(ChapterCacheS chapter) {
		pending.remove(chapter);
	}

	public static void removeChapter(ChapterCacheTask task, ChapterCacheS chap) {
		task.removePending(chap);
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void start(Scheduler executingScheduler) {
		// With an empty queue, start returns and isRunning stays false.
		if (isQueueEmpty()) return;
		// A disposed CompositeDisposable disposes anything added to it at once, so a restarted
		// task needs a fresh one before new requests register.
		if (disposables.isDisposed()) {
			disposables = new CompositeDisposable();
		}
		isRunning = true;
		cacheNext(executingScheduler);
	}

	/**
	 * A task stopped with chapters still pending (cancelled, or its service destroyed) reports
	 * finished here and clears the queue, so later cacheNext calls return at once. A task whose
	 * queue ran out is reported once by its caller.
	 */
	public void stop() {
		if (!disposables.isDisposed()) {
			disposables.dispose();
		}
		isRunning = false;
		if (!isQueueEmpty()) {
			onFinished(cache);
			pending.clear();
		}
	}

	/**
	 * Iterates over a copy because removePending changes pending during the scan. With no
	 * subscribeOn, the scan runs on the calling thread. RxJava takes no null, so the chapter found
	 * travels in a one-element array, holding null when every remaining chapter was cached.
	 */
	public final synchronized void cacheNext(final Scheduler executingScheduler) {
		if (isQueueEmpty()) return;
		if (!noMoreChapters)
			Observable.create(e -> {
				List<ChapterCacheS> copy = new ArrayList<>(pending);
				ChapterCacheS chapter = null;
				for (ChapterCacheS chapterRequest : copy) {
					// Chapters cached since the queue was built, for example by another task, are
					// dropped here instead of being fetched again.
					if (ChapterCache.isCachedChapter(chapterRequest)) {
						removePending(chapterRequest);
					} else {
						chapter = chapterRequest;
						break;
					}
				}
				e.onNext(new ChapterCacheS[]{chapter});
			}).
					subscribe(new CustomObserver() {
						@Override
						public void onError(Throwable e) {
							ChapterCacheTask.this.onFailed(cache);
						}

						@Override
						public void onNext(Object o) {
							ChapterCacheS chapter = ((ChapterCacheS[]) o)[0];
							if (chapter != null) {
								cacheChapter(chapter, executingScheduler);
							} else {
								// Every remaining chapter was already cached. This flag stops all
								// further scans for this task, and the emptied queue finishes it.
								noMoreChapters = true;
								onChapterDone(ChapterCacheTask.this, executingScheduler, false);
							}
						}
					});
	}

	public final synchronized void cacheChapter(final ChapterCacheS chapter, final Scheduler executingScheduler) {
		if (isRunning) {
			notifyChapter(chapter);
		}
		// The cache is checked again at subscription time; a chapter already cached fails with the
		// message "cached", which onError treats as a skip and not as a failure.
		Observable.create(e -> {
			if (!ChapterCache.isCachedChapter(chapter)) {
				e.onNext(chapter);
			} else {
				e.onError(new Exception("cached"));
			}
			e.onComplete();
		}).flatMap(requested -> {
			RetrofitFactory retrofitFactory = new BookApiClient();
			Retrofit retrofit = retrofitFactory.createRetrofit("https://api.reader.example");
			BookApi bookApi = retrofit.create(BookApi.class);
			Observable<ChaContent> obR = bookApi.fetchContent(chapter.getCurrChaUrl());
			return obR;
		}).subscribeOn(executingScheduler)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CustomObserver() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(Object body) {
						ChaContent contentRoot = (ChaContent) body;
						int position = chapter.getCurrChaIndex();
						// The content expires one hour from now, which is 3,600,000 ms later.
						long expire = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);
						contentRoot.setTimeMillis(expire);
						contentRoot.setChaPos(position);
						if (cache != null)
							contentRoot.id = cache.getBookId();
						contentRoot.setChaUrl(chapter.getCurrChaUrl());
						ChapterCache.saveChapter(chapter.getBookId(), position, chapter.getCurrChaName(), contentRoot.getDurChapterContent());
						// The chapter leaves the queue before onChapterDone runs, so the
						// empty-queue check there counts this chapter as done.
						removeChapter(ChapterCacheTask.this, chapter);
						onChapterDone(ChapterCacheTask.this, executingScheduler, true);
					}

					@Override
					public void onError(Throwable e) {
						// Removing the chapter first means a failed chapter is never picked again
						// by cacheNext.
						removePending(chapter);
						if (TextUtils.equals(e.getMessage(), "cached")) { //Chapter is already cached
							onChapterDone(ChapterCacheTask.this, executingScheduler, false);
						}
						else if (isRunning) {
							if (isQueueEmpty()) {
								stop();
								// If the last chapter fails, the success count decides the
								// outcome: 0 of 3 saved gives onFailed, and 2 of 3 gives
								// onFinished.
								if (cache.getSuccSize() == 0) {
									onFailed(cache);
								} else {
									onFinished(cache);
								}
							} else {
								// A failed chapter does not stop the task; the scan moves on to
								// the remaining chapters.
								cacheNext(executingScheduler);
							}
						}
					}
				});
	}

	/**
	 * An empty queue is the end condition that start, stop, cacheNext and onChapterDone all test.
	 */
	public boolean isQueueEmpty() {
		 return pending.isEmpty();
	}

}
