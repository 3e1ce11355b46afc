/*
 * Maps SelfBook objects to and from rows of the SELF_BOOK table for greenDAO, keyed by the string
 * _id column. The Properties ordinals, the 1-based indexes in both bindValues methods and the
 * cursor offsets in both readEntity methods follow one column order. Property n is bound at index
 * n+1 and read at offset+n. Writes go through bindValues and reads through readEntity or readKey,
 * while the key methods let the base class identify entities by _id. Booleans are stored as 1/0
 * integers, and null strings become SQL NULL.
 */
package com.gallarex.booker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallarex.booker.beans.SelfBook;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Typed on String keys, so the base class identifies SelfBook rows by their get_id() values rather
 * than by SQLite row ids.
 */
public class SelfBookDao extends AbstractDao<SelfBook, String> {

    /**
     * Table name the base class uses when building its SQL; every query and statement for this
     * entity targets it.
     */
    public static final String TABLENAME = "SELF_BOOK";

    /**
     * Properties of entity SelfBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id passes true as the fourth argument, marking it as the primary key. The first
         * argument is the column position, which must equal the bind index minus one and the
         * cursor offset used below.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property XsDesc = new Property(1, String.class, "xsDesc", false, "XS_DESC");
        public final static Property PutFirstTime = new Property(2, String.class, "putFirstTime", false, "PUT_FIRST_TIME");
        /**
         * Boolean properties map to integer columns holding 1 or 0, as written by the ternaries in
         * bindValues.
         */
        public final static Property IsChecked = new Property(3, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property ShowCheckBox = new Property(4, boolean.class, "showCheckBox", false, "SHOW_CHECK_BOX");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property BookName = new Property(6, String.class, "bookName", false, "BOOK_NAME");
        public final static Property HasCp = new Property(7, boolean.class, "hasCp", false, "HAS_CP");
        public final static Property IsInFirst = new Property(8, boolean.class, "isInFirst", false, "IS_IN_FIRST");
        public final static Property Views = new Property(9, int.class, "views", false, "VIEWS");
        /**
         * Praise is the only double column; it is bound with bindDouble at index 11 and read with
         * getDouble at offset+10.
         */
        public final static Property Praise = new Property(10, double.class, "praise", false, "PRAISE");
        public final static Property LastChapter = new Property(11, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property Author = new Property(12, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(13, String.class, "cover", false, "COVER");
        public final static Property ReadTime = new Property(14, String.class, "readTime", false, "READ_TIME");
        /**
         * ReadMills is a long, bound with bindLong and read with getLong, so its full range
         * round-trips.
         */
        public final static Property ReadMills = new Property(15, long.class, "readMills", false, "READ_MILLS");
        public final static Property UpTime = new Property(16, String.class, "upTime", false, "UP_TIME");
        public final static Property ChapterSum = new Property(17, int.class, "chapterSum", false, "CHAPTER_SUM");
        public final static Property ReadedCha = new Property(18, int.class, "readedCha", false, "READED_CHA");
        public final static Property CurrChar = new Property(19, int.class, "currChar", false, "CURR_CHAR");
        public final static Property CurrPage = new Property(20, int.class, "currPage", false, "CURR_PAGE");
        public final static Property CurrChaName = new Property(21, String.class, "currChaName", false, "CURR_CHA_NAME");
        public final static Property IsAppend = new Property(22, boolean.class, "isAppend", false, "IS_APPEND");
        public final static Property ExistUpdate = new Property(23, boolean.class, "existUpdate", false, "EXIST_UPDATE");
        public final static Property HasLookBefore = new Property(24, boolean.class, "hasLookBefore", false, "HAS_LOOK_BEFORE");
        public final static Property CorrectTotalCount = new Property(25, int.class, "correctTotalCount", false, "CORRECT_TOTAL_COUNT");
        public final static Property ReadChapter = new Property(26, int.class, "readChapter", false, "READ_CHAPTER");
    }


    /**
     * The config carries the table and column metadata, and the session is passed on to the base
     * class.
     */
    public SelfBookDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, SelfBook entity) {
        // Clearing first means any string left unbound below goes in as NULL. It cannot keep the
        // value bound for a previous entity on this reused statement.
        stmt.clearBindings();
 
        // The key sits at bind index 1; a null _id is left unbound, so the key column receives
        // NULL.
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String xsDesc = entity.getXsDesc();
        if (xsDesc != null) {
            stmt.bindString(2, xsDesc);
        }
 
        String putFirstTime = entity.getPutFirstTime();
        if (putFirstTime != null) {
            stmt.bindString(3, putFirstTime);
        }
        // For example, isChecked true binds 1 at index 4 and false binds 0; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(4, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(5, entity.getShowCheckBox() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
        stmt.bindLong(8, entity.getHasCp() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsInFirst() ? 1L: 0L);
        // Primitive int, double and long fields are bound without null checks because they cannot
        // hold null, so an unset field is written as 0.
        stmt.bindLong(10, entity.getViews());
        stmt.bindDouble(11, entity.getPraise());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(12, lastChapter);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(14, cover);
        }
 
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(15, readTime);
        }
        // Index 16 pairs with ReadMills ordinal 15 and with getLong(offset + 15) in both readers.
        stmt.bindLong(16, entity.getReadMills());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(17, upTime);
        }
        stmt.bindLong(18, entity.getChapterSum());
        stmt.bindLong(19, entity.getReadedCha());
        stmt.bindLong(20, entity.getCurrChar());
        stmt.bindLong(21, entity.getCurrPage());
 
        String currChaName = entity.getCurrChaName();
        if (currChaName != null) {
            stmt.bindString(22, currChaName);
        }
        stmt.bindLong(23, entity.getIsAppend() ? 1L: 0L);
        stmt.bindLong(24, entity.getExistUpdate() ? 1L: 0L);
        stmt.bindLong(25, entity.getHasLookBefore() ? 1L: 0L);
        stmt.bindLong(26, entity.getCorrectTotalCount());
        // The last bind index, 27, matches ReadChapter ordinal 26. Adding a column means extending
        // this sequence, the other bindValues, both readEntity methods and Properties together.
        stmt.bindLong(27, entity.getReadChapter());
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, SelfBook entity) {
        // Same binding sequence as the DatabaseStatement variant, for callers holding a plain
        // Android SQLiteStatement. The two must stay index-for-index identical, or writes through
        // one path will place values in the wrong columns.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String xsDesc = entity.getXsDesc();
        if (xsDesc != null) {
            stmt.bindString(2, xsDesc);
        }
 
        String putFirstTime = entity.getPutFirstTime();
        if (putFirstTime != null) {
            stmt.bindString(3, putFirstTime);
        }
        stmt.bindLong(4, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(5, entity.getShowCheckBox() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(7, bookName);
        }
        stmt.bindLong(8, entity.getHasCp() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsInFirst() ? 1L: 0L);
        stmt.bindLong(10, entity.getViews());
        stmt.bindDouble(11, entity.getPraise());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(12, lastChapter);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(14, cover);
        }
 
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(15, readTime);
        }
        stmt.bindLong(16, entity.getReadMills());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(17, upTime);
        }
        stmt.bindLong(18, entity.getChapterSum());
        stmt.bindLong(19, entity.getReadedCha());
        stmt.bindLong(20, entity.getCurrChar());
        stmt.bindLong(21, entity.getCurrPage());
 
        String currChaName = entity.getCurrChaName();
        if (currChaName != null) {
            stmt.bindString(22, currChaName);
        }
        stmt.bindLong(23, entity.getIsAppend() ? 1L: 0L);
        stmt.bindLong(24, entity.getExistUpdate() ? 1L: 0L);
        stmt.bindLong(25, entity.getHasLookBefore() ? 1L: 0L);
        stmt.bindLong(26, entity.getCorrectTotalCount());
        stmt.bindLong(27, entity.getReadChapter());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SelfBook readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must line up with the column
        // order. The offset lets these columns start partway into a wider cursor row. For example,
        // offset 3 reads _id from column 3 and readChapter from column 29.
        SelfBook entity = new SelfBook( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // xsDesc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // putFirstTime
            cursor.getShort(offset + 3) != 0, // isChecked
            cursor.getShort(offset + 4) != 0, // showCheckBox
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookName
            cursor.getShort(offset + 7) != 0, // hasCp
            cursor.getShort(offset + 8) != 0, // isInFirst
            cursor.getInt(offset + 9), // views
            cursor.getDouble(offset + 10), // praise
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastChapter
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // author
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cover
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // readTime
            cursor.getLong(offset + 15), // readMills
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // upTime
            cursor.getInt(offset + 17), // chapterSum
            cursor.getInt(offset + 18), // readedCha
            cursor.getInt(offset + 19), // currChar
            cursor.getInt(offset + 20), // currPage
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // currChaName
            cursor.getShort(offset + 22) != 0, // isAppend
            cursor.getShort(offset + 23) != 0, // existUpdate
            cursor.getShort(offset + 24) != 0, // hasLookBefore
            cursor.getInt(offset + 25), // correctTotalCount
            cursor.getInt(offset + 26) // readChapter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SelfBook entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and order as the
        // constructor path, so both readers must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setXsDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPutFirstTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChecked(cursor.getShort(offset + 3) != 0);
        entity.setShowCheckBox(cursor.getShort(offset + 4) != 0);
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasCp(cursor.getShort(offset + 7) != 0);
        entity.setIsInFirst(cursor.getShort(offset + 8) != 0);
        entity.setViews(cursor.getInt(offset + 9));
        entity.setPraise(cursor.getDouble(offset + 10));
        entity.setLastChapter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCover(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReadTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReadMills(cursor.getLong(offset + 15));
        entity.setUpTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChapterSum(cursor.getInt(offset + 17));
        entity.setReadedCha(cursor.getInt(offset + 18));
        entity.setCurrChar(cursor.getInt(offset + 19));
        entity.setCurrPage(cursor.getInt(offset + 20));
        entity.setCurrChaName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsAppend(cursor.getShort(offset + 22) != 0);
        entity.setExistUpdate(cursor.getShort(offset + 23) != 0);
        entity.setHasLookBefore(cursor.getShort(offset + 24) != 0);
        entity.setCorrectTotalCount(cursor.getInt(offset + 25));
        entity.setReadChapter(cursor.getInt(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(SelfBook entity, long rowId) {
        // Returns the entity's own _id and ignores rowId, because the key is a string set on the
        // entity rather than the SQLite row id. Nothing from the insert replaces it.
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SelfBook entity) {
        // A null entity yields a null key instead of dereferencing null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SelfBook entity) {
        // An entity whose _id is null counts as having no key.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh entities through the
        // in-place readEntity.
        return true;
    }
    
}
