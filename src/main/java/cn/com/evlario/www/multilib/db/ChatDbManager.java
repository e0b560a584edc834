package cn.com.evlario.www.multilib.db;

import java.util.List;

import cn.com.evlario.www.multilib.db.base.BaseManager;

/**
 * The chat log: the messages the logged-in user exchanged with a friend or in a group (targetId).
 */
public class ChatDbManager extends BaseManager {
    private static ChatDbManager instance;

    /**
     * Created on first call only; synchronized so that two threads calling first at the same time
     * cannot each build a manager.
     */
    public static synchronized ChatDbManager getInstance() {
        if (instance == null) {
            instance = new ChatDbManager();
        }
        return instance;
    }

    /** Stores a message and returns its row id. */
    public long insertLog(DbChatMessageBean bean) {
        // The DAO also writes the new row id into the bean's dbId, so a later updateLog on the
        // same bean finds its row.
        return getDaoSession().getDbChatMessageBeanDao().insert(bean);
    }

    /** Saves a changed message, e.g. its sendState after sending. */
    public void updateLog(DbChatMessageBean bean) {
        // The row is matched by dbId, so the bean must come from insertLog or getLogData.
        getDaoSession().getDbChatMessageBeanDao().update(bean);
    }

    /** The conversation of loginUserId with targetId, oldest first. */
    public List<DbChatMessageBean> getLogData(String loginUserId, String targetId) {
        // CreateTime then DbId: messages with the same createTime keep the order they were stored
        // in. The list is empty when there is no conversation.
        return getDaoSession().getDbChatMessageBeanDao().queryBuilder()
                .where(DbChatMessageBeanDao.Properties.LoginUserId.eq(loginUserId),
                        DbChatMessageBeanDao.Properties.TargetId.eq(targetId))
                .orderAsc(DbChatMessageBeanDao.Properties.CreateTime, DbChatMessageBeanDao.Properties.DbId)
                .list();
    }

    /** Deletes the whole conversation of loginUserId with targetId. */
    public void clearLogData(String loginUserId, String targetId) {
        DbChatMessageBeanDao dao = getDaoSession().getDbChatMessageBeanDao();
        // Loads the matching rows and deletes them in one transaction, so either the whole
        // conversation goes or none of it.
        dao.deleteInTx(dao.queryBuilder()
                .where(DbChatMessageBeanDao.Properties.LoginUserId.eq(loginUserId),
                        DbChatMessageBeanDao.Properties.TargetId.eq(targetId))
                .list());
    }
}
