/*
 * Exercises the main screen and its people tabs under Robolectric as seed user 1013, whose saved
 * login the @Before method writes before each test. Tests launch the app, select a tab, wait with
 * host.until for lists filled by asynchronous loads, and then check the test server's stored
 * hellos through helloed(), which reads its hellos list by reflection while holding the server's
 * lock. Server failures are simulated by adding an API path to the server's down set through
 * failing(), or a null entry to its blacks list. rows() counts only the wrapped adapter's items,
 * so list headers and footers are never counted.
 */
package com.ixnetor.tongcheng.people;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.LoginContaiterActivity_;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.activity.SelectSomeOneActivity_;
import com.ixnetor.tongcheng.controller.LetterContaiterFragment;
import com.ixnetor.tongcheng.controller.MineContaiterFragment;
import com.ixnetor.tongcheng.controller.RecommandFragmentController;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.TagHello;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.fragment.LoginFragment;
import com.ixnetor.tongcheng.fragment.NearByFragment;
import com.ixnetor.tongcheng.fragment.SearchFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.view.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 main screen (tabs, exit, pushed question, token refused), J05 fate grid, J06 nearby, J07 search, J09 daily pick: a man (seed user 1013) logged in. */
public class PeopleTest extends AppTestBase {
    private static final long ME = 1013;

    @Before
    public void loggedInUser() {
        // Runs before every test, so main() and launch() start already logged in as ME.
        savedLogin(ME, "dawei");
    }

