/*
 * The page engine behind the reader. Subclasses say how to fetch the chapter list and a chapter's
 * text, and this class splits the text into pages and draws them. Navigation keeps a three-chapter
 * window in chapterBuffer, rotating the slots with swaps and loading only the slot that comes in,
 * so a neighbour that is already split shows without loading again. split and drawPage both call
 * measure first, so splitting and drawing use the same text area. The PageListener owns the
 * chapter list and hears of every chapter and page change.
 */
package app.reader.core.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.view.read.ContentPage;
import com.gallarex.booker.view.read.TxtChapter;
import com.gallarex.booker.view.read.animation.BaseAnimation;

import app.reader.prefs.ReadSettings;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Splits a book's chapters into pages that fit the ContentPage and draws the current page. The
 * previous, current and next chapter sit in chapterBuffer slots 0, 1 and 2. A chapter's text comes
 * from getChapterContent once needsFetch says it is at hand; page changes go to the listener.
 */
public abstract class PageLoader {
    public SelfBook book;
    public Context context;
    public ContentPage pageView;
    public PageListener callback;
    public BaseAnimation.Mode pageMode;
    public BaseAnimation.Direction direction = BaseAnimation.Direction.NONE;
    /**
     * Taken from the view in the constructor. While either is 0, split returns null and drawPage
     * draws nothing.
     */
    public int displayWidth;
    public int displayHeight;
    public int curChapterPos;
    /**
     * The page within the current chapter. prevPage sets it to Integer.MAX_VALUE, and goToPage
     * clamps it.
     */
    public int pageIndex;
    /**
     * Where the listened page starts in the chapter's page texts, set by prepareListen.
     */
    public int charIndex;
    /**
     * The page that holds the listened position.
     */
    public int graphPage;
    /**
     * True once the chapter list is known; pages turn only then.
     */
    public boolean loaded;
    /**
     * True once a chapter list answer arrived, even an empty one.
     */
    public boolean chapterListReady;
    /**
     * Always three entries: 0 is the previous chapter, 1 the current, 2 the next. Entries are only
     * set or swapped, never added or removed after the constructor.
     */
    public List<TxtChapter> chapterBuffer = new ArrayList<>();
    public CompositeDisposable disposables = new CompositeDisposable();
    public ReadSettings settings = ReadSettings.getInstance();
    /**
     * The last level drawn, as a percentage of the battery icon's fill width.
     */
    public int battery = 100;

    /**
     * Sizes and colours are set by measure and drawPage on every use, not here.
     */
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The text area and line heights of the last measure, used by both splitting and drawing.
     */
    public float textLeft, textTop, textWidth, textHeight, lineHeight, titleLineHeight;

    public PageLoader(ContentPage pageView, SelfBook book, PageListener callback) {
        this.pageView = pageView;
        this.book = book;
        this.callback = callback;
        this.context = pageView.getContext();
        // Placeholder chapters for positions -1, 0 and 1, so currentChapter and the swaps never
        // index an empty list.
        for (int i = -1; i <= 1; i++) {
            chapterBuffer.add(new TxtChapter(i));
        }
        pageMode = BaseAnimation.Mode.getPageMode(settings.turnPageStyle);
        // If the view is not laid out yet both are 0, and nothing is split until these fields hold
        // a size.
        displayWidth = pageView.getWidth();
        displayHeight = pageView.getHeight();
    }

    public abstract void refreshChapterList();

    /**
     * Called only when needsFetch is false. A null result leaves the chapter unsplit with its
     * status unchanged.
     */
    public abstract String getChapterContent(RealChapter chapter);

    public abstract boolean needsFetch(RealChapter chapter);

    public TxtChapter prevChapter() {
        return chapterBuffer.get(0);
    }

    public TxtChapter currentChapter() {
        return chapterBuffer.get(1);
    }

    public TxtChapter.Status getStatus() {
        return currentChapter().status;
    }

