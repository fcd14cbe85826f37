/*
 * Stores one signed-in user's chat data in a greenDAO SQLite database behind a lazily built
 * singleton. init closes any open database and makes a helper for a file named after the user id.
 * Each read or write asks that helper for a fresh DaoMaster and session. Most methods throw
 * through checkInit before init or after close, while savePrivateLetter and getPrivateLetters
 * quietly skip. The data covers question records with a linked Secondmsg, sessions, paged
 * messages, notice contacts, last contacts and private letters. Letter rows are kept one per type
 * for types 11 to 18 and one per user_id otherwise, and last-contact flags are copied onto
 * letters.
 */
package com.ixnetor.tongcheng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixnetor.tongcheng.Manager.PrivateletterNotificationManager;
import com.ixnetor.tongcheng.db.greendao.DaoMaster;
import com.ixnetor.tongcheng.db.greendao.DaoSession;
import com.ixnetor.tongcheng.db.greendao.DatabaseOpenHelper;
import com.ixnetor.tongcheng.db.greendao.LastContactDao;
import com.ixnetor.tongcheng.db.greendao.MessageDao;
import com.ixnetor.tongcheng.db.greendao.PrivateLetterDao;
import com.ixnetor.tongcheng.db.greendao.SecondmsgDao;
import com.ixnetor.tongcheng.db.greendao.SessionDao;
import com.ixnetor.tongcheng.db.greendao.msgQuestionDao;
import com.ixnetor.tongcheng.db.greendao.noticeContactDao;
import com.ixnetor.tongcheng.entity.LastContactEntity;
import com.ixnetor.tongcheng.entity.MsgQuestionEntity;
import com.ixnetor.tongcheng.entity.NoticeContactEntity;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.entity.Secondmsg;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 数据库操作管理类
 */
public class DBManager {
	private static final String TAG = DBManager.class.getSimpleName();

	/**
	 * Built on the first getInstance call and kept for the life of the process.
	 */
	private static DBManager instance;
	/**
	 * Set by init, which also uses it to build the database file name.
	 */
	private long currentUserId = 0;
	/**
	 * Null before init and after close, which is the state checkInit rejects.
	 */
	private DatabaseOpenHelper openHelper;

	/**
	 * Set by init and read only for PreferenceUtils lookups in savePrivateLetter; close sets it
	 * back to null.
	 */
	private Context context;

	/**
	 * The class lock is taken on every call, so two threads calling at the same moment cannot each
	 * build an instance.
	 */
	public static DBManager getInstance() {
		synchronized (DBManager.class) {
			if (instance == null) {
				instance = new DBManager();
			}
			return instance;
		}
	}

	/**
	 * Each call makes a new DaoMaster and session, so entities loaded by separate calls are
	 * separate objects and nothing is shared between calls.
	 */
	private DaoSession getReadSession() {
		checkInit();
		SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
		DaoMaster readDaoMaster = new DaoMaster(readableDatabase);
		return readDaoMaster.newSession();
	}

	/**
	 * Same as getReadSession but over the writable database; a write method that calls this twice
	 * works through two sessions.
	 */
	private DaoSession getWriteSession() {
		checkInit();
		SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(writableDatabase);
		return daoMaster.newSession();
	}

	private void checkInit() {
		if (openHelper != null)
			return;
		throw new RuntimeException(
				"DBManager#isInit not success or start,cause by openHelper is null");
	}

	// 关闭已打开的数据库，并打开当前用户对应的数据库
	public void init(Context context, long currentUserId) {
		// Releases the previous user's helper before the fields are replaced, so switching users
		// never leaves two helpers open.
		close();
		this.context = context;
		this.currentUserId = currentUserId;
		// For user id 42 the name is "jieshen_42db.db", so each user gets a separate file.
		String dbName = "jieshen_" + currentUserId + "db.db";
		// From here openHelper is non-null, which is the condition checkInit tests.
		openHelper = new UpgradeOpenHelper(this, this.context, dbName, null);

	}

	/**
	 * Does nothing when no last-contact row has this user_id.
	 */
	public void updateLastContactTime(long time, long user_id) {
		LastContactEntity contact = getLastContact(user_id);
		if (contact != null) {
			contact.time = time;
			updateLastContact(contact);
		}
	}

