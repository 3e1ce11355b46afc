/*
 * One chapter entry: title t, URL l, an id, the position currIndex and boxed start and end values,
 * with getters and setters. Whether the chapter is stored is not kept in a field; getHasCache asks
 * ChapterCache each time it is called.
 */
package com.gallarex.booker.data.book;

import app.util.sort.ChapterCache;

public class RealChapter {


    /**
     * 章节标题
     */
    public String t;
    /**
     * 章节的URL
     */
    public String l;


    public String id;

    public int currIndex;

    /**
     * Boxed, like end, so both stay null unless the six-argument constructor or a setter assigns
     * them.
     */
    public Long start;

    public Long end;


    public RealChapter() {
    }

    public RealChapter(String title, String url) {
        this.t = title;
        this.l = url;
    }

    /**
     * Takes url before title, the reverse of the two-argument constructor, so swapped arguments
     * compile silently.
     */
    public RealChapter(String url, String title, String id, int currIndex, Long start, Long end) {
        this.l = url;
        this.t = title;
        this.id = id;
        this.currIndex = currIndex;
        this.start = start;
        this.end = end;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Returns the same field t as getT.
     */
    public String getDurChapterName() {
        return t;
    }

    public Long getEnd() {
        return end;
    }

    /**
     * Delegates on every call to ChapterCache.isChapterCached with this instance, so the result
     * follows the cache's current state.
     */
    public Boolean getHasCache() {
        return ChapterCache.isChapterCached(this);
    }

    public String getId() {
        return id;
    }

    public String getL() {
        return l;
    }

    public Long getStart() {
        return start;
    }

    public String getT() {
        return t;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public void setT(String t) {
        this.t = t;
    }
}
