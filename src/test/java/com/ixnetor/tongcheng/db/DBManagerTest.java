/*
 * Tests DBManager's queries and unread counts by writing rows through its save methods and reading
 * them back. Each test registers the letter notification manager and opens the database for user
 * 7, and closes both afterward. The checks cover ordering, paging, one row per peer or type,
 * updates in place, and that every user has a separate database.
 */
package com.ixnetor.tongcheng.db;

import android.content.Context;

import com.ixnetor.tongcheng.Manager.PrivateletterNotificationManager;
import com.ixnetor.tongcheng.entity.LastContactEntity;
import com.ixnetor.tongcheng.entity.MsgQuestionEntity;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.entity.Secondmsg;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * DBManager's queries and unread counts through the greenDAO layer, on the signed-in user's
 * database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DBManagerTest {
	/**
	 * The signed-in user id the database is opened for, and the ownerId put on every message.
	 */
	private static final long SELF = 7L;

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A shared singleton. init chooses which user's database it works on, and the last test
	 * switches between two users.
	 */
	private final DBManager db = DBManager.getInstance();

	@Before
	public void open() {
		// as IMService does for the notification that a new letter raises
		PrivateletterNotificationManager.getInstance().setContext(context);
		PrivateletterNotificationManager.getInstance().register();
		db.init(context, SELF);
	}

	@After
	public void close() {
		// Closes the database and resets the manager, so the next test's setup starts with neither
		// one open.
		db.close();
		PrivateletterNotificationManager.getInstance().reset();
	}

	// --- chat messages and sessions ---

	private MessageEntity message(String sessionId, long createTime, String content) {
		MessageEntity m = new MessageEntity();
		// A random uuid keeps each message distinct, even when time and text are the same.
		m.uuid = UUID.randomUUID().toString();
		m.sessionId = sessionId;
		m.createTime = createTime;
		m.content = content;
		m.ownerId = SELF;
		// saveMessage returns the row id. Putting it back on the entity lets deleteMessage(a.id)
		// target this exact row.
		m.setId(db.saveMessage(m));
		return m;
	}

	private static List<String> contents(List<MessageEntity> messages) {
		List<String> list = new ArrayList<String>();
		for (MessageEntity m : messages) {
			list.add(m.content);
		}
		return list;
	}

	@Test
	public void historyPagesRunBackFromTheNewestAndReadOldestFirst() {
		message("s1", 1000, "a");
		message("s1", 3000, "c");
		message("s1", 2000, "b");
		message("s2", 4000, "x");

		// Traced: s1 holds a(1000), b(2000) and c(3000). Page 0 of size 2 takes the two newest, c
		// and b, and returns them oldest first as b, c; page 1 holds only a. s2's x never shows
		// up.
		assertEquals(Arrays.asList("b", "c"), contents(db.getMessages("s1", 0, 2)));
		assertEquals(Arrays.asList("a"), contents(db.getMessages("s1", 1, 2)));
	}

	@Test
	public void deletingAMessageRemovesThatRowOnly() {
		MessageEntity a = message("s1", 1000, "a");
		message("s1", 2000, "b");

		db.deleteMessage(a.id);

		assertEquals(Arrays.asList("b"), contents(db.getMessages("s1", 0, 20)));
	}

	@Test
	public void aStoredTextIsFoundInItsOwnersSessionOnly() {
		message("s1", 1000, "vip reply");

		// A match needs the owner, the session and the exact text to agree; changing any one of
		// them returns false.
		assertTrue(db.hasMessage(SELF, "s1", "vip reply"));
		assertFalse(db.hasMessage(SELF, "s1", "other"));
		assertFalse(db.hasMessage(SELF, "s2", "vip reply"));
		assertFalse(db.hasMessage(SELF + 1, "s1", "vip reply"));
	}

	@Test
	public void aSessionIsFoundByPeerAndTypeAndSavedAgainInPlace() {
		SessionEntity s = new SessionEntity();
		s.sessionId = "k";
		s.targetId = 42;
		s.sessionType = 1;
		// saveSession returns the id. With the id set, the second save updates the same row
		// instead of adding one, which is why getSession sees unReadCount 3.
		s.setId(db.saveSession(s));
		s.unReadCount = 3;
		db.saveSession(s);

		assertEquals(3, db.getSession(42, 1).unReadCount);
		// The lookup goes by both the peer and the session type, so type 2 for the same peer finds
		// nothing.
		assertNull(db.getSession(42, 2));
		assertEquals(42, db.getSessionByKey("k").targetId);
	}

	// --- letters and their unread count ---

	private void letter(long userId, int type) {
		PrivateLetterEntity l = new PrivateLetterEntity();
		l.user_id = userId;
		l.type = type;
		l.nickname = "user" + userId;
		db.savePrivateLetter(l);
	}

	@Test
	public void newLettersCountAsUnreadUntilOpened() {
		letter(1, 0);
		letter(2, 0);
		// Each new type-0 letter counts as unread, so two different senders give a count of 2.
		assertEquals(2, db.getPrivateLetterUnreadCount());

		// After this call with true for user 1, the count drops from 2 to 1.
		db.setPrivateLetterUnread(true, 1L);

		assertEquals(1, db.getPrivateLetterUnreadCount());
	}

	@Test
	public void aLetterFromSomeoneAlreadyWrittenToLeavesTheOpenedRowAlone() {
		letter(1, 0);
		letter(2, 0);
		db.setPrivateLetterUnread(true, 1L);
		db.setPrivateLetterUnread(true, 2L);
		// Sets the isChatMsg flag for user 2 only, before both users write again.
		PreferenceUtils.putBoolean(context, "isChatMsg" + 2L, true);

		letter(1, 0);
		letter(2, 0);

		// User 1's row stays read after the new letter, while user 2's row, whose flag is set, is
		// marked unread again.
		assertFalse(db.getPrivateLetter(1L).unReaded);
		assertTrue(db.getPrivateLetter(2L).unReaded);
	}

	@Test
	public void noticesKeepOneRowPerTypeAndTheWelcomeNoticeStaysOffTheList() {
		// Two type-12 letters from different senders, then one of type 11.
		letter(100, 12);
		letter(101, 12);
		letter(100, 11);

		List<PrivateLetterEntity> listed = db.getPrivateLetters(10, 0);
		// Only one row is listed. It is type 12, and the type-11 row is not listed at all.
		assertEquals(1, listed.size());
		assertEquals(Integer.valueOf(12), listed.get(0).type);
		// The second type-12 letter, from 101, doesn't replace the row; it still holds user 100.
		assertEquals(Long.valueOf(100), db.getPrivateLetterByType(12).user_id);
	}

	@Test
	public void theChatOpeningWritesTheLetterTheListShowsNewestFirst() {
		// Ann's row is written twice (2000, then 3000) and Bob's once. Only Ann's first call
		// carries a non-empty last argument, which comes back as vipResult.
		db.setPrivateLetterContent("Ann", "a.png", 5, "20", "170cm", null, "", "", "15", "0",
				2000L, true, "see my photo");
		db.setPrivateLetterContent("Bob", "b.png", 6, "30", "180cm", "SH", "", "", "15", "0",
				1000L, true, "");
		db.setPrivateLetterContent("Ann", "a.png", 5, "20", "170cm", null, "", "", "15", "0",
				3000L, true, "");

		// Newest first: Ann's updated time of 3000 puts her before Bob's 1000. Her row keeps "see
		// my photo", even though the later call passed an empty string.
		PrivateLetterEntity first = db.getPrivateLetters(1, 0).get(0);
		assertEquals("Ann", first.nickname);
		assertEquals(Long.valueOf(3000L), first.time);
		assertEquals("see my photo", first.vipResult);
		assertEquals("Bob", db.getPrivateLetters(1, 1).get(0).nickname);
		// Three writes from two people give an unread count of 2, one per row.
		assertEquals(2, db.getPrivateLetterUnreadCount());
	}

	// --- last contacts ---

	private void contact(long userId, long time) {
		LastContactEntity c = new LastContactEntity();
		c.user_id = userId;
		c.time = time;
		db.saveLastContact(c);
	}

	@Test
	public void lastContactsAreOnePerUserInOrderOfTheirLastTime() {
		contact(1, 1000);
		contact(2, 2000);
		// A second contact for user 1 updates that user's row, so there are still 2 rows and 2
		// unread.
		contact(1, 1500);
		assertEquals(2, db.getLastContactUnreadCount());

		db.setLastContactUnread(true, 1);
		// After user 1 is marked with true, the unread count falls to 1. Moving user 1's time to
		// 3000 puts that user ahead of user 2, at 2000, in the list.
		db.updateLastContactTime(3000, 1);

		assertEquals(1, db.getLastContactUnreadCount());
		List<LastContactEntity> list = db.getLastContacts(10, 0);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).user_id);
	}

	// --- scripted opening ---

	private void question(long userId, String first, String second) {
		MsgQuestionEntity q = new MsgQuestionEntity();
		q.firstmsg = first;
		q.secondmsg = new Secondmsg();
		q.secondmsg.chose_question = second;
		// The opening is stored under the peer's user id, together with its second question.
		db.saveMsgQuestion(userId, q);
	}

	@Test
	public void aSavedOpeningComesBackWithItsOwnSecondQuestionAndStep() {
		question(9, "hi", "Q9?");
		question(10, "hello", "Q10?");
		// Records "firstmsg" as user 9's last step, which getLastQuestion returns.
		db.updateLastQuestion(9, "firstmsg");

		MsgQuestionEntity back = db.getMsgQuestion(9);
		assertEquals("hi", back.firstmsg);
		assertEquals("Q9?", back.secondmsg.chose_question);
		assertEquals("firstmsg", db.getLastQuestion(9));
		// A user with no saved opening gives null.
		assertNull(db.getMsgQuestion(11));
	}

	// --- one database per signed-in user ---

	@Test
	public void eachUserSeesOnlyTheirOwnRows() {
		letter(1, 0);

		// Switching to user 8 opens an empty database. Switching back finds user 7's letter still
		// there.
		db.init(context, SELF + 1);
		assertEquals(0, db.getPrivateLetterUnreadCount());

		db.init(context, SELF);
		assertEquals(1, db.getPrivateLetterUnreadCount());
	}

	@Test
	public void anOpeningWithoutASecondQuestionIsSavedToo() {
		MsgQuestionEntity q = new MsgQuestionEntity();
		// secondmsg is left null, and the opening must still save and come back with a null second
		// question.
		q.firstmsg = "hi";
		db.saveMsgQuestion(9, q);

		assertEquals("hi", db.getMsgQuestion(9).firstmsg);
		assertNull(db.getMsgQuestion(9).secondmsg);
	}
}
