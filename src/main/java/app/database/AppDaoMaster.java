/*
 * Defines the greenDAO schema, at version 1, for four tables (SELF_BOOK, BOOKMARK, CHA_CONTENT,
 * REAL_CHAPTER) and hands out sessions over it. An open helper subclass creates the tables on a
 * fresh database through createAllTables. Callers then wrap the opened SQLiteDatabase in this
 * master, whose constructor registers the four DAO classes. That registration lets newSession give
 * each session its own copies of their configs. createAllTables and dropAllTables are static so
 * that migration code can rebuild the schema without a master instance. The version passed to the
 * superclass and the one passed to the helper are both 1 and move together.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gallarex.booker.dao.BookmarkDao;
import com.gallarex.booker.dao.ChaContentDao;
import com.gallarex.booker.dao.RealChapterDao;
import com.gallarex.booker.dao.SelfBookDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AppDaoMaster extends AbstractDaoMaster {

    /**
     * Creates the four tables one statement at a time. With ifNotExists true, a table that already
     * exists is left untouched, so repeating the call does not fail. SELF_BOOK, CHA_CONTENT and
     * REAL_CHAPTER use text primary keys. BOOKMARK's lowercase _id is an INTEGER PRIMARY KEY and
     * so stands for the SQLite row id.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Columns marked NOT NULL need a value on every insert; the rest accept null.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SELF_BOOK\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"XS_DESC\" TEXT," +
                "\"PUT_FIRST_TIME\" TEXT," +
                "\"IS_CHECKED\" INTEGER NOT NULL ," +
                "\"SHOW_CHECK_BOX\" INTEGER NOT NULL ," +
                "\"PATH\" TEXT," +
                "\"BOOK_NAME\" TEXT," +
                "\"HAS_CP\" INTEGER NOT NULL ," +
                "\"IS_IN_FIRST\" INTEGER NOT NULL ," +
                "\"VIEWS\" INTEGER NOT NULL ," +
                "\"PRAISE\" REAL NOT NULL ," +
                "\"LAST_CHAPTER\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"COVER\" TEXT," +
                "\"READ_TIME\" TEXT," +
                "\"READ_MILLS\" INTEGER NOT NULL ," +
                "\"UP_TIME\" TEXT," +
                "\"CHAPTER_SUM\" INTEGER NOT NULL ," +
                "\"READED_CHA\" INTEGER NOT NULL ," +
                "\"CURR_CHAR\" INTEGER NOT NULL ," +
                "\"CURR_PAGE\" INTEGER NOT NULL ," +
                "\"CURR_CHA_NAME\" TEXT," +
                "\"IS_APPEND\" INTEGER NOT NULL ," +
                "\"EXIST_UPDATE\" INTEGER NOT NULL ," +
                "\"HAS_LOOK_BEFORE\" INTEGER NOT NULL ," +
                "\"CORRECT_TOTAL_COUNT\" INTEGER NOT NULL ," +
                "\"READ_CHAPTER\" INTEGER NOT NULL );");

        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOKMARK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHAPTER_URL\" TEXT," +
                "\"BOOK_TITLE\" TEXT," +
                "\"CHAPTER_NAME\" TEXT," +
                "\"CHAPTER_INDEX\" INTEGER," +
                "\"PAGE_INDEX\" INTEGER NOT NULL ," +
                "\"BOOK_CONTENT\" TEXT," +
                "\"CONTENT\" TEXT);");

        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHA_CONTENT\" (" +
                "\"CHA_URL\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CHA_POS\" INTEGER," +
                "\"TIME_MILLIS\" INTEGER," +
                "\"ID\" TEXT);");

        // The primary key is column L, so a second row with the same L value violates the key.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"REAL_CHAPTER\" (" +
                "\"L\" TEXT PRIMARY KEY NOT NULL ," +
                "\"T\" TEXT," +
                "\"ID\" TEXT," +
                "\"CURR_INDEX\" INTEGER NOT NULL ," +
                "\"START\" INTEGER," +
                "\"END\" INTEGER);");

    }

    /**
     * Drops the tables in the same order createAllTables makes them. With ifExists false, a
     * missing table makes its statement fail, and the drops after it are not reached.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELF_BOOK\"");
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"");
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHA_CONTENT\"");
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REAL_CHAPTER\"");
    }

    /**
     * Wraps the raw connection in StandardDatabase with schema version 1 and fills daoConfigMap. A
     * DAO class left out here would make the AppDaoSession constructor fail on its map lookup.
     */
    public AppDaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), 1);
        registerDaoClass(SelfBookDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(ChaContentDao.class);
        registerDaoClass(RealChapterDao.class);
    }

    /**
     * Session identity scope means that loading the same key twice within one session can return
     * the same cached entity object.
     */
    @Override
    public AppDaoSession newSession() {
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Works like newSession() but with the caller's scope, for example IdentityScopeType.None to
     * turn off entity caching.
     */
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class DatabaseHelper extends DatabaseOpenHelper {
        /**
         * Opens the named database at version 1. A stored file at a lower version makes the
         * subclass's onUpgrade run.
         */
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        /**
         * Passes false because onCreate runs only on a new database, where none of the tables
         * exist yet.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            createAllTables(db, false);
        }
    }

}
