/*
 * Converts Bookmark objects to and from BOOKMARK rows for greenDAO: bindValues fills an insert or
 * update statement, the readEntity forms build or refresh a Bookmark from a cursor row starting at
 * a given offset, and the key methods let the session track entities by _id. Every column but
 * PAGE_INDEX may be NULL and maps to a null field.
 */
package com.gallarex.booker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallarex.booker.data.book.Bookmark;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Bookmark entities to rows of BOOKMARK, keyed by the Long _id that SQLite assigns on insert.
 * Column positions are fixed by Properties and must agree with every bind and read below.
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    public static final String TABLENAME = "BOOKMARK";

    /**
     * Properties of entity Bookmark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the cursor column index, counted from the row's offset; statement
         * parameters are one higher because SQLite binds from 1, e.g. CHAPTER_URL is column 1 but
         * parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChapterUrl = new Property(1, String.class, "chapterUrl", false, "CHAPTER_URL");
        public final static Property BookTitle = new Property(2, String.class, "bookTitle", false, "BOOK_TITLE");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterIndex = new Property(4, Integer.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property PageIndex = new Property(5, int.class, "pageIndex", false, "PAGE_INDEX");
        public final static Property BookContent = new Property(6, String.class, "bookContent", false, "BOOK_CONTENT");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
    }


    public BookmarkDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // The statement may be reused for several entities, so bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(2, chapterUrl);
        }
 
        String bookTitle = entity.getBookTitle();
        if (bookTitle != null) {
            stmt.bindString(3, bookTitle);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(5, chapterIndex);
        }
        // pageIndex is a primitive int and is always bound, so PAGE_INDEX is never NULL for rows
        // written here.
        stmt.bindLong(6, entity.getPageIndex());
 
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(7, bookContent);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // The raw SQLite overload wraps the statement so both paths share one set of bindings.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the same position readEntity takes the id from.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // The argument order must match the Bookmark constructor's parameter order exactly.
        Bookmark entity = new Bookmark( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // chapterIndex
            cursor.getInt(offset + 5), // pageIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        // Refreshes an existing object in place, with the same column positions and null handling
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Read without a null check, matching the always-bound write.
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setBookContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id is the key; a bookmark inserted with a null
        // id gets the one SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Bookmark entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Bookmark entity) {
        // False for a bookmark not yet inserted, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows update() on stored bookmarks.
        return true;
    }
    
}