    /**
     * Opens a chapter at a page; a page past the chapter's end shows its last page.
     */
    public void openPage(int chapter, int page) {
        // The current chapter loads last, and its goToPage clamps the page. For example,
        // openPage(3, 99) on a 10-page chapter shows page index 9.
        curChapterPos = chapter;
        pageIndex = page;
        loadPrevChapter();
        loadNextChapter();
        loadCurrentChapter();
        notifyChapterChanged();
    }

    /**
     * Both neighbours go through loadChapter, so positions -1 and the chapter count give empty
     * chapters instead of exceptions.
     */
    public void loadPrevChapter() {
        chapterBuffer.set(0, loadChapter(curChapterPos - 1));
    }

    public void loadNextChapter() {
        chapterBuffer.set(2, loadChapter(curChapterPos + 1));
    }

    /**
     * Reads the current chapter again and shows it at pageIndex.
     */
    public void loadCurrentChapter() {
        chapterBuffer.set(1, loadChapter(curChapterPos));
        goToPage(pageIndex);
    }

    /**
     * A chapter whose text still has to be fetched stays LOADING; a position outside the list is
     * an ERROR once the list has been answered.
     */
    private TxtChapter loadChapter(int position) {
        // A new TxtChapter each time, so an older layout or error message never carries over.
        TxtChapter chapter = new TxtChapter(position);
        // Covers -1 before the first chapter and the count after the last. Until chapterListReady
        // is set, such chapters keep TxtChapter's initial status.
        if (position < 0 || position >= chapterCount()) {
            if (chapterListReady) {
                chapter.setStatus(TxtChapter.Status.ERROR);
            }
            return chapter;
        }
        RealChapter realChapter = callback.getChapters().get(position);
        if (!needsFetch(realChapter)) {
            chapter.content = getChapterContent(realChapter);
            if (chapter.content != null) {
                chapter.setStatus(TxtChapter.Status.FINISH);
                // split returns null before the view has a size, yet the chapter is still FINISH.
                // It then draws only its title, and goToPage reports no page change.
                chapter.layout = split(chapter);
            }
        }
        return chapter;
    }

    public void notifyChapterChanged() {
        callback.onProgressMax(chapterCount());
        callback.onChapterSelected(curChapterPos);
    }

    public void goToPage(int page) {
        TxtChapter.Layout layout = currentChapter().layout;
        if (layout != null) {
            // With a layout the page is clamped to the last page and then floored at 0, so
            // Integer.MAX_VALUE becomes the last page and -3 becomes 0. Without a layout the page
            // is only floored, and the listener is not told.
            page = Math.min(page, layout.pageCount() - 1);
        }
        pageIndex = Math.max(0, page);
        redraw();
        if (layout != null) {
            // lastPage is true on the final page, for example index 4 of a 5-page chapter.
            callback.onPageChanged(curChapterPos, pageIndex, pageIndex == layout.pageCount() - 1,
                    layout.pages.get(pageIndex).lines);
        }
    }

    public boolean nextPage() {
        if (!loaded) {
            return false;
        }
        TxtChapter.Layout layout = currentChapter().layout;
        if (layout != null && pageIndex < layout.pageCount() - 1) {
            goToPage(pageIndex + 1);
            return true;
        }
        // At a chapter's last page, a chapter still LOADING blocks the turn. Otherwise nextChapter
        // moves on, or reports the book finished when there is no next chapter.
        return currentChapter().status != TxtChapter.Status.LOADING && nextChapter();
    }

    public boolean prevPage() {
        if (!loaded) {
            return false;
        }
        if (currentChapter().layout != null && pageIndex > 0) {
            goToPage(pageIndex - 1);
            return true;
        }
        // Stops at the first chapter, and while the current chapter's text is still loading.
        if (curChapterPos <= 0 || currentChapter().status == TxtChapter.Status.LOADING) {
            return false;
        }
        curChapterPos--;
        // These swaps rotate the window right. [prev A, cur B, next C] becomes [C, A, B], so A is
        // current and B next. The stale C in slot 0 is then replaced by loadPrevChapter.
        Collections.swap(chapterBuffer, 1, 2);
        Collections.swap(chapterBuffer, 0, 1);
        loadPrevChapter();
        // The previous chapter opens at its last page.
        pageIndex = Integer.MAX_VALUE;
        showCurrentChapter();
        return true;
    }

