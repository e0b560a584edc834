/*
 * Holds one greenDAO DAO for each of the seven entity tables, all sharing one database connection.
 * The constructor takes each table's DaoConfig from the map it is given, clones it and gives the
 * clone an identity scope of the requested type. It then builds the DAO on that clone with this
 * session and registers the DAO under its entity class. clear() empties those scopes, and the
 * getters hand out the same DAO instances for as long as the session lives.
 */
package cn.com.evlario.www.multilib.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs passed in; each carries the identity scope (entity cache)
     * that its DAO uses and that clear() empties.
     */
    private final DaoConfig dbChatMessageBeanDaoConfig;
    private final DaoConfig dbFriendRequestModelDaoConfig;
    private final DaoConfig dbGetChatGroupMembersDaoConfig;
    private final DaoConfig dbGetChatGroupsDaoConfig;
    private final DaoConfig dbGetFriendsDaoConfig;
    private final DaoConfig dbGetStudentDaoConfig;
    private final DaoConfig dbRecentlyUserDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same DAO.
     */
    private final DbChatMessageBeanDao dbChatMessageBeanDao;
    private final DbFriendRequestModelDao dbFriendRequestModelDao;
    private final DbGetChatGroupMembersDao dbGetChatGroupMembersDao;
    private final DbGetChatGroupsDao dbGetChatGroupsDao;
    private final DbGetFriendsDao dbGetFriendsDao;
    private final DbGetStudentDao dbGetStudentDao;
    private final DbRecentlyUserDao dbRecentlyUserDao;

    /**
     * Every DAO class used below must have an entry in daoConfigMap: a missing key gives null, and
     * calling clone() on it throws a NullPointerException before any DAO exists. The type argument
     * sets the same caching behaviour for all seven tables.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope sets up a scope on this session's copy and leaves
        // the map's entry as it was.
        dbChatMessageBeanDaoConfig = daoConfigMap.get(DbChatMessageBeanDao.class).clone();
        dbChatMessageBeanDaoConfig.initIdentityScope(type);

        dbFriendRequestModelDaoConfig = daoConfigMap.get(DbFriendRequestModelDao.class).clone();
        dbFriendRequestModelDaoConfig.initIdentityScope(type);

        dbGetChatGroupMembersDaoConfig = daoConfigMap.get(DbGetChatGroupMembersDao.class).clone();
        dbGetChatGroupMembersDaoConfig.initIdentityScope(type);

        dbGetChatGroupsDaoConfig = daoConfigMap.get(DbGetChatGroupsDao.class).clone();
        dbGetChatGroupsDaoConfig.initIdentityScope(type);

        dbGetFriendsDaoConfig = daoConfigMap.get(DbGetFriendsDao.class).clone();
        dbGetFriendsDaoConfig.initIdentityScope(type);

        dbGetStudentDaoConfig = daoConfigMap.get(DbGetStudentDao.class).clone();
        dbGetStudentDaoConfig.initIdentityScope(type);

        dbRecentlyUserDaoConfig = daoConfigMap.get(DbRecentlyUserDao.class).clone();
        dbRecentlyUserDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, and each DAO is given this
        // session.
        dbChatMessageBeanDao = new DbChatMessageBeanDao(dbChatMessageBeanDaoConfig, this);
        dbFriendRequestModelDao = new DbFriendRequestModelDao(dbFriendRequestModelDaoConfig, this);
        dbGetChatGroupMembersDao = new DbGetChatGroupMembersDao(dbGetChatGroupMembersDaoConfig, this);
        dbGetChatGroupsDao = new DbGetChatGroupsDao(dbGetChatGroupsDaoConfig, this);
        dbGetFriendsDao = new DbGetFriendsDao(dbGetFriendsDaoConfig, this);
        dbGetStudentDao = new DbGetStudentDao(dbGetStudentDaoConfig, this);
        dbRecentlyUserDao = new DbRecentlyUserDao(dbRecentlyUserDaoConfig, this);

        // Registration maps the entity class to its DAO in the base session, so the session's
        // generic calls that take an entity find the right DAO from the entity's class.
        registerDao(DbChatMessageBean.class, dbChatMessageBeanDao);
        registerDao(DbFriendRequestModel.class, dbFriendRequestModelDao);
        registerDao(DbGetChatGroupMembers.class, dbGetChatGroupMembersDao);
        registerDao(DbGetChatGroups.class, dbGetChatGroupsDao);
        registerDao(DbGetFriends.class, dbGetFriendsDao);
        registerDao(DbGetStudent.class, dbGetStudentDao);
        registerDao(DbRecentlyUser.class, dbRecentlyUserDao);
    }
    
    /**
     * Drops cached entities from every table's identity scope, so later queries load rows from the
     * database again; the DAOs themselves stay usable.
     */
    public void clear() {
        dbChatMessageBeanDaoConfig.clearIdentityScope();
        dbFriendRequestModelDaoConfig.clearIdentityScope();
        dbGetChatGroupMembersDaoConfig.clearIdentityScope();
        dbGetChatGroupsDaoConfig.clearIdentityScope();
        dbGetFriendsDaoConfig.clearIdentityScope();
        dbGetStudentDaoConfig.clearIdentityScope();
        dbRecentlyUserDaoConfig.clearIdentityScope();
    }

    public DbChatMessageBeanDao getDbChatMessageBeanDao() {
        return dbChatMessageBeanDao;
    }

    public DbFriendRequestModelDao getDbFriendRequestModelDao() {
        return dbFriendRequestModelDao;
    }

    public DbGetChatGroupMembersDao getDbGetChatGroupMembersDao() {
        return dbGetChatGroupMembersDao;
    }

    public DbGetChatGroupsDao getDbGetChatGroupsDao() {
        return dbGetChatGroupsDao;
    }

    public DbGetFriendsDao getDbGetFriendsDao() {
        return dbGetFriendsDao;
    }

    public DbGetStudentDao getDbGetStudentDao() {
        return dbGetStudentDao;
    }

    public DbRecentlyUserDao getDbRecentlyUserDao() {
        return dbRecentlyUserDao;
    }

}
