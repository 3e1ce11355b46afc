/*
 * Replacement for com.github.yuweiguocn.library.greendao.MigrationHelper (not served by any registry here),
 * written for this project from its callers: keeps the rows of the given DAOs' tables across a schema
 * upgrade. Each existing table is copied to a temporary table, the listener drops and recreates all
 * tables, the columns the old and new table share are copied back (new NOT NULL number columns get 0),
 * and the temporary tables are dropped. Table and column names come from greenDAO's DaoConfig.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        List<DaoConfig> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                String temp = quote(config.tablename + "_TEMP");
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(config.tablename));
                copied.add(config);
            }
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, true);

        for (DaoConfig config : copied) {
            String temp = quote(config.tablename + "_TEMP");
            List<String> oldColumns = columnsOf(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                if (oldColumns.contains(property.columnName.toUpperCase(Locale.ROOT))) {
                    value = quote(property.columnName);
                } else if (property.type.isPrimitive()) {
                    // A new primitive column is NOT NULL without a default, so the old rows need a value.
                    value = "0";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append(quote(property.columnName));
                select.append(select.length() == 0 ? "" : ",").append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + into + ") SELECT " + select
                        + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }

    public static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            List<String> columns = new ArrayList<>();
            for (String column : cursor.getColumnNames()) {
                // SQLite compares column names without regard to case.
                columns.add(column.toUpperCase(Locale.ROOT));
            }
            return columns;
        } finally {
            cursor.close();
        }
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
