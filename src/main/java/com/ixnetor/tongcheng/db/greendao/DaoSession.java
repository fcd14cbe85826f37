/*
 * Builds one DAO for each of the seven entities from the master's configs and registers each under
 * its entity class. Callers then reach the tables through the getters or through the session's
 * generic methods.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.tongcheng.entity.LastContactEntity;
import com.ixnetor.tongcheng.entity.MsgQuestionEntity;
import com.ixnetor.tongcheng.entity.NoticeContactEntity;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.entity.Secondmsg;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.im.MessageEntity;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity over one database.
 */
public class DaoSession extends AbstractDaoSession {

	private final SessionDao sessionDao;
	private final MessageDao messageDao;
	private final noticeContactDao noticeContactDao;
	private final LastContactDao lastContactDao;
	private final PrivateLetterDao privateLetterDao;
	private final SecondmsgDao secondmsgDao;
	private final msgQuestionDao msgQuestionDao;

	/**
	 * daoConfigMap must hold a config for each of the seven DAO classes; DaoMaster's constructor
	 * registers exactly these.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The config is cloned so the identity scope set next belongs to this session alone; a
		// second session on the same master starts with its own empty scope.
		DaoConfig sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
		// type decides the caching: IdentityScopeType.Session keeps loaded entities per session,
		// while None keeps none.
		sessionDaoConfig.initIdentityScope(type);
		sessionDao = new SessionDao(sessionDaoConfig, this);
		// Maps the entity class to its DAO, so the session's generic insert, update and load calls
		// find this DAO by the entity's class.
		registerDao(SessionEntity.class, sessionDao);

		DaoConfig messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
		messageDaoConfig.initIdentityScope(type);
		messageDao = new MessageDao(messageDaoConfig, this);
		registerDao(MessageEntity.class, messageDao);

		DaoConfig noticeContactDaoConfig = daoConfigMap.get(noticeContactDao.class).clone();
		noticeContactDaoConfig.initIdentityScope(type);
		noticeContactDao = new noticeContactDao(noticeContactDaoConfig, this);
		registerDao(NoticeContactEntity.class, noticeContactDao);

		DaoConfig lastContactDaoConfig = daoConfigMap.get(LastContactDao.class).clone();
		lastContactDaoConfig.initIdentityScope(type);
		lastContactDao = new LastContactDao(lastContactDaoConfig, this);
		registerDao(LastContactEntity.class, lastContactDao);

		DaoConfig privateLetterDaoConfig = daoConfigMap.get(PrivateLetterDao.class).clone();
		privateLetterDaoConfig.initIdentityScope(type);
		privateLetterDao = new PrivateLetterDao(privateLetterDaoConfig, this);
		registerDao(PrivateLetterEntity.class, privateLetterDao);

		DaoConfig secondmsgDaoConfig = daoConfigMap.get(SecondmsgDao.class).clone();
		secondmsgDaoConfig.initIdentityScope(type);
		secondmsgDao = new SecondmsgDao(secondmsgDaoConfig, this);
		// Secondmsg is mapped under its own class name, which differs from the "...Entity" pattern
		// of the other entities.
		registerDao(Secondmsg.class, secondmsgDao);

		DaoConfig msgQuestionDaoConfig = daoConfigMap.get(msgQuestionDao.class).clone();
		msgQuestionDaoConfig.initIdentityScope(type);
		msgQuestionDao = new msgQuestionDao(msgQuestionDaoConfig, this);
		registerDao(MsgQuestionEntity.class, msgQuestionDao);
	}

	public SessionDao getSessionDao() {
		return sessionDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public noticeContactDao getNoticeContactDao() {
		return noticeContactDao;
	}

	public LastContactDao getLastContactDao() {
		return lastContactDao;
	}

	public PrivateLetterDao getPrivateLetterDao() {
		return privateLetterDao;
	}

	public SecondmsgDao getSecondmsgDao() {
		return secondmsgDao;
	}

	public msgQuestionDao getMsgQuestionDao() {
		return msgQuestionDao;
	}
}
