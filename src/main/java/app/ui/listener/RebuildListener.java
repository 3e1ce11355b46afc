/*
 * Answers a confirm dialog about rebuilding old books: confirm starts the rebuild, and cancel
 * records KEY_REBUILD_OLD as true in preferences.
 */
package app.ui.listener;

import com.gallarex.booker.fragment.BookselfSubFragment;

import app.dialog.ConformDialog;
import app.presenter.BookshelfPresenter;
import app.util.PrefsHelper;

public class RebuildListener implements ConformDialog.ConformListener {

    private final BookselfSubFragment fragment;

    public RebuildListener(BookselfSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // The refresh indicator is shown before the rebuild starts. presenter must be a
        // BookshelfPresenter, or the cast throws ClassCastException.
        fragment.refresLayout.setRefreshing(true);
        ((BookshelfPresenter) fragment.presenter).rebuildOldBooks();
    }

    @Override
    public void onCancel() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.editor.putBoolean("KEY_REBUILD_OLD", true);
        prefs.editor.commit();
    }
}
