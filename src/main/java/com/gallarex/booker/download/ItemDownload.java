/*
 * Plain holder with public mutable fields and no logic; nothing here checks them, so whoever fills
 * it sets all four.
 */
package com.gallarex.booker.download;

/**
 * The one file BookDownloader fetches at a time: where from (url), where to (path), the package
 * it belongs to, and the FileDownloader task id generated from url and path.
 */
public class ItemDownload {

    public String url;
    public String path;
    public String packageName;
    public int id;

}
