/*
 * Resolves the app's storage paths once, when the class is first used, and offers the file helpers
 * built on them: creating parent folders before a write, deleting trees recursively, and summing a
 * tree's file sizes into a readable string for the cache screen.
 */
package app.util.sort;

import com.gallarex.booker.JiSuApplication;

import java.io.File;
import java.util.Locale;

/**
 * The app's file locations, all inside its own storage so no permission is needed:<br>
 * rootPath is the files folder (no trailing separator), rootDir = {rootPath}/books/ holds the
 * chapter files and the listen resources (what "clear cache" measures and removes), and
 * cacheRoot is the cache folder that ObjectDiskCache keeps its data/ folder in.
 */
public class AppStorage {

    /**
     * Read when the class is first used, so JiSuApplication.instance must already be set by then.
     */
    public static final String rootPath = JiSuApplication.instance.getFilesDir().getAbsolutePath();

    /**
     * Ends with a separator, so a book id can be appended directly.
     */
    public static final String rootDir = rootPath + File.separator + "books" + File.separator;

    public static final File cacheRoot = JiSuApplication.instance.getCacheDir();

    /**
     * Creates the missing parent folders, so the file can be written straight away.
     */
    public static File getFile(String path) {
        File file = new File(path);
        ensureParentDir(file);
        return file;
    }

    public static void ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; a failure only shows when the file is written.
            parent.mkdirs();
        }
    }

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * Deletes the folder with everything in it. A plain file is deleted too.
     */
    public static void deleteDir(File dir) {
        // Children go first because File.delete fails on a folder that still has entries;
        // listFiles gives null for a plain or missing file, which ends the recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * The total size of the files under path, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String formatDirSize(String path) {
        double size = dirSize(new File(path));
        // Below 1024 the count is printed whole, e.g. 1023 gives "1023B".
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = -1;
        // Divides until under 1024 or at GB: 1,572,864 bytes gives 1536 KB, then 1.5, printed as
        // "1.50MB"; sizes past 1024 GB stay in GB.
        do {
            size /= 1024;
            unit++;
        } while (size >= 1024 && unit < units.length - 1);
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long dirSize(File file) {
        File[] children = file.listFiles();
        // A file yields its length; a missing or unreadable path yields 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += dirSize(child);
        }
        return size;
    }
}
