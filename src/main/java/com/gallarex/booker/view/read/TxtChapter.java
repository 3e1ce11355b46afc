/*
 * Holds one chapter's state as plain public fields. status starts as LOADING and layout stays null
 * until the text is split into pages; Layout also maps a character offset back to a page.
 */
package com.gallarex.booker.view.read;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter held by the page loader: its position in the chapter list, its load state, its
 * text and, once split for the screen, its pages.
 */
public class TxtChapter {

    public enum Status {
        LOADING, ERROR, FINISH
    }

    public int position;
    public Status status = Status.LOADING;
    public String msg;
    public String content;
    /**
     * The pages for the current screen and settings; null until the text is split.
     */
    public Layout layout;

    public TxtChapter(int position) {
        this.position = position;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The lines shown on one page. The first titleLines lines are the chapter title. text is what
     * the page reads out and start is where that text begins in the chapter's page texts.
     */
    public static class Page {
        public List<String> lines = new ArrayList<>();
        public int titleLines;
        public int start;
        public String text;
    }

    public static class Layout {
        public List<Page> pages = new ArrayList<>();

        public int pageCount() {
            return pages.size();
        }

        /**
         * The page holding character c of the chapter's page texts; 0 before the first page.
         */
        public int pageForChar(int c) {
            // Keeps the last page whose start is at or before c, so with starts in rising order it
            // is the page holding c, e.g. starts 0, 120 and 250 with c = 130 give page 1; an empty
            // layout gives 0.
            int page = 0;
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).start <= c) {
                    page = i;
                }
            }
            return page;
        }
    }
}
