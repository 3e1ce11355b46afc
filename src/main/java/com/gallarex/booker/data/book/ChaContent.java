/*
 * Cached chapter entry keyed by chapter URL, position and id, with an expiry time and the loaded
 * AllChapters. outTime decides freshness by comparing timeMillis with the current clock.
 * getDurChapterContent gives the text of the attached chapter.
 */
package com.gallarex.booker.data.book;

public class ChaContent {

    public String chaUrl;
    public Integer chaPos;
    /**
     * Expiry instant in epoch milliseconds; a null value counts as expired.
     */
    public Long timeMillis;
    public String id;

    public AllChapters chapter;

    /**
     * True when timeMillis is null or already past. With timeMillis 1000 and a clock of 2000 it
     * returns true; when the two are equal it returns false, because the test is strictly
     * less-than.
     */
    public boolean outTime() {
        return timeMillis == null ? true : timeMillis < System.currentTimeMillis();
    }

    public ChaContent() {
    }

    public ChaContent(String chaUrl, Integer chaPos, Long timeMillis, String id) {
        this.chaUrl = chaUrl;
        this.chaPos = chaPos;
        this.timeMillis = timeMillis;
        this.id = id;
    }

    /**
     * Returns an empty string when no chapter is attached; if a chapter is attached, its body is
     * returned as is, even when that body is null.
     */
    public String getDurChapterContent() {
        return chapter == null ? "" : chapter.body;
    }

    public Integer getChaPos() {
        return chaPos;
    }

    public String getChaUrl() {
        return chaUrl;
    }

    public String getId() {
        return id;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public void setChaPos(Integer chaPos) {
        this.chaPos = chaPos;
    }

    public void setChaUrl(String chaUrl) {
        this.chaUrl = chaUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
