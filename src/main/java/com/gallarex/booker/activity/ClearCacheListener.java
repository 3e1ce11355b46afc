/*
 * Empties the reader's book cache when the user confirms the dialog, then refreshes the More
 * screen's size entry.
 */
package com.gallarex.booker.activity;

import app.dialog.ConformDialog;
import app.util.sort.AppStorage;

import java.io.File;

/**
 * More → clear cache, once confirmed: deletes the cached chapters and listen resources under
 * AppStorage.rootDir and shows the new size.
 */
public class ClearCacheListener implements ConformDialog.ConformListener {

    public final MoreActivity activity;

    public ClearCacheListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // rootDir itself is removed too, so the size read next is "0B" unless deletion left files
        // behind.
        AppStorage.deleteDir(new File(AppStorage.rootDir));
        activity.clearCache.setDesc(AppStorage.formatDirSize(AppStorage.rootDir));
    }

    @Override
    public void onCancel() {
    }
}
