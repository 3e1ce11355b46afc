/*
 * Converts ChaContent objects to and from CHA_CONTENT rows for greenDAO; bind and read use the
 * same four column positions, and the chapter URL in column 0 serves as the key in place of a row
 * id, so entities are tracked by URL.
 */
package com.gallarex.booker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallarex.booker.data.book.ChaContent;

import app.database.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ChaContent entities to rows of CHA_CONTENT, keyed by the chapter URL. Only the four stored
 * fields are columns; the loaded chapter text is not stored.
 */
public class ChaContentDao extends AbstractDao<ChaContent, String> {

    public static final String TABLENAME = "CHA_CONTENT";

    /**
     * Properties of entity ChaContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Columns are read at these indices and bound at index + 1, e.g. TIME_MILLIS is column 2
         * and parameter 3.
         */
        public final static Property ChaUrl = new Property(0, String.class, "chaUrl", true, "CHA_URL");
        public final static Property ChaPos = new Property(1, Integer.class, "chaPos", false, "CHA_POS");
        public final static Property TimeMillis = new Property(2, Long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property Id = new Property(3, String.class, "id", false, "ID");
    }


    public ChaContentDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ChaContent entity) {
        // Clearing first makes every null field bind as NULL rather than keep a value from an
        // earlier entity sharing the statement.
        stmt.clearBindings();
 
        String chaUrl = entity.getChaUrl();
        // With a null URL the key column is left NULL, and hasKey reports no key.
        if (chaUrl != null) {
            stmt.bindString(1, chaUrl);
        }
 
        // chaPos and timeMillis are boxed, so unlike an int column they can be stored and read
        // back as NULL.
        Integer chaPos = entity.getChaPos();
        if (chaPos != null) {
            stmt.bindLong(2, chaPos);
        }
 
        Long timeMillis = entity.getTimeMillis();
        if (timeMillis != null) {
            stmt.bindLong(3, timeMillis);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ChaContent entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the same column 0 that the entity's chaUrl comes from.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ChaContent readEntity(Cursor cursor, int offset) {
        ChaContent entity = new ChaContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // chaUrl
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // chaPos
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeMillis
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChaContent entity, int offset) {
        // Refreshes an existing entity in place using the constructor form's positions and null
        // checks.
        entity.setChaUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChaPos(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimeMillis(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * rowId is ignored; the returned key is whatever URL the entity was inserted with, possibly
     * null.
     */
    @Override
    public String updateKeyAfterInsert(ChaContent entity, long rowId) {
        // The key is the chapter URL, not the SQLite row id.
        return entity.getChaUrl();
    }
    
    @Override
    public String getKey(ChaContent entity) {
        // Null-safe, while hasKey expects a non-null entity.
        if(entity != null) {
            return entity.getChaUrl();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ChaContent entity) {
        return entity.getChaUrl() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