	// 二链数据操作开始
	public void saveMsgQuestion(long user_id, MsgQuestionEntity questionEntity) {
		Secondmsg second = questionEntity.secondmsg;
		SecondmsgDao secondmsgDao = getWriteSession().getSecondmsgDao();
		// Secondmsg, when there is one, is written before the question, then updated again below
		// with the back reference once the question row exists.
		if (second != null)
			secondmsgDao.insertOrReplace(second);
		// A freshly saved question starts with isNeedLoad false; updateQuestionNeedLoad is the
		// call that sets it back to true.
		questionEntity.user_id = user_id;
		questionEntity.isNeedLoad = false;
		questionEntity.setSecondmsg(second);
		// Uses a second write session; the Secondmsg update below still goes through secondmsgDao
		// from the first one.
		msgQuestionDao questionDao = getWriteSession().getMsgQuestionDao();
		questionDao.insertOrReplace(questionEntity);

		// 外键更新
		if (second != null) {
			// The question row now exists after insertOrReplace, so the back reference can be
			// written onto the Secondmsg row.
			second.setMsgQuestionEntity(questionEntity);
			secondmsgDao.update(second);
		}
	}

	/**
	 * unique() throws if several rows match. The Secondmsg is attached by matching its V column to
	 * ChoiceQustionId, and is null when none matches or the question was saved without one.
	 */
	public MsgQuestionEntity getMsgQuestion(long user_id) {
		DaoSession session = getReadSession();
		msgQuestionDao questionDao = session.getMsgQuestionDao();
		MsgQuestionEntity msgQuestionEntity = questionDao.queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id))
				.unique();
		if (msgQuestionEntity != null && msgQuestionEntity.ChoiceQustionId != null) {
			SecondmsgDao secondmsgDao = getReadSession().getSecondmsgDao();
			QueryBuilder<Secondmsg> queryBuilder = secondmsgDao.queryBuilder();
			Secondmsg unique = queryBuilder
					.where(SecondmsgDao.Properties.V
							.eq(msgQuestionEntity.ChoiceQustionId)).unique();
			msgQuestionEntity.setSecondmsg(unique);
		}
		return msgQuestionEntity;
	}

	/**
	 * Does nothing when the user has no question row.
	 */
	public void updateLastQuestion(long user_id, String lastQuestion) {
		DaoSession session = getReadSession();
		msgQuestionDao questionDao = session.getMsgQuestionDao();
		MsgQuestionEntity msgQuestionEntity = questionDao.queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id))
				.unique();
		if (null != msgQuestionEntity) {
			msgQuestionEntity.lastQuestion = lastQuestion;
			questionDao.update(msgQuestionEntity);
		}
	}

	/**
	 * Requires a question row for user_id, as written by saveMsgQuestion.
	 */
	public String getLastQuestion(long user_id) {
		DaoSession session = getReadSession();
		msgQuestionDao questionDao = session.getMsgQuestionDao();
		MsgQuestionEntity msgQuestionEntity = questionDao.queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id))
				.unique();
		return msgQuestionEntity.lastQuestion;
	}

	// 设置二链数据是否需要刷新
	public void updateQuestionNeedLoad(long user_id, boolean isNeedLoad) {
		DaoSession session = getReadSession();
		msgQuestionDao questionDao = session.getMsgQuestionDao();
		MsgQuestionEntity msgQuestionEntity = questionDao.queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id))
				.unique();
		msgQuestionEntity.isNeedLoad = isNeedLoad;
		questionDao.update(msgQuestionEntity);
	}

	/*********************************************** Session操作开始 ***********************************************/

	public SessionEntity getSession(long otherUserId, int sessionType) {
		DaoSession session = getReadSession();
		SessionDao sessionDao = session.getSessionDao();
		return sessionDao
				.queryBuilder()
				.where(SessionDao.Properties.PeerId.eq(otherUserId),
						SessionDao.Properties.Type.eq(sessionType)).unique();
	}

	public long saveSession(SessionEntity sessionEntity) {
		SessionDao sessionDao = getWriteSession().getSessionDao();
		// insertOrReplace overwrites a row with the same key and returns the row id.
		long rowId = sessionDao.insertOrReplace(sessionEntity);

		sessionDao.loadAll();

		return rowId;
	}

	public SessionEntity getSessionByKey(String sessionKey) {
		DaoSession session = getReadSession();
		SessionDao sessionDao = session.getSessionDao();
		return sessionDao.queryBuilder()
				.where(SessionDao.Properties.SessionKey.eq(sessionKey))
				.unique();
	}

	/*********************************************** Message操作开始 ***********************************************/
	public long saveMessage(MessageEntity messageEntity) {
		MessageDao messageDao = getWriteSession().getMessageDao();
		// Returns the row id; a message with an existing key replaces the stored one.
		return messageDao.insertOrReplace(messageEntity);
	}

	public void updateMessage(MessageEntity messageEntity) {
		MessageDao messageDao = getWriteSession().getMessageDao();
		messageDao.update(messageEntity);
	}

	/**
	 * Removes every message of the session in one DELETE, and entities already loaded in memory
	 * stay attached.
	 */
	public void deleteMessages(String sessionKey) {
		DaoSession daoSession = getWriteSession();
		MessageDao messageDao = daoSession.getMessageDao();
		messageDao.queryBuilder()
				.where(MessageDao.Properties.SessionKey.eq(sessionKey))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void deleteMessage(Long id) {
		DaoSession daoSession = getWriteSession();
		MessageDao messageDao = daoSession.getMessageDao();
		messageDao.queryBuilder()
				.where(MessageDao.Properties.Id.eq(id)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	// 分页获取某会话的消息
	public List<MessageEntity> getMessages(final String sessionKey, int page,
			final int pageSize) {
		DaoSession session = getReadSession();
		MessageDao messageDao = session.getMessageDao();

		// page counts from 0. With pageSize 20 and page 1 the offset is 20, so the query returns
		// the 21st to 40th newest messages.
		QueryBuilder<MessageEntity> queryBuilder = messageDao.queryBuilder()
				.where(MessageDao.Properties.SessionKey.eq(sessionKey))
				.orderDesc(MessageDao.Properties.DisplayTime).limit(pageSize)
				.offset(page * pageSize);
		List<MessageEntity> list = queryBuilder.list();
		// The query gives newest first, and reversing puts the page in display order, oldest
		// first.
		if (list != null)
			Collections.reverse(list);
		return list;
	}

	/*********************************************** notice联系人操作开始 ***********************************************/
	// 获取所有通知联系人
	public List<NoticeContactEntity> getNoticeContacts() {
		DaoSession session = getReadSession();
		noticeContactDao noticeDao = session.getNoticeContactDao();

		QueryBuilder<NoticeContactEntity> queryBuilder = noticeDao
				.queryBuilder().orderDesc(
						noticeContactDao.Properties.Time);

		// Most recent time first; setNoticeUnread moves a contact to the top by setting its time
		// to now.
		return queryBuilder.list();
	}

	// 获得某一个联系人的详细信息
	public NoticeContactEntity getNoticeContact(int type) {
		DaoSession session = getReadSession();
		noticeContactDao noticeDao = session.getNoticeContactDao();

		// unique() throws if several notice rows share a type, so this relies on one row per type.
		return noticeDao.queryBuilder()
				.where(noticeContactDao.Properties.Type.eq(type))
				.unique();
	}

	public void updateNoticeContact(NoticeContactEntity noticeContactEntity) {
		noticeContactDao noticeDao = getWriteSession().getNoticeContactDao();
		noticeDao.update(noticeContactEntity);
	}

	/**
	 * The notice row that NoticeFragment lists, unread (unRead false). savePrivateLetter makes one
	 * when it stores the first letter of a notice type, so there is one row per type.
	 */
	public void saveNoticeContact(PrivateLetterEntity letter) {
		NoticeContactEntity notice = new NoticeContactEntity();
		notice.user_id = letter.user_id;
		notice.nickname = letter.nickname;
		notice.avatar = letter.avatar;
		notice.age = letter.age;
		notice.shengao = letter.shengao;
		notice.local = letter.local;
		notice.vipResult = letter.vipResult;
		notice.type = letter.type;
		notice.time = letter.time;
		notice.unRead = false;
		// insertOrReplace, so a second save for the same key overwrites the first.
		getWriteSession().getNoticeContactDao().insertOrReplace(notice);
	}

	// 设置某个联系人的未读状态
	public void setNoticeUnread(boolean unread, int type) {
		NoticeContactEntity contactEntity = getNoticeContact(type);
		if (contactEntity != null) {
			contactEntity.setUnRead(unread);
			contactEntity.time = System.currentTimeMillis();
			updateNoticeContact(contactEntity);
		}
	}

	/*********************************************** LastContact联系人操作开始 ******************************************/
	// 保存联系人
	public void saveLastContact(LastContactEntity lastContactEntity) {
		LastContactDao lastContactDao = getWriteSession().getLastContactDao();
		String timeStr = "" + lastContactEntity.time;
		if (TextUtils.isEmpty(timeStr)) {
			lastContactEntity.time = System.currentTimeMillis();
		}
		// 先查询，如果查询结果为null就插入，否则就更新
		if (getLastContact(lastContactEntity.user_id) != null) {
			updateLastContact(lastContactEntity);
		} else {
			lastContactEntity.unReaded = false;
			lastContactDao.insertOrReplace(lastContactEntity);
		}
	}

	// 分页获取最近联系人
	public List<LastContactEntity> getLastContacts(int count, int currentPage) {
		DaoSession session = getReadSession();
		LastContactDao lastContactDao = session.getLastContactDao();

		QueryBuilder<LastContactEntity> queryBuilder = lastContactDao
				.queryBuilder()
				.orderDesc(LastContactDao.Properties.Time).limit(count)
				.offset(count * currentPage);

		return queryBuilder.list();
	}

	// 获得某一个联系人的详细信息
	public LastContactEntity getLastContact(long id) {
		DaoSession session = getReadSession();
		LastContactDao lastContactDao = session.getLastContactDao();

		// unique() throws if several rows share the user_id.
		return lastContactDao.queryBuilder()
				.where(LastContactDao.Properties.User_id.eq(id))
				.unique();
	}

	public void updateLastContact(LastContactEntity lastContactEntity) {
		LastContactDao lastContactDao = getWriteSession().getLastContactDao();
		lastContactDao.update(lastContactEntity);
	}

	/**
	 * Does nothing when there is no last-contact row, and in that case the letter row is not
	 * touched either.
	 */
	public void setLastContactUnread(boolean unread, long user_id) {
		LastContactEntity contactEntity = getLastContact(user_id);
		if (contactEntity != null) {
			contactEntity.setUnReaded(unread);
			updateLastContact(contactEntity);
			// The letter row and the badge read the letter's own flag: a new message lists it unread.
			setPrivateLetterUnread(unread, user_id);
			// When unread is false the letter is also given isToLastContact true, so
			// getPrivateLetters lists it.
			if (!unread) setPrivateLetterToLastContact(true, user_id);
		}
	}

	/**
	 * Counts rows whose UnReaded column equals false, which is the value new rows get in
	 * saveLastContact.
	 */
	public long getLastContactUnreadCount() {

		DaoSession session = getReadSession();
		LastContactDao lastContactDao = session.getLastContactDao();

		QueryBuilder<LastContactEntity> qb = lastContactDao.queryBuilder();
		qb.where(LastContactDao.Properties.UnReaded.eq(false));
		return qb.buildCount().count();
	}

	/*********************************************** PrivateLetter私信联系人操作开始 ******************************************/
	// 保存联系人
	public void savePrivateLetter(PrivateLetterEntity privateletterEntity) {
		// Before init, or after close, the call returns without saving anything.
		if (openHelper != null) {

			// For types 11 to 18 a letter is matched by type, so each of these types has at most
			// one row. Every other type is matched by user_id.
			if (privateletterEntity.type == 11
					|| privateletterEntity.type == 12
					|| privateletterEntity.type == 13
					|| privateletterEntity.type == 14
					|| privateletterEntity.type == 15
					|| privateletterEntity.type == 16
					|| privateletterEntity.type == 17
					|| privateletterEntity.type == 18) {

				PrivateLetterEntity existing = DBManager.getInstance()
						.getPrivateLetterByType(privateletterEntity.type);
				if (existing != null) {
					// While the "isChatMsg"+user_id preference is true, an existing row is left unchanged.
					// Otherwise its time is set to now, so it sorts first in getPrivateLetters.
					if (PreferenceUtils.getBoolean(context, "isChatMsg" + privateletterEntity.user_id, false)) {

					} else {
						existing.setUnReaded(false);
						existing.isToLastContact = true;
						existing.time = System.currentTimeMillis();
						updatePrivateLetter(existing);
					}
				} else {
					// A null or empty local is stored as "" and is never written as null.
					if (TextUtils.isEmpty(privateletterEntity.getLocal())) {
						privateletterEntity.setLocal("");
					}
					if (privateletterEntity.type == 0) {
						privateletterEntity.type = 0;
						PrivateletterNotificationManager.getInstance()
								.showPrivateLetterNotification(
										privateletterEntity);
					}
					// The stored time is always now, and any time the caller set is replaced.
					privateletterEntity.time = System.currentTimeMillis();
					PrivateLetterDao privateLetterDao = getWriteSession()
							.getPrivateLetterDao();
					// A new type-11 row starts with unReaded true and isToLastContact false, so
					// getPrivateLetters leaves it out. The other types are listed at once.
					if (privateletterEntity.type == 11) {
						privateletterEntity.unReaded = true;
						privateletterEntity.isToLastContact = false;
					} else {
						privateletterEntity.unReaded = false;
						privateletterEntity.isToLastContact = true;
					}
					privateLetterDao.insertOrReplace(privateletterEntity);
					// The first letter of each of these types also creates its notice row.
					saveNoticeContact(privateletterEntity);

				}

			} else {

				// 先查询，如果查询结果为null就插入，否则就更新
				PrivateLetterEntity existing = DBManager.getInstance()
						.getPrivateLetter(privateletterEntity.user_id);
				if (existing != null) {
					if (PreferenceUtils.getBoolean(context, "isChatMsg" + privateletterEntity.user_id, false)) {
					} else {
						existing.setUnReaded(false);
						existing.isToLastContact = true;
						existing.time = System.currentTimeMillis();
						updatePrivateLetter(existing);
					}
				} else {
					// The "sevenMsg" counter goes up by one for each user_id that gets its first
					// letter row, for example from 3 to 4. Repeat letters from a known user skip
					// this branch.
					int num = PreferenceUtils.getInt(context, "sevenMsg", 0);
					PreferenceUtils.putInt(context, "sevenMsg", num+1);
					if (TextUtils.isEmpty(privateletterEntity.getLocal())) {
						privateletterEntity.setLocal("");
					}
					// Only a type-0 letter raises a notification, and this happens before the row
					// is written.
					if (privateletterEntity.type == 0) {
						privateletterEntity.type = 0;
						PrivateletterNotificationManager.getInstance()
								.showPrivateLetterNotification(
										privateletterEntity);
					}
					privateletterEntity.time = System.currentTimeMillis();
					PrivateLetterDao privateLetterDao = getWriteSession()
							.getPrivateLetterDao();
					// New letters from other types are stored with unReaded false and
					// isToLastContact true, which makes them show in the list and in the count.
					privateletterEntity.setUnReaded(false);
					privateletterEntity.isToLastContact = true;
					privateLetterDao.insertOrReplace(privateletterEntity);

				}

			}

		}
	}

	/**
	 * Writes the chat partner's profile into the letter row of user_id, making the row (type 0,
	 * unread) when there is none. time is in ms; an empty content keeps the stored vipResult.
	 * profession, contentAsk, resultTime and question are not kept.
	 */
	public void setPrivateLetterContent(String nickname, String avatar,
			long user_id, String age, String shengao, String local,
			String profession, String contentAsk, String resultTime,
			String question, long time, boolean toLastContact, String content) {
		PrivateLetterEntity letter = getPrivateLetter(user_id);
		if (letter == null) {
			letter = new PrivateLetterEntity();
			letter.user_id = user_id;
			letter.type = 0;
			letter.unReaded = false;
		}
		letter.nickname = nickname;
		letter.avatar = avatar;
		letter.age = age;
		letter.shengao = shengao;
		// local is normalised to "" here as well, like every other letter write in this class.
		letter.local = TextUtils.isEmpty(local) ? "" : local;
		if (!TextUtils.isEmpty(content)) {
			letter.vipResult = content;
		}
		letter.time = time;
		letter.isToLastContact = toLastContact;
		getWriteSession().getPrivateLetterDao().insertOrReplace(letter);
	}

	// 分页获取私信联系人
	public List<PrivateLetterEntity> getPrivateLetters(int count,
			int currentPage) {
		// Before init this returns an empty list instead of throwing through checkInit.
		if (openHelper == null) {
			return new ArrayList<PrivateLetterEntity>();
		}
		DaoSession session = getReadSession();
		PrivateLetterDao privateLetterDao = session.getPrivateLetterDao();

		// Only rows with IsToLastContact true are read, newest first. With count 15 and
		// currentPage 1 the query returns the 16th to 30th rows.
		QueryBuilder<PrivateLetterEntity> queryBuilder = privateLetterDao
				.queryBuilder()
				.where(PrivateLetterDao.Properties.IsToLastContact
						.eq(true))
				.orderDesc(PrivateLetterDao.Properties.Time)
				.offset(count * currentPage).
				limit(count);

		List<PrivateLetterEntity> list = queryBuilder.list();

		// Callers always receive a non-null list.
		if (list == null) {
			return new ArrayList<PrivateLetterEntity>();
		}
		return list;
	}

	// 获得某一个联系人的详细信息
	public PrivateLetterEntity getPrivateLetter(Long id) {
		DaoSession session = getReadSession();
		PrivateLetterDao privateLetterDao = session.getPrivateLetterDao();

		// unique() throws if more than one letter row shares the user_id.
		return privateLetterDao.queryBuilder()
				.where(PrivateLetterDao.Properties.User_id.eq(id))
				.unique();
	}

	// 按类型获得某一个联系人的详细信息
	public PrivateLetterEntity getPrivateLetterByType(int type) {
		DaoSession session = getReadSession();
		PrivateLetterDao privateLetterDao = session.getPrivateLetterDao();

		// unique() throws on duplicates. savePrivateLetter keeps types 11 to 18 to one row each,
		// but other types can repeat across users.
		return privateLetterDao.queryBuilder()
				.where(PrivateLetterDao.Properties.Type.eq(type))
				.unique();
	}

	public void updatePrivateLetter(PrivateLetterEntity letter) {
		PrivateLetterDao privateLetterDao = getWriteSession()
				.getPrivateLetterDao();
		// update writes every column, so an empty local is stored as "" and never as null.
		if (TextUtils.isEmpty(letter.getLocal())) {
			letter.setLocal("");
		}
		privateLetterDao.update(letter);

	}

	// 按类型设置未读状态
	public void setPrivateLetterUnreadByType(boolean unread, int type) {
		PrivateLetterEntity contactEntity = getPrivateLetterByType(type);
		if (contactEntity != null) {
			contactEntity.setUnReaded(unread);
			contactEntity.time = System.currentTimeMillis();
			updatePrivateLetter(contactEntity);
		}
	}

	/**
	 * Does nothing when no letter row exists for user_id.
	 */
	public void setPrivateLetterToLastContact(boolean toLastContact,
			Long user_id) {
		PrivateLetterEntity contactEntity = getPrivateLetter(user_id);
		if (contactEntity != null) {
			contactEntity.isToLastContact = toLastContact;
			updatePrivateLetter(contactEntity);
		}

	}

	public void setPrivateLetterUnread(boolean unread, Long user_id) {
		PrivateLetterEntity contactEntity = getPrivateLetter(user_id);
		if (contactEntity != null) {
			// The write happens only when the flag actually changes, so repeated calls with the
			// same value do not touch the database.
			if (unread != contactEntity.unReaded) {
				contactEntity.setUnReaded(unread);
				updatePrivateLetter(contactEntity);
			}

		}
	}

	public long getPrivateLetterUnreadCount() {

		DaoSession session = getReadSession();
		PrivateLetterDao privateLetterDao = session.getPrivateLetterDao();

		QueryBuilder<PrivateLetterEntity> qb = privateLetterDao.queryBuilder();
		// Counts rows whose Read column is false, which is a different column from the UnReaded
		// flag set elsewhere in this class.
		qb.where(PrivateLetterDao.Properties.Read.eq(false));
		return qb.buildCount().count();
	}

	/**
	 * Returns true when at least one message matches all three conditions: Local equals user_id,
	 * SessionKey matches, and MsgId equals content.
	 */
	public boolean hasMessage(long user_id, String sessionKey, String content) {
		DaoSession session = getReadSession();
		MessageDao messageDao = session.getMessageDao();
		QueryBuilder<MessageEntity> qb = messageDao.queryBuilder();
		qb.where(MessageDao.Properties.Local.eq(user_id),
				MessageDao.Properties.SessionKey.eq(sessionKey),
				MessageDao.Properties.MsgId.eq(content));

		long count = qb.buildCount().count();
		if (count > 0) {
			return true;
		}

		return false;
	}

	// 关闭DB
	public void close() {
		// Safe to call repeatedly and before init. Afterwards every method that goes through
		// checkInit throws until init runs again.
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
			this.context = null;
		}
	}

}