    /**
     * Turns to the first page of the next chapter. After the last chapter the listener hears that
     * the book is finished.
     */
    public boolean nextChapter() {
        // For example, with 10 chapters, position 9 has no next chapter.
        if (curChapterPos + 1 >= chapterCount()) {
            // The book counts as finished only when the last chapter's text was shown, not while
            // it is loading or has failed.
            if (loaded && currentChapter().status == TxtChapter.Status.FINISH) {
                callback.onBookFinished(null, true);
            }
            return false;
        }
        curChapterPos++;
        // These swaps rotate the window left. [A, B, C] becomes [B, C, A], so C is current and B
        // previous. The stale A in slot 2 is replaced by loadNextChapter.
        Collections.swap(chapterBuffer, 0, 1);
        Collections.swap(chapterBuffer, 1, 2);
        loadNextChapter();
        pageIndex = 0;
        showCurrentChapter();
        return true;
    }

    /**
     * A chapter already split in the buffer is shown as it is. Any other chapter is loaded again,
     * which asks needsFetch anew.
     */
    private void showCurrentChapter() {
        if (currentChapter().status == TxtChapter.Status.FINISH) {
            goToPage(pageIndex);
        } else {
            loadCurrentChapter();
        }
        notifyChapterChanged();
    }

    public void setDirection(BaseAnimation.Direction direction) {
        this.direction = direction;
    }

    public void reloadChapter() {
        refreshChapterList();
    }

    /**
     * Drops the buffered chapters' pages, so they are split again.
     */
    public void reset() {
        // Content is kept, so reload can split again without fetching.
        for (TxtChapter chapter : chapterBuffer) {
            chapter.layout = null;
        }
    }

