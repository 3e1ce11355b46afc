/*
 * Keeps bookmarks and chapter lists in the database session from SelfStore, and caches chapter
 * text as files under AppStorage.rootDir. saveChapter writes to the path built by chapterFile;
 * readChapter, isCachedChapter and isChapterCached rebuild that path from the book id, index and
 * name. All of them must strip the same characters and use the same five-digit index format, or a
 * saved chapter won't be found.
 */
package app.util.sort;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.store.SelfStore;

import com.gallarex.booker.dao.BookmarkDao;
import com.gallarex.booker.dao.RealChapterDao;
import com.gallarex.booker.data.book.Bookmark;
import com.gallarex.booker.data.book.ChapterCacheS;
import com.gallarex.booker.data.book.RealChapter;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 章节缓存<br>
 * Book saved path is {rootDir}{bookId}/{index}-{chapter}.nb<br>
 * For example, {rootDir}西游记/00001-你好.nb
 */
public class ChapterCache {

    /**
     * readChapter decodes file bytes with this charset.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    // region : Bookmark


    /**
     * 保存书签
     * 如果Id相同的话，自动会取代
     * 否则增加新的
     */
    public static void saveBookmark(Bookmark bookmark) {

        // A null bookmark is ignored without error.
        if (bookmark == null) {
            return;
        }
        // insertOrReplace overwrites a row with the same key and inserts one otherwise.
        SelfStore.getSession().bookmarkDao.insertOrReplace(bookmark);
    }

    /**
     * 获取指定书所有的章节
     */
    public static List<RealChapter> queryChaptersById(String chaptersbook ) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(chaptersbook )) {
            return null;
        }
        // Rows are matched on their Id column against the given value and sorted by CurrIndex
        // ascending.
        return SelfStore.getSession().realChapterDao.queryBuilder()
                .where(RealChapterDao.Properties.Id.eq(chaptersbook ))
                .orderAsc(RealChapterDao.Properties.CurrIndex)
                .build().list();
    }


    /**
     * 获取指定书所有的书签
     */
    public static List<Bookmark> queryBookmarks(String bookname) {

        if (TextUtils.isEmpty(bookname)) {
            return null;
        }

        return SelfStore.getSession().bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.BookTitle.eq(bookname))
                .orderAsc(BookmarkDao.Properties.ChapterIndex)
                .build().list();
    }

    /**
     * A null content returns false without querying; unique() expects at most one bookmark with
     * this exact content.
     */
    public static boolean hasBookmark(String content) {

        if (content == null) {
            return false;
        }

        Bookmark bookmark = SelfStore.getSession().bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.BookContent.eq(content))
                .build().unique();

        return bookmark != null;
    }


    public static void deleteAllBookmarks() {

        // Removes the bookmarks of every book, not only one.
        SelfStore.getSession().bookmarkDao.deleteAll();
    }



    // endregion

    // region : File

    /**
     * 章节文件 根据书籍获取记录文件路径
     *
     * @return {rootDir}{bookId}/{index}-{chapter}.nb
     */

    public static File chapterFile(String bookId, int index, String durChapterName) {
        // Example: bookId "a/b.c", index 7 and name "Ch:1" give rootDir + "abc/00007-Ch1.nb".
        return AppStorage.getFile( AppStorage.rootDir + bookId.replaceAll("[\\\\/:*?\"<>|.]","") + File.separator + chapterFileName(index, durChapterName) + ".nb");
    }

    /**
     * 章节缓存文件名
     * index index
     * durChapterName 章节
     * return {index}-{durChapterName}
     */
    @SuppressLint("DefaultLocale")
    public static String chapterFileName(int index, String durChapterName) {
        // %05d pads the index to five digits, so 7 becomes "00007"; larger indexes simply take
        // more digits. The name must be non-null.
        return String.format("%05d-%s", index,durChapterName.replaceAll("[\\\\/:*?\"<>|.]",""));
    }

    public static String readChapter(RealChapter thisChapter) {
        // The id is sanitized as saveChapter's chapterFile does, so this path is the one it writes.
        // isCachedChapter and isChapterCached build the same path.
        File chapterFile = new File(AppStorage.rootDir + sanitizeFileName(thisChapter.getId()) + File.separator + chapterFileName(thisChapter.getCurrIndex(), thisChapter.getDurChapterName()) + ".nb");
        if (!chapterFile.exists()) {
            return null;
        }

        FileInputStream stream = null;
        ByteArrayOutputStream bos = null;
        byte[] buffer = null;
        try {
            stream = new FileInputStream(chapterFile);
            bos = new ByteArrayOutputStream(1000);

            // Copies the file in 1000-byte chunks until read returns -1.
            byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1)
                bos.write(b, 0, n);
            stream.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // A read that failed leaves no text, as for a missing file.
        return buffer == null ? null : new String(buffer, utf8Charset);
    }

    public static String sanitizeFileName(String s) {
        // Strips backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and dot, the same set chapterFile and chapterFileName remove.
        return s.replaceAll("[\\\\/:*?\"<>|.]", "");
    }


    public static boolean isCachedChapter(ChapterCacheS currentChapter) {

        File chapterFile = new File(AppStorage.rootDir
                + sanitizeFileName(currentChapter.getBookId())
                + File.separator
                + chapterFileName(currentChapter.getCurrChaIndex(), currentChapter.getCurrChaName())
                + ".nb");
        return chapterFile.exists();
    }

    /**
     * 章节缓存
     */
    public static synchronized boolean saveChapter(String bookId, int index, String chapterName, String chapterContent) {

        // Null content writes no file and reports false.
        if (chapterContent == null) {
            return false;
        }
        // The method is synchronized on the class, so two saves never write at the same time; if
        // the file can't be opened, for example because the book directory is missing, the catch
        // below returns false.
        File file = chapterFile(bookId, index, chapterName);

        BufferedWriter writer;
        try {
            // FileWriter truncates an existing file, so saving a chapter again replaces its text.
            writer = new BufferedWriter(new FileWriter(file));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Layout is the name, a blank line, the content, then a blank line; readChapter
            // returns all of it, the title included.
            writer.write(chapterName + "\n\n");
            writer.write(chapterContent);
            writer.write("\n\n");
            writer.flush();
        } catch (IOException e) {
            // close quietly, the write failure is what gets reported
            try {
                writer.close();
            } catch (Throwable ignored) {
            }
            e.printStackTrace();
            return false;
        }

        try {
            // A failure on close also reports false, even though the text was already flushed.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 判断 是否存在缓存
     */
    public static boolean isChapterCached(RealChapter chapter) {

        File file = new File(AppStorage.rootDir + sanitizeFileName(chapter.getId())
                + File.separator
                + chapterFileName(chapter.getCurrIndex(), chapter.getDurChapterName())
                + ".nb");
        return file.exists();
    }


    // endregion
}