    /** The rows of a list, without the list view's own header and footer. */
    private static List<View> rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Header and footer views are dropped by reading the wrapped adapter; a list with no
        // adapter yields an empty list.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) rows.add(a.getView(i, null, list));
        return rows;
    }

    /** Ids the stand-in has stored hellos to, from me. */
    @SuppressWarnings("unchecked")
    private static Set<Long> helloed() {
        Object server = server();
        synchronized (server) {
            try {
                Set<Long> to = new HashSet<>();
                // Only hellos whose from_id is ME count, and a set keeps one entry per greeted
                // user.
                for (Map<String, Object> h : (List<Map<String, Object>>) server.getClass().getField("hellos").get(server))
                    if (((Number) h.get("from_id")).longValue() == ME) to.add(((Number) h.get("to_id")).longValue());
                return to;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() {
        MainActivity_ main = main();
        Class<?>[] pages = {RecommandFragmentController.class, NearByFragment.class, SearchFragment.class,
                LetterContaiterFragment.class, MineContaiterFragment.class};
        // For each tab, only the fragment of that page's class may be unhidden; every other
        // fragment must be hidden.
        for (int i = pages.length - 1; i >= 0; i--) {
            tab(main, i, Fragment.class);
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                assertEquals(f.getClass().getSimpleName(), pages[i].isInstance(f), !f.isHidden());
        }
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Cancel dismisses the exit dialog and leaves the app running.
        exit.findViewById(R.id.bt_cancel).performClick();

        // on 我的, Back first closes the settings page the container opened, then asks
        MineContaiterFragment mine = tab(main, 4, MineContaiterFragment.class);
        // The right title button pushes a page onto the container's child back stack.
        mine.getView().findViewById(R.id.titlebar_iv_right).performClick();
        host.run(100);
        assertEquals(1, mine.getChildFragmentManager().getBackStackEntryCount());
        // The first Back pops that page and shows no dialog; only the second Back asks before
        // leaving.
        main.onBackPressed();
        host.run(100);
        assertEquals(0, mine.getChildFragmentManager().getBackStackEntryCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming the dialog finishes the main activity.
        exit.findViewById(R.id.bt_sure).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTokenRefusedAtTheTimedSyncLeadsBackToTheLoginPage() {
        MainActivity_ main = main();
        synchronized (server()) {
            ((Map<String, Object>) call("user", ME)).put("token", "revoked");
        }
        main.sendBroadcast(new Intent("com.ixnetor.haorenbang.netGetData"));   // the 2-minute alarm going off
        // A refused token sends the app to the login screen with LoginFragment visible and closes
        // the main screen.
        final LoginContaiterActivity_ login = waitFor(LoginContaiterActivity_.class);
        host.until("login page", () -> !find(login.getSupportFragmentManager(), LoginFragment.class).isHidden());
        assertTrue(main.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPushedQuestionShowsOnMainAndReplyAsksForTheChat() throws Exception {
        MainActivity_ main = main();
        Object server = server();
        synchronized (server) {     // 小雨 (1001) greeted me: her letter, and her question pushed at the next sync
            // The same record shape, type 0 from 1001 to ME, is added as a fresh map to both the
            // hellos list and the letters list.
            for (String list : new String[]{"hellos", "letters"}) {
                Map<String, Object> hello = new java.util.HashMap<>();
                hello.put("from_id", 1001L);
                hello.put("to_id", ME);
                hello.put("type", 0);
                hello.put("time", System.currentTimeMillis());
                ((List<Map<String, Object>>) server.getClass().getField(list).get(server)).add(hello);
            }
        }
        main.sendBroadcast(new Intent("com.ixnetor.haorenbang.netGetData"));
        // The sync pushes 1001's question as an alert dialog and also stores her letter.
        host.until("push dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        host.until("letter kept", () -> DBManager.getInstance().getPrivateLetter(1001L) != null);
        AlertDialog push = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("小雨", shadowOf(push).getTitle().toString());
        push.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so the button's start of the activity is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the greeter as a serialized UserInfo with user_id 1001.
        assertEquals(1001L, ((UserInfo) chat.getSerializableExtra("userInfo")).user_id);
    }

    @Test
    public void fateGridShowsAPageOfNineAndStoresAHello() {
        MainActivity_ main = main();
        RecommandFragmentController c = tab(main, 0, RecommandFragmentController.class);
        YuanFenFragment fate = find(c.getChildFragmentManager(), YuanFenFragment.class);
        final ListView list = (ListView) fate.getView().findViewById(R.id.listview);
        // The first page is a single grid row that holds nine people.
        host.until("first page", () -> rows(list).size() == 1);
        View row = rows(list).get(0);
        Set<Long> ids = new HashSet<>();
        int[] icons = {R.id.vip_sdv_yf_icon, R.id.sdv_icon1, R.id.sdv_icon2, R.id.sdv_icon3, R.id.sdv_icon4,
                R.id.sdv_icon5, R.id.sdv_icon6, R.id.sdv_icon7, R.id.sdv_icon8};
        // The nine slot tags must name nine different users.
        for (int id : icons) ids.add(((TagHello) row.findViewById(id).getTag()).userInfo.user_id);
        assertEquals(9, ids.size());

        final long to = ((TagHello) row.findViewById(R.id.sdv_icon3).getTag()).userInfo.user_id;
        // Hello button 3 greets the user in icon slot 3, and exactly one hello is stored.
        row.findViewById(R.id.yf_say_hello_3).performClick();
        host.until("hello stored", () -> helloed().contains(to));
        assertEquals(1, helloed().size());

        // a hello from the profile opened from the grid marks that slot (and no other page trips on it)
        final long other = ((TagHello) row.findViewById(R.id.sdv_icon4).getTag()).userInfo.user_id;
        row.findViewById(R.id.sdv_icon4).performClick();
        OtherInfoActivity_ profile = waitFor(OtherInfoActivity_.class);
        final View hello = profile.findViewById(R.id.say_hello_layout);
        // The profile's hello control stays disabled until the profile has loaded.
        host.until("profile loaded", hello::isEnabled);
        hello.performClick();
        // Greeting from the profile marks slot 4's tag in the grid row as isHelloed.
        host.until("slot marked", () -> ((TagHello) row.findViewById(R.id.yf_say_hello_4).getTag()).isHelloed);
        assertTrue(helloed().contains(other));
    }

    @Test
    public void nearbyIsSortedByDistanceAndTheGroupHelloGreetsEveryone() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);     // the touch mode of a phone under a finger
        MainActivity_ main = main();
        NearByFragment nearby = tab(main, 1, NearByFragment.class);
        final ListView list = (ListView) nearby.getView().findViewById(R.id.listview);
        host.until("nearby users", () -> rows(list).size() > 0);
        List<View> rows = rows(list);
        float last = -1;
        for (View row : rows) {
            String d = text(row, R.id.tv_nearby_person_item_distance);
            // A label starting with "<" counts as 0 km; any other label is parsed after dropping
            // "km" (for example, "1.5km" gives 1.5).
            float km = d.startsWith("<") ? 0 : Float.parseFloat(d.replace("km", ""));
            // last starts at -1, so the first row always passes; after that, each distance must be
            // at least the one before it.
            assertTrue(d + " after " + last, km >= last);
            last = km;
        }
        // a pull from the first row down refreshes and opens no profile
        int y = list.getChildAt(1).getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, y + 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, y + 400, 0));
        host.run(500);
        // The pull must refresh only, so the main activity stays in front.
        assertSame(main, host.current());

        View group = nearby.getView().findViewById(R.id.ll_group_greets);
        group.performClick();
        // The row count from before the tap is the number of hellos the group greeting must store.
        final int count = rows.size();
        host.until("group hello stored", () -> helloed().size() == count);
        // The group button is disabled once the greeting has been sent.
        host.until("group button done", () -> !group.isEnabled());
    }

    @Test
    public void searchByAgeShowsOnlyThatAgeAndAnEmptyResultShowsNoData() {
        MainActivity_ main = main();
        final SearchFragment search = tab(main, 2, SearchFragment.class);
        final ListView list = (ListView) search.getView().findViewById(R.id.listview);
        host.until("first results", () -> rows(list).size() > 0);

        filterByAge(search, 7, 5);            // 25 .. 30
        final Set<String> expected = new HashSet<>();
        // The expected names come from the server's users 1001 to 1012, with ages computed from
        // their birthdays.
        for (long id = 1001; id <= 1012; id++) {
            @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) call("user", id);
            int age = Period.between(LocalDate.parse((String) u.get("birthday")), LocalDate.now()).getYears();
            if (age >= 25 && age <= 30) expected.add((String) u.get("nickname"));
        }
        // A non-empty expectation keeps the set comparison below from passing on an empty list.
        assertFalse(expected.isEmpty());
        host.until("only 25 to 30", () -> {
            Set<String> shown = new HashSet<>();
            for (View row : rows(list)) shown.add(text(row, R.id.search_list_item_user_nickname));
            return shown.equals(expected);
        });
        // more of the same filter: the next page adds nobody outside it
        final TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        host.until("next page in", () -> "查看更多".contentEquals(more.getText()));
        host.run(500);
        for (View row : rows(list)) {
            int age = Integer.parseInt(text(row, R.id.search_list_item_user_age));
            assertTrue(age >= 25 && age <= 30);
        }
        // The row count equals the expected set's size, so the extra page added nobody twice.
        assertEquals(expected.size(), rows(list).size());

        filterByAge(search, 0, 1);            // 18 .. 19: nobody
        final View noData = search.getView().findViewById(R.id.tv_noData);
        // An empty result must show the no-data view with no rows.
        host.until("no-data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
    }

    private void filterByAge(SearchFragment search, int min, int max) {
        // The order is required: the top bar opens the popup, its age row opens the picker dialog,
        // "done" closes the dialog, and "ok" applies the filter.
        search.getView().findViewById(R.id.search_fragment_top_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.age_rl).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        ((PickerView) ages.findViewById(R.id.min_age)).setSelected(min);
        ((PickerView) ages.findViewById(R.id.max_age)).setSelected(max);
        ages.findViewById(R.id.done).performClick();
        pop.getContentView().findViewById(R.id.ok).performClick();
    }

    @Test
    public void dailyPickRunsFiveRoundsGreetingEachPick() {
        // launch() is used instead of main() because the daily pick screen comes up first after
        // start.
        launch();
        SelectSomeOneActivity_ pick = waitFor(SelectSomeOneActivity_.class);
        final TextView name = (TextView) pick.findViewById(R.id.pk_user_name_1);
        host.until("first pair", () -> name.getText().length() > 0);
        ViewGroup left = (ViewGroup) name.getParent();
        // The button under the left person is the last child of the name's parent layout.
        View under = left.getChildAt(left.getChildCount() - 1);     // the button under the left person
        Set<String> picked = new HashSet<>();
        for (int round = 1; round <= 5; round++) {
            assertFalse(pick.isFinishing());
            picked.add(name.getText().toString());
            (round % 2 == 0 ? under : pick.findViewById(R.id.pk_user_img_1)).performClick();
        }
        // The screen finishes after the fifth pick.
        assertTrue(pick.isFinishing());
        host.until("five hellos stored", () -> helloed().size() == 5);
        Set<String> greeted = new HashSet<>();
        for (long id : helloed()) {
            @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) call("user", id);
            greeted.add((String) u.get("nickname"));
        }
        // The greeted users' nicknames must equal exactly the set of names picked.
        assertEquals(picked, greeted);
        waitFor(MainActivity_.class);
        // A nonzero pk_time is stored once the pick is done.
        assertNotEquals(0L, PreferenceUtils.getLong(pick, "pk_time", 0L));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDailyPickOfFourUsersEndsAfterItsTwoRounds() throws ReflectiveOperationException {
        Object server = server();
        synchronized (server) {     // I have blacked all women but four: the pick list holds four
            List<Map<String, Object>> blacks = (List<Map<String, Object>>) server.getClass().getField("blacks").get(server);
            int women = 0;
            for (Map<String, Object> u : ((Map<Long, Map<String, Object>>) server.getClass().getField("users").get(server)).values()) {
                // Every woman (sex 2) after the first four found is blacked; for example, with the
                // 12 women, women 5 to 12 give eight records.
                if (((Number) u.get("sex")).intValue() == 2 && ++women > 4) {
                    Map<String, Object> black = new java.util.HashMap<>();
                    black.put("from_id", ME);
                    black.put("to_id", ((Number) u.get("user_id")).longValue());
                    black.put("time", System.currentTimeMillis());
                    blacks.add(black);
                }
            }
        }
        launch();
        SelectSomeOneActivity_ pick = waitFor(SelectSomeOneActivity_.class);
        final TextView name = (TextView) pick.findViewById(R.id.pk_user_name_1);
        host.until("first pair", () -> name.getText().length() > 0);
        // Four users make two pairs, so the first tap leaves the screen open and the second tap
        // closes it.
        pick.findViewById(R.id.pk_user_img_1).performClick();
        assertFalse(pick.isFinishing());
        pick.findViewById(R.id.pk_user_img_1).performClick();
        assertTrue(pick.isFinishing());
        host.until("two hellos stored", () -> helloed().size() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLoadMoreStopsItsIndicatorAndTheNextOneAsksForTheSamePage() throws Exception {
        MainActivity_ main = main();
        SearchFragment search = tab(main, 2, SearchFragment.class);
        final ListView list = (ListView) search.getView().findViewById(R.id.listview);
        host.until("first page", () -> rows(list).size() == 10);
        final TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        List<Map<String, Object>> blacks = (List<Map<String, Object>>) server().getClass().getField("blacks").get(server());
        synchronized (server()) {
            // The null entry makes the server's next search fail; it is removed after the error is
            // shown.
            blacks.add(null);             // the server fails on the next search
        }
        more.performClick();
        host.until("server error told", () -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The footer's label returns to "查看更多" after the failure, so the footer can be tapped
        // again.
        assertEquals("查看更多", more.getText().toString());
        synchronized (server()) {
            blacks.remove(null);
        }
        more.performClick();
        // Twelve rows after the retry mean the second page was added once, on top of the first
        // ten.
        host.until("second page", () -> rows(list).size() == 12);
    }

    /** Runs the step while the stand-in answers that API path with a server error. */
    @SuppressWarnings("unchecked")
    private static void failing(String path, Runnable step) {
        Set<String> down;
        try {
            down = (Set<String>) server().getClass().getField("down").get(server());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The path is removed in the finally block, so later steps see the server working again
        // even if the step throws.
        down.add(path);
        try {
            step.run();
        } finally {
            down.remove(path);
        }
    }

    /** The list's "more" footer: taps it, and runs until the load is over. */
    private void loadMore(ListView list) {
        // The adapter's last item is the "more" footer; loading ends when its label returns to
        // "查看更多".
        final TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        host.until("load-more over", () -> "查看更多".contentEquals(more.getText()));
    }

    @Test
    public void fateGridLoadMoreFailsThenShowsTheShortLastPage() {
        MainActivity_ main = main();
        RecommandFragmentController c = tab(main, 0, RecommandFragmentController.class);
        final ListView list = (ListView) find(c.getChildFragmentManager(), YuanFenFragment.class).getView().findViewById(R.id.listview);
        host.until("first page", () -> rows(list).size() == 1);
        // The failed load adds no row to the grid.
        failing("/users/yuanfen", () -> loadMore(list));
        assertEquals(1, rows(list).size());
        loadMore(list);                        // the 12 women: a last page of three
        host.until("last page", () -> rows(list).size() == 2);
        View last = rows(list).get(1);
        // A last page of three fills three slots: icon2 is visible, while icon3 and the later
        // hello buttons are invisible.
        assertEquals(View.VISIBLE, last.findViewById(R.id.sdv_icon2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.sdv_icon3).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.yf_say_hello_8).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nearbyLoadMoreAfterAFailureAsksForTheSamePageAndRecycledRowsShowTheirLines() {
        synchronized (server()) {              // 小雨 gave neither hobby nor character
            ((Map<String, Object>) call("user", 1001L)).put("waihao", "");
            ((Map<String, Object>) call("user", 1001L)).put("wxingge", "");
        }
        MainActivity_ main = main();
        NearByFragment nearby = tab(main, 1, NearByFragment.class);
        final ListView list = (ListView) nearby.getView().findViewById(R.id.listview);
        host.until("first page", () -> rows(list).size() == 10);
        // After the failed load, the retry must bring the list from 10 to 12 rows.
        failing("/users/nearby", () -> loadMore(list));
        loadMore(list);
        host.until("second page", () -> rows(list).size() == 12);

        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int hers = 0;
        while (!"小雨".equals(text(rows(list).get(hers), R.id.tv_nearby_person_item_nickname))) hers++;
        View row = a.getView(hers, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_nearby_person_item_hobby).getVisibility());
        // Her row view is reused for another user; the hobby and character lines must be visible
        // again, so the adapter resets visibility on reuse.
        row = a.getView(hers == 0 ? 1 : 0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_nearby_person_item_hobby).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_nearby_person_item_chracter).getVisibility());
    }
}
