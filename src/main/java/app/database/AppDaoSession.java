/*
 * Holds one DAO for each of the four tables, built from the configs that AppDaoMaster registered.
 * Each config is cloned before its identity scope is set, so sessions with different scope types
 * do not share entity caches. The DAOs are then registered by entity class, which lets the
 * session's generic calls find the right DAO from an entity's type.
 */
package app.database;

import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.dao.BookmarkDao;
import com.gallarex.booker.dao.ChaContentDao;
import com.gallarex.booker.dao.RealChapterDao;
import com.gallarex.booker.dao.SelfBookDao;
import com.gallarex.booker.data.book.Bookmark;
import com.gallarex.booker.data.book.ChaContent;
import com.gallarex.booker.data.book.RealChapter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDaoSession extends AbstractDaoSession {

    public final DaoConfig selfBookDaoConfig;
    public final DaoConfig bookmarkDaoConfig;
    public final DaoConfig chaContentDaoConfig;
    public final DaoConfig realChapterDaoConfig;

    public final SelfBookDao selfBookDao;
    public final BookmarkDao bookmarkDao;
    public final ChaContentDao chaContentDao;
    public final RealChapterDao realChapterDao;

    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone first, because initIdentityScope changes the config it is called on. Changing the
        // master's shared instance would carry this session's scope into later sessions.
        selfBookDaoConfig = daoConfigMap.get(SelfBookDao.class).clone();
        selfBookDaoConfig.initIdentityScope(type);

        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        chaContentDaoConfig = daoConfigMap.get(ChaContentDao.class).clone();
        chaContentDaoConfig.initIdentityScope(type);

        realChapterDaoConfig = daoConfigMap.get(RealChapterDao.class).clone();
        realChapterDaoConfig.initIdentityScope(type);

        // Each DAO gets its own scoped config and this session as owner.
        selfBookDao = new SelfBookDao(selfBookDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        chaContentDao = new ChaContentDao(chaContentDaoConfig, this);
        realChapterDao = new RealChapterDao(realChapterDaoConfig, this);

        // Maps each entity class to its DAO. An entity type not listed here has no DAO for the
        // session's generic methods.
        registerDao(SelfBook.class, selfBookDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(ChaContent.class, chaContentDao);
        registerDao(RealChapter.class, realChapterDao);
    }

}
