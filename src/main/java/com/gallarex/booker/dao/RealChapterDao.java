/*
 * Converts RealChapter objects to and from REAL_CHAPTER rows for greenDAO: the six columns are
 * bound at their property index plus one and read back at the index plus the cursor offset, and L
 * in column 0 is the key the session tracks entities by instead of a row id.
 */
package com.gallarex.booker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallarex.booker.data.book.RealChapter;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RealChapter entities to rows of REAL_CHAPTER, keyed by the chapter URL L. ID holds the
 * book id and CURR_INDEX the chapter's position in the book.
 */
public class RealChapterDao extends AbstractDao<RealChapter, String> {

    public static final String TABLENAME = "REAL_CHAPTER";

    /**
     * Properties of entity RealChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property L = new Property(0, String.class, "l", true, "L");
        public final static Property T = new Property(1, String.class, "t", false, "T");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        /**
         * CurrIndex is a primitive int, so it has no null state: it is always bound and read
         * without a null check.
         */
        public final static Property CurrIndex = new Property(3, int.class, "currIndex", false, "CURR_INDEX");
        public final static Property Start = new Property(4, Long.class, "start", false, "START");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
    }


    public RealChapterDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, RealChapter entity) {
        // Cleared first so null fields are written as NULL rather than inherit a value from an
        // entity bound before.
        stmt.clearBindings();
 
        String l = entity.getL();
        // A null L leaves the key column NULL and makes hasKey false.
        if (l != null) {
            stmt.bindString(1, l);
        }
 
        String t = entity.getT();
        if (t != null) {
            stmt.bindString(2, t);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        stmt.bindLong(4, entity.getCurrIndex());
 
        // START and END are nullable Long columns; a null leaves them NULL and reads back as null.
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(5, start);
        }
 
        Long end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(6, end);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, RealChapter entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Same column as the entity's L, so keys read here match getKey.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RealChapter readEntity(Cursor cursor, int offset) {
        // The six-argument constructor takes the url first, then the title.
        RealChapter entity = new RealChapter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // l
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // t
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.getInt(offset + 3), // currIndex
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // start
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // end
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RealChapter entity, int offset) {
        // Refreshes an entity in place with the same positions and null checks as the constructor
        // form.
        entity.setL(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setT(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No null check, as CURR_INDEX is always bound on write.
        entity.setCurrIndex(cursor.getInt(offset + 3));
        entity.setStart(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnd(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * rowId is ignored; the key returned is the entity's own L.
     */
    @Override
    public String updateKeyAfterInsert(RealChapter entity, long rowId) {
        // The key is the chapter URL, not the SQLite row id.
        return entity.getL();
    }
    
    @Override
    public String getKey(RealChapter entity) {
        // Null-safe, while hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getL();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(RealChapter entity) {
        return entity.getL() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true allows update() on stored chapters.
        return true;
    }
    
}