    /**
     * Splits the buffered chapters again with the current size and reader settings.
     */
    public void reload() {
        for (TxtChapter chapter : chapterBuffer) {
            if (chapter.content != null) {
                chapter.layout = split(chapter);
            }
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so requests made after
     * this are cancelled at once.
     */
    public void closeBook() {
        loaded = false;
        disposables.dispose();
    }

    public void redraw() {
        pageView.invalidate();
    }

    public void refreshTime() {
        redraw();
    }

    /**
     * Returns false when the level is unchanged, so nothing was redrawn.
     */
    public boolean checkBattery(int level) {
        // battery starts at 100, so a first report of 100 redraws nothing.
        if (level == battery) {
            return false;
        }
        battery = level;
        redraw();
        return true;
    }

    public String getPageText() {
        TxtChapter.Page page = currentPage();
        return page == null ? null : page.text;
    }

    public void prepareListen() {
        TxtChapter.Page page = currentPage();
        // With no layout the listen position falls back to offset 0.
        charIndex = page == null ? 0 : page.start;
        graphPage = pageIndex;
    }

    private TxtChapter.Page currentPage() {
        TxtChapter.Layout layout = currentChapter().layout;
        // Clamped because re-splitting with reload can leave fewer pages than pageIndex, for
        // example after a larger font.
        return layout == null ? null : layout.pages.get(Math.min(pageIndex, layout.pageCount() - 1));
    }

    private int chapterCount() {
        List<RealChapter> chapters = callback.getChapters();
        // With no list yet there are zero chapters, so every position is out of range.
        return chapters == null ? 0 : chapters.size();
    }

    private String chapterTitle(int position) {
        if (position < 0 || position >= chapterCount()) {
            return "";
        }
        String title = callback.getChapters().get(position).getDurChapterName();
        return title == null ? "" : title;
    }

    /**
     * Sets the paints and the text area from the reader settings and the display size.
     */
    private void measure() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The size is in sp, so it follows the system font scale. The title is 1.3 times this
        // size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, settings.wordsSize, metrics));
        textPaint.setFakeBoldText(settings.bold);
        titlePaint.setTextSize(textPaint.getTextSize() * 1.3f);
        titlePaint.setFakeBoldText(true);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        // The line height is the text size times (linerSpacing + 0.5). For example, 16px text with
        // spacing 1.0 gives 24px lines.
        lineHeight = textPaint.getTextSize() * (settings.linerSpacing + 0.5f);
        titleLineHeight = titlePaint.getTextSize() * 1.5f;
        float density = metrics.density;
        textLeft = settings.leftPad * density;
        textWidth = displayWidth - (settings.leftPad + settings.rightPad) * density;
        // The chapter-name tip sits above textTop. The bottom keeps room for the status row: its
        // padding plus two tip-text heights.
        textTop = (settings.topTipPad + settings.topPad) * density + tipPaint.getTextSize();
        textHeight = displayHeight - textTop - (settings.bottomTipPad + settings.bottomPad) * density
                - tipPaint.getTextSize() * 2;
    }

    private List<String> breakLines(String text, Paint paint) {
        List<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            // breakText counts the characters that fit textWidth. At least one is always taken, so
            // a zero width or an oversize glyph still moves start and the loop ends.
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, textWidth, null));
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }

    /**
     * The title opens the first page; each paragraph starts indented on a new line. The cached
     * text starts with the title, which is not repeated. Null before the view has a size.
     */
    private TxtChapter.Layout split(TxtChapter chapter) {
        if (displayWidth <= 0 || displayHeight <= 0) {
            return null;
        }
        measure();
        TxtChapter.Layout layout = new TxtChapter.Layout();
        TxtChapter.Page page = new TxtChapter.Page();
        StringBuilder text = new StringBuilder();
        String title = chapterTitle(chapter.position);
        float used = 0;
        // Title lines add to the first page's height and text, but the page-full check runs only
        // for body lines.
        for (String line : breakLines(title, titlePaint)) {
            page.lines.add(line);
            page.titleLines++;
            text.append(line);
            used += titleLineHeight;
        }
        if (page.titleLines > 0) {
            // the gap under the title
            text.append('\n');
            used += lineHeight;
        }
        // settings.indent full-width spaces (U+3000), or none if it is negative. For example,
        // indent 2 adds two before each paragraph.
        String indent = new String(new char[Math.max(0, settings.indent)]).replace('\0', '\u3000');
        boolean first = true;
        for (String paragraph : chapter.content.split("\n")) {
            // Trims whitespace and full-width spaces at both ends, so the text's own indentation
            // gives way to the setting's.
            paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.isEmpty()) {
                continue;
            }
            if (first) {
                first = false;
                // Only the first non-empty paragraph is compared, and it is skipped only if it
                // equals the trimmed title exactly.
                if (paragraph.equals(title.trim())) {
                    continue;
                }
            }
            List<String> lines = breakLines(indent + paragraph, textPaint);
            for (int i = 0; i < lines.size(); i++) {
                // A line that would pass textHeight starts a new page, unless the page is still
                // empty, so at least one line fits even on a tiny view.
                if (used + lineHeight > textHeight && !page.lines.isEmpty()) {
                    page.text = text.toString();
                    layout.pages.add(page);
                    // Each page starts at the previous start plus that page's text length,
                    // newlines included. start is thus an offset into the chapter's page texts
                    // joined in order.
                    int start = page.start + page.text.length();
                    page = new TxtChapter.Page();
                    page.start = start;
                    text = new StringBuilder();
                    used = 0;
                }
                page.lines.add(lines.get(i));
                text.append(lines.get(i));
                // Only a paragraph's last line ends in a newline, so a paragraph split across a
                // page break reads on as one run of text.
                if (i == lines.size() - 1) {
                    text.append('\n');
                }
                used += lineHeight;
            }
        }
        // The last page is always added, even when empty, so pageCount is at least 1 and goToPage
        // and currentPage always have a page 0.
        page.text = text.toString();
        layout.pages.add(page);
        return layout;
    }

    /**
     * Draws the current page: the chapter name on top unless hideTitle, then the page's lines (or
     * the chapter title and its error while it is not loaded), then battery, time and page number
     * when the reader shows its own status bar.
     */
    public void drawPage(Canvas canvas) {
        if (displayWidth <= 0 || displayHeight <= 0) {
            return;
        }
        // Measured on every draw, so new settings show at once, but the page breaks change only on
        // reload.
        measure();
        textPaint.setColor(settings.fontColor);
        titlePaint.setColor(settings.fontColor);
        tipPaint.setColor(settings.fontColor);
        float density = context.getResources().getDisplayMetrics().density;
        TxtChapter chapter = currentChapter();
        TxtChapter.Page page = currentPage();
        if (!settings.hideTitle) {
            // The top padding serves as the text baseline, in the small tip paint.
            canvas.drawText(chapterTitle(curChapterPos), textLeft, settings.topTipPad * density, tipPaint);
        }
        List<String> lines;
        int titleLines;
        if (page != null) {
            lines = page.lines;
            titleLines = page.titleLines;
        } else {
            // With no page (text not loaded, not split yet, or failed), the chapter title is drawn
            // in the title paint, followed by the error message if the chapter is ERROR.
            lines = breakLines(chapterTitle(curChapterPos), titlePaint);
            titleLines = lines.size();
            if (chapter.status == TxtChapter.Status.ERROR && chapter.msg != null) {
                lines.addAll(breakLines(chapter.msg, textPaint));
            }
        }
        float y = textTop;
        for (int i = 0; i < lines.size(); i++) {
            Paint paint = i < titleLines ? titlePaint : textPaint;
            canvas.drawText(lines.get(i), textLeft, y + paint.getTextSize(), paint);
            // After the last title line one body line height is added as a gap, as in split. With
            // no title lines, i never equals -1, so there is no gap.
            y += i < titleLines ? titleLineHeight : lineHeight;
            if (i == titleLines - 1) {
                y += lineHeight;
            }
        }
        if (settings.showStatusBar) {
            // The status row's baseline, bottomTipPad above the view's bottom edge.
            float base = displayHeight - settings.bottomTipPad * density;
            float x = textLeft;
            if (settings.showBattery) {
                float height = tipPaint.getTextSize() * 0.8f;
                // The icon body is twice as wide as it is tall (0.8 of the tip text size), with a
                // nub on the right and a fill inset by 2px. For example, width 40 at battery 50
                // fills (40 - 4) * 50 / 100 = 18px.
                float width = height * 2;
                tipPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(x, base - height, x + width, base, tipPaint);
                tipPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x + width, base - height * 0.7f, x + width + height * 0.2f, base - height * 0.3f, tipPaint);
                canvas.drawRect(x + 2, base - height + 2, x + 2 + (width - 4) * battery / 100f, base - 2, tipPaint);
                x += width + 8 * density;
            }
            // The clock is formatted on each draw, so it moves on only when something, such as
            // refreshTime, redraws the view.
            canvas.drawText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), x, base, tipPaint);
            if (page != null) {
                // A 1-based page number over the page count; for example, index 0 of a 12-page
                // chapter shows 1/12.
                String progress = (pageIndex + 1) + "/" + chapter.layout.pageCount();
                canvas.drawText(progress, displayWidth - settings.rightTipPad * density - tipPaint.measureText(progress), base, tipPaint);
            }
        }
    }

    /**
     * The reader screen: it holds the chapter list and hears where the reader is.
     */
    public interface PageListener {
        /**
         * May return null, which chapterCount treats as no chapters.
         */
        List<RealChapter> getChapters();

        void onChaptersLoaded(List<RealChapter> chapters);

        void onChapterSelected(int chapter);

        void onPageChanged(int chapter, int page, boolean lastPage, List<String> lines);

        void onProgressMax(int max);

        void onBookFinished(String mess, boolean normal);
    }
}
