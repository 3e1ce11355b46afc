/*
 * Keeps one shared download item and one callback in a process-wide singleton. Two FileDownloader
 * listeners report to that callback. ProgressListener reports success as soon as a download
 * completes. UnzipListener first unpacks the archive at downloadItem.path into TtsResPaths.baseDir
 * on an IO thread, deletes the archive and then reports on the main thread. Both are inner
 * classes, so they read the outer instance's fields when each event arrives.
 */
package app.download;

import android.text.TextUtils;

import com.gallarex.booker.download.ItemDownload;

import app.listen.tts.TtsResPaths;
import app.util.sort.AppStorage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BookDownloader {

    /**
     * Written once under the class lock in getInstance; volatile so other threads see the fully
     * built object.
     */
    public static volatile BookDownloader instance;

    /**
     * Created with a fixed package name; its id, url and path identify the task for pausing,
     * status queries and extraction.
     */
    public ItemDownload downloadItem;

    public static final String downloadDir = AppStorage.rootPath + File.separator + "fileapp" + File.separator;

    /**
     * One callback shared by both listeners. Replacing it redirects reports from tasks already
     * running, and each call checks it for null.
     */
    public DownloadCallback callback;

    public BookDownloader() {
        downloadItem = new ItemDownload();
        downloadItem.packageName = "com.fastread.jisuymy";
    }

    /**
     * Uses double-checked locking, so at most one instance is built even when it is first called
     * from several threads.
     */
    public static BookDownloader getInstance() {
        if (instance == null) {
            synchronized (BookDownloader.class) {
                if (instance == null) {
                    instance = new BookDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Pauses the task with downloadItem's id; this class itself calls no callback method on
     * cancel.
     */
    public void cancelDownload() {
        FileDownloader.getImpl().pause(downloadItem.id);
    }

    // Get download state
    public int getDownloadState() {
        // Returns -1 when there is no item or its url is empty. Of the values getStatus(...)
        // returns, only 3 maps to 0.
        if (downloadItem == null || TextUtils.isEmpty(downloadItem.url))
            return -1;
        int state = FileDownloader.getImpl().getStatus(downloadItem.id, downloadItem.path);
        if (state == FileDownloadStatus.progress) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Reports a plain download: progress as whole percentages, failure with the error message, and
     * success on completion with no further work.
     */
    public class ProgressListener extends FileDownloadListener {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Float division keeps the fraction before scaling: 512 of 2048 bytes gives 25, and
            // 2047 of 2048 truncates to 99. With totalBytes 0 the float is NaN or infinite, which
            // the cast turns into 0 or Integer.MAX_VALUE.
            int progress = (int) ((float) soFarBytes / totalBytes * 100);
            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        /**
         * Pending, warn and paused are ignored, so the callback hears nothing until progress,
         * error or completion.
         */
        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // The message can be null when the throwable carries none.
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Reports progress like ProgressListener, but a failure also deletes TtsResPaths.baseDir, and
     * completion triggers extraction before success is reported.
     */
    public class UnzipListener extends FileDownloadListener {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int progress = (int) ((float) soFarBytes / totalBytes * 100);

            if (callback != null) {
                callback.onProgress(progress);
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }
        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
            AppStorage.deleteDir(new File(TtsResPaths.baseDir));
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            // Unpacks the downloaded archive into TtsResPaths.baseDir, then deletes the archive.
            // onSuccess fires only after every entry has been written.
            Single.create((SingleEmitter<Boolean> emitter)-> {
                // The path is read when the IO thread runs the task, not when completion fires.
                // Results are observed on the Android main thread, so callback methods here run
                // there.
                String sourceZip = downloadItem.path;
                String targetDir = TtsResPaths.baseDir;
                // 目标目录的规范路径，用于拦截越出该目录的条目
                String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

                ZipInputStream zin = new ZipInputStream(new FileInputStream(sourceZip));
                ZipEntry entry = null;
                File file = null;
                while ((entry = zin.getNextEntry()) != null) {
                    String zipEntryName = entry.getName();

                    // 跳过会写到目标目录之外的条目
                    if (!new File(targetDir + File.separator + zipEntryName).getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }

                    // Directory entry names end with a separator; dropping the last character
                    // turns "voices/" into "voices" before mkdirs.
                    if (entry.isDirectory()) {
                        String substring = zipEntryName.substring(0, (zipEntryName.length() - 1));

                        File dir = new File(targetDir + File.separator + substring);

                        dir.mkdirs();
                    } else {

                        // 获取文件的输出流
                        file = new File(targetDir + File.separator + zipEntryName);

                        // Missing parent directories are created first; an existing file is
                        // overwritten, since FileOutputStream truncates it.
                        if (!file.exists()) {
                            File parent = file.getParentFile();
                            parent.mkdirs();
                            file.createNewFile();
                        }

                        FileOutputStream output = new FileOutputStream(file);

                        int temp;
                        // Copies the current entry in 1024-byte chunks until read returns -1 at
                        // the entry's end, flushing after every chunk.
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((temp = zin.read(buffer)) != -1) {
                            // 从缓冲区（0）位置写入（字节）字节
                            output.write(buffer, 0, temp);
                            output.flush();
                        }
                        output.close();
                    }

                }
                zin.close();

                // Reached only if every entry was read without an exception; otherwise onError
                // deletes the archive with the whole extraction target directory.
                AppStorage.deleteFile(downloadItem.path);

                emitter.onSuccess(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                // The Disposable is not kept, so nothing here can dispose of the extraction once
                // it has started.
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Runs on the main thread after the archive has been unpacked and deleted.
                    if(callback!=null){
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed extraction is reported and cleared like a failed download.
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                    AppStorage.deleteDir(new File(TtsResPaths.baseDir));
                }
            });

        }
    }

    /**
     * onProgress gets a whole percentage. onSuccess is called by ProgressListener when the
     * download completes and by UnzipListener after extraction.
     */
    public interface DownloadCallback {
        void onSuccess();
        void onProgress(int progress);
        void onFail(String message);
    }
}
