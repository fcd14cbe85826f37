/*
 * Drives the app's letter inbox under Robolectric against the local test server. Each test saves a
 * login for user 1013 and has other users act first, either by posting to the server's API (hello,
 * follow) or by editing its lists through reflection. It then launches the main screen and works
 * the letter tab's lists, pager tabs and alarms. The base class's helpers set the order: log in,
 * open the letter tab, refresh, then wait with host.until for what the asynchronous loads produce.
 * Server fields are changed inside a block synchronized on the server object.
 */
package com.ixnetor.tongcheng.messaging;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.controller.LetterContaiterFragment;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.fragment.AttentionFragment;
import com.ixnetor.tongcheng.fragment.LetterFragment;
import com.ixnetor.tongcheng.fragment.NoticeFragment;
import com.ixnetor.tongcheng.fragment.NoticeMsgFragment;
import com.ixnetor.tongcheng.fragment.PrivateLetterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 letters, J08 followed users and J16 background sync, against the stand-in. */
public class LettersTest extends MessagingTestBase {

    @Test
    public void aLetterAppearsAfterARefreshAndOpensItsChat() throws Exception {
        seedLogin(1013);
        MainActivity_ main = main();
        final PrivateLetterFragment list = letters(main);
        final ListView rows = (ListView) list.getView().findViewById(R.id.privateletters_listview);
        hello(1001, 1013);
        // The greeting from 1001 is already on the server, so only this refresh can bring it into
        // the list.
        list.onRefresh();
        host.until("letter listed", () -> texts(rows).contains("小雨"));
        // One unread letter makes the main screen's badge visible with the text "1".
        TextView badge = (TextView) field(main, "unreadView");
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());

        // Index 1 is clicked as the first letter row; the base class's openLetter loop also starts
        // its search at 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        MessageActivity chat = waitFor(MessageActivity.class);
        // The chat is opened for the greeter, user 1001.
        assertEquals(1001L, chat.targetId);
        // The opening line arrives asynchronously, so it is waited for; the follow-up question is
        // then expected to be on screen already.
        host.until("opening shown", () -> texts(chat.getWindow().getDecorView()).contains("你好，看了你的资料，很想认识你"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("你平时喜欢做什么？"));

        // back on the letters, a refresh brings another letter; the one read stays read
        chat.finish();
        // The second greeting is posted after the chat is finished, so only the refresh below can
        // bring it in.
        hello(1002, 1013);
        MainActivity_ back = waitFor(MainActivity_.class);
        letters(back).onRefresh();
        // Waiting on the database rather than the list confirms the refresh has completed before
        // the badge is read.
        host.until("second letter stored", () -> DBManager.getInstance().getPrivateLetter(1002L) != null);
        // User 1001's stored letter still has unReaded set, and the badge still reads "1" with two
        // letters stored.
        assertTrue(DBManager.getInstance().getPrivateLetter(1001L).unReaded);
        assertEquals("1", ((TextView) field(back, "unreadView")).getText().toString());
    }

