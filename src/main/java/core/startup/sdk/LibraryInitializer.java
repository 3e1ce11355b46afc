/*
 * A single static entry point for start-up; its one step passes the application to
 * FileDownloader.setup, which has to run before the downloader is used.
 */
package core.startup.sdk;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up, at application start, the libraries that need an init call and that nothing else sets
 * up: FileDownloader (update APK and listen resources). Analytics is set up by JiSuApplication
 * itself, the ads SDK by MainActivity.
 */
public class LibraryInitializer {

    public static void init(Application application) {
        FileDownloader.setup(application);
    }
}
