/*
 * Opens the database file named db_history once per process and exposes one AppDaoSession over it.
 * getInstance builds the store lazily with double-checked locking. The constructor opens the file
 * through HistoryOpenHelper, which creates or migrates the tables, then wraps the connection in
 * AppDaoMaster and starts a session. The schema is the same four tables that SelfStore uses, kept
 * in a separate file.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.AppDaoMaster;
import app.database.AppDaoSession;

import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.dao.SelfBookDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.Locale;

import org.greenrobot.greendao.database.Database;

public class HistoryStore {

    public SQLiteDatabase database;
    /**
     * volatile so that a thread reading a non-null instance also sees its fully built fields.
     */
    public static volatile HistoryStore instance;
    public AppDaoSession session;

    public static AppDaoSession getSession() {
        return getInstance().session;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a store.
     */
    public static HistoryStore getInstance() {
        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new HistoryStore();
                }
            }
        }
        return instance;
    }


    /**
     * getWritableDatabase runs onCreate or onUpgrade before returning, so the tables exist before
     * the session is made.
     */
    public HistoryStore() {
        HistoryOpenHelper mHelper = new HistoryOpenHelper(JiSuApplication.instance, "db_history", null);
        database = mHelper.getWritableDatabase();
        // Sets the locale that the LOCALIZED collator uses on this connection.
        database.setLocale(Locale.CHINESE);
        AppDaoMaster mDaoMaster = new AppDaoMaster(database);
        session = mDaoMaster.newSession();
    }

    public static class HistoryOpenHelper extends AppDaoMaster.DatabaseHelper {

        public HistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // MigrationHelper drops and recreates the tables through these two callbacks and
            // restores rows for the DAO classes passed last, here only SelfBookDao.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    AppDaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    AppDaoMaster.dropAllTables(db, ifExists);
                }
            }, SelfBookDao.class);
        }
    }
}