    @Test
    public void theFollowedTabListsWhomIFollowAndOpensTheirProfile() throws Exception {
        seedLogin(1013);
        // The follow is stored on the server before launch, so the followed tab's first load
        // includes user 1003.
        post(1013, "/contact/follow", "followed_id=1003");
        MainActivity_ main = main();
        LetterFragment inbox = (LetterFragment) letters(main).getParentFragment();
        ViewPager tabs = (ViewPager) inbox.getView().findViewById(R.id.view_pager);
        // The pager's third page, index 2, is the followed-users tab.
        assertEquals("我关注的", tabs.getAdapter().getPageTitle(2));
        // The pager goes through tab 1, with 100 ms of app time, before it reaches tab 2.
        tabs.setCurrentItem(1);
        host.run(100);
        tabs.setCurrentItem(2);
        final ListView rows = (ListView) find(inbox.getChildFragmentManager(), AttentionFragment.class)
                .getView().findViewById(R.id.listview);
        host.until("followed user listed", () -> texts(rows).contains("静静"));

        // Tapping the first user row opens that user's profile, with the id in the "userId" extra.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        OtherInfoActivity_ profile = waitFor(OtherInfoActivity_.class);
        assertEquals(1003L, profile.getIntent().getLongExtra("userId", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNoticeFromARefreshIsListedInTheNoticesTabAndOpensItsPage() throws Exception {
        seedLogin(1013);
        // The record is built in the server's own letter shape (sender 0, type 11) and appended
        // directly, because no API call creates it.
        Map<String, Object> notice = new HashMap<>();
        notice.put("from_id", 0L);
        notice.put("to_id", 1013L);
        notice.put("type", 11);
        notice.put("text", "欢迎");
        notice.put("time", System.currentTimeMillis());
        synchronized (server()) {
            ((List<Map<String, Object>>) server().getClass().getField("letters").get(server())).add(notice);
        }
        MainActivity_ main = main();
        PrivateLetterFragment list = letters(main);
        list.onRefresh();
        // The refresh stores the record as a notice contact, not as a private letter.
        host.until("notice stored", () -> DBManager.getInstance().getNoticeContacts().size() == 1);
        LetterFragment inbox = (LetterFragment) list.getParentFragment();
        ((ViewPager) inbox.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        final ListView rows = (ListView) find(inbox.getChildFragmentManager(), NoticeFragment.class)
                .getView().findViewById(R.id.listview);
        host.until("notice listed", () -> texts(rows).contains("红娘小助手"));

        // Opening the notice shows NoticeMsgFragment in the outer LetterContaiterFragment, two
        // parent levels above the list.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        LetterContaiterFragment tab = (LetterContaiterFragment) inbox.getParentFragment();
        host.until("notice page shown", () -> find(tab.getChildFragmentManager(), NoticeMsgFragment.class).isVisible());
        assertTrue(find(tab.getChildFragmentManager(), NoticeMsgFragment.class).getView().findViewById(R.id.ll_notice).isShown());
        // The stored notice keeps its unRead flag after its page is opened.
        assertTrue(DBManager.getInstance().getNoticeContacts().get(0).unRead);
    }

    @Test
    public void theSyncAlarmStoresNewLettersAndTellsOfThem() throws Exception {
        seedLogin(1013);
        MainActivity_ main = main();
        // The greeting is posted after launch and is not stored yet, so any later store comes from
        // the alarm.
        hello(1002, 1013);
        assertNull(DBManager.getInstance().getPrivateLetter(1002L));

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Sending the PendingIntent of the next scheduled alarm stands for the sync alarm firing
        // without any waiting.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        host.until("letter stored", () -> DBManager.getInstance().getPrivateLetter(1002L) != null);
        assertEquals("晴天", DBManager.getInstance().getPrivateLetter(1002L).nickname);
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification title is built from the greeter's nickname.
        assertTrue(shadowOf(notices).getAllNotifications().stream()
                .anyMatch(n -> "晴天给你打了个招呼".equals(shadowOf(n).getContentTitle().toString())));
    }

    /** Rows of users in a list, without its header and footers. */
    private static int users(ListView rows) {
        // For example, 12 adapter items with one header and one footer give 10 user rows.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    @Test
    public void theFollowedTabKeepsEachUserOnceAfterMoreAndAReturn() throws Exception {
        seedLogin(1013);
        post(1013, "/contact/follow", "followed_id=1003");
        post(1013, "/contact/follow", "followed_id=1004");
        MainActivity_ main = main();
        LetterFragment inbox = (LetterFragment) letters(main).getParentFragment();
        ViewPager tabs = (ViewPager) inbox.getView().findViewById(R.id.view_pager);
        tabs.setCurrentItem(1);
        host.run(100);
        tabs.setCurrentItem(2);
        final ListView rows = (ListView) find(inbox.getChildFragmentManager(), AttentionFragment.class)
                .getView().findViewById(R.id.listview);
        // Both followed users (1003 and 1004) must be listed before the footer is used.
        host.until("followed users listed", () -> users(rows) == 2);
        // The adapter's last item is the "more" footer, a TextView.
        final TextView more = (TextView) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        more.performClick();
        // The footer's label returns to "查看更多" once the load has finished.
        host.until("more loaded", () -> "查看更多".contentEquals(more.getText()));
        // With only two follows, the extra page must not repeat users already listed.
        assertEquals(2, users(rows));
        // Leaving the tab and returning reloads the page; the count must still be 2 with no
        // duplicates.
        tabs.setCurrentItem(0);
        host.run(100);
        tabs.setCurrentItem(2);
        host.run(500);
        assertEquals(2, users(rows));
    }

    @Test
    public void openingAnUnreadLetterKeepsThePagesLoaded() throws Exception {
        seedLogin(1013);
        // Twelve greetings, from 1001 to 1012, are enough to fill one 10-row page and leave 2 for
        // the next.
        for (long id = 1001; id <= 1012; id++) hello(id, 1013);
        MainActivity_ main = main();
        final PrivateLetterFragment list = letters(main);
        final ListView rows = (ListView) list.getView().findViewById(R.id.privateletters_listview);
        list.onRefresh();
        host.until("first page", () -> users(rows) == 10);
        list.onLoadMore();
        // onLoadMore adds the last two rows right away, so no wait is needed here.
        assertEquals(12, users(rows));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals(11, users(rows));        // the opened letter leaves the list; both pages stay
    }

    @Test
    public void aRecommendedUserIsGreetedOnceAndOnlyTheirButtonShowsIt() throws Exception {
        seedLogin(1013);
        final PrivateLetterFragment list = letters(main());
        final RecyclerView strip = (RecyclerView) field(list, "mRecylerView");
        // More than one item is needed, because the holder is later rebound to position 1.
        host.until("recommended users", () -> strip.getAdapter().getItemCount() > 1);
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> a = strip.getAdapter();
        // A holder is created and bound by hand, so its views can be tapped without a layout pass.
        RecyclerView.ViewHolder holder = a.createViewHolder(strip, 0);
        a.bindViewHolder(holder, 0);
        Button hello = (Button) holder.itemView.findViewById(R.id.iv_top_photo);
        hello.performClick();
        // The hello is confirmed in the server's records from 1013, not just in the UI.
        host.until("hello stored", () -> records("hellos").stream().anyMatch(h -> ((Number) h.get("from_id")).longValue() == 1013L));
        hello.performClick();
        host.run(500);
        // A second tap must not show the "already greeted" toast.
        assertFalse(ShadowToast.showedToast("已经打过招呼了"));
        // A white text colour marks the greeted state on this user's button.
        assertEquals(Color.WHITE, hello.getCurrentTextColor());
        // Rebinding the same holder to another user must clear the white colour, and binding it
        // back to user 0 must restore it.
        a.bindViewHolder(holder, 1);          // the holder recycled for the next user
        assertNotEquals(Color.WHITE, hello.getCurrentTextColor());
        a.bindViewHolder(holder, 0);
        assertEquals(Color.WHITE, hello.getCurrentTextColor());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedRefreshOfTheLettersStopsItsIndicator() throws Exception {
        seedLogin(1013);
        hello(1001, 1013);
        final PrivateLetterFragment list = letters(main());
        final ListView rows = (ListView) list.getView().findViewById(R.id.privateletters_listview);
        list.onRefresh();
        host.until("letter listed", () -> texts(rows).contains("小雨"));
        // From here on the server answers the letters endpoint with an error, so the next refresh
        // fails.
        synchronized (server()) {
            ((Set<String>) server().getClass().getField("down").get(server())).add("/contact/get_private_msg");
        }
        int y = rows.getChildAt(1).getTop() + 10;      // a pull from the top of the list down
        // DOWN, then MOVE 400 px lower, then UP, makes the list's own pull-to-refresh gesture.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, y + 400, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y + 400, 0));
        // The flag is set as soon as the pull ends and must be cleared once the failed request
        // returns.
        assertTrue((Boolean) field(rows, "refreshing"));
        host.until("refresh indicator stopped", () -> !(Boolean) field(rows, "refreshing"));
    }
}
