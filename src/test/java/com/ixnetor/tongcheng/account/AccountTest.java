/*
 * Drives registration, password login and token auto-login through the real screens from the
 * launcher, using AppTestBase's helpers. call(...) reads and changes server state, host.until
 * polls a condition, launch/waitFor start the app and wait for a screen, and find looks up
 * fragments. Before each test the server is reset and a preference is stamped. The tests seed
 * accounts on the server, click through LoginContaiterActivity_ until MainActivity_ appears, then
 * compare stored preferences, the session user and the server's record.
 */
package com.ixnetor.tongcheng.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.LoginContaiterActivity_;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.fragment.LoginFragment;
import com.ixnetor.tongcheng.fragment.RegisterFragment;
import com.ixnetor.tongcheng.fragment.RegisterQuestionFragment;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J01 (auto-login), J02 register, J03 log in: from the launcher against the server stand-in. */
public class AccountTest extends AppTestBase {

    @Before
    public void freshServerAndDailyPickSeen() {
        // Resets the server, so accounts and answers from one test don't reach the next.
        call("reset");
        // Stamps pk_time with the current time; going by the method's name, this marks the daily
        // pick as already seen for the launch.
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "pk_time", System.currentTimeMillis());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seedAccount(long id, String account, String password) {
        // The tests rely on these puts reaching the server's own record, because logins later
        // succeed with the account and password set here.
        Map<String, Object> u = (Map<String, Object>) call("user", id);
        u.put("account", account);
        u.put("password", password);
        // The token is "token" plus the id; for example 1013 gives "token1013", which the login
        // test expects to be saved under auto_login.
        u.put("token", "token" + id);
        return u;
    }

    private <T extends Fragment> T shown(final FragmentActivity a, final Class<T> cls) {
        final FragmentManager fm = a.getSupportFragmentManager();
        // The container shows fragments by showing and hiding them, so the wait needs the fragment
        // both attached and not hidden.
        host.until(cls.getSimpleName() + " shown", () -> find(fm, cls) != null && !find(fm, cls).isHidden());
        return find(fm, cls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registerAnswersTheFiveQuestionsAndReachesMain() {
        // The province is stored before launch. The registration check below expects the server to
        // receive "GD" as userlocal for this value.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "local", "广东省");
        launch();
        LoginContaiterActivity_ login = waitFor(LoginContaiterActivity_.class);
        // Starts registration, then confirms the dialog it opens with its done button.
        shown(login, RegisterFragment.class).getView().findViewById(R.id.bt_fahao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_age_done).performClick();

        RegisterQuestionFragment questions = shown(login, RegisterQuestionFragment.class);
        TextView number = (TextView) questions.getView().findViewById(R.id.male_ask_info_question_num_tv);
        ListView answers = (ListView) questions.getView().findViewById(R.id.male_ask_info_listview);
        // Each of the five rounds first checks the counter (for example "3/5选择如下选项") and then
        // clicks the item at position 1, which moves on to the next question. The server later
        // holds "2" as q5answer, so position 1 is stored as "2".
        for (int i = 1; i <= 5; i++) {
            assertEquals(i + "/5选择如下选项", number.getText().toString());
            answers.performItemClick(answers.getAdapter().getView(1, null, answers), 1, 1);
        }
        MainActivity_ main = waitFor(MainActivity_.class);

        // Finds the server's record by the account name the app saved after registering.
        final Map<String, Object> me = (Map<String, Object>) call("userByAccount", PreferenceUtils.getString(main, "account", ""));
        // The answers are stored asynchronously, so the test polls for the fifth answer before
        // reading the record.
        host.until("answers stored", () -> "2".equals(me.get("q5answer")));
        assertEquals(1L, me.get("sex"));
        assertEquals("GD", me.get("userlocal"));
        // The password the app keeps locally must be the same as the one the server holds for this
        // account.
        assertEquals(me.get("password"), PreferenceUtils.getString(main, "password", ""));
        assertEquals(me.get("user_id"), AppSession.getInstance().getUser().user_id);
    }

    @Test
    public void logInTellsAWrongPasswordThenLogsInWithTheRightOne() {
        seedAccount(1013, "dawei", "123456");
        launch();
        LoginContaiterActivity_ login = waitFor(LoginContaiterActivity_.class);
        // The back control on the register page switches the container to the login page.
        shown(login, RegisterFragment.class).getView().findViewById(R.id.v_back).performClick();
        LoginFragment page = shown(login, LoginFragment.class);
        ((EditText) page.getView().findViewById(R.id.login_name)).setText("dawei");
        EditText password = (EditText) page.getView().findViewById(R.id.login_pwd);

        password.setText("654321");
        page.getView().findViewById(R.id.login_tv_btn).performClick();
        // A wrong password produces a toast with this text and leaves the user on the login
        // container.
        host.until("wrong password told", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof LoginContaiterActivity_);

        password.setText("123456");
        page.getView().findViewById(R.id.login_tv_btn).performClick();
        MainActivity_ main = waitFor(MainActivity_.class);
        // A successful login saves the server's token under auto_login and keeps the password that
        // was typed.
        assertEquals("token1013", PreferenceUtils.getString(main, "auto_login", ""));
        assertEquals("123456", PreferenceUtils.getString(main, "password", ""));
        assertEquals(1013L, AppSession.getInstance().getUser().user_id);
    }

    @Test
    public void aSavedTokenLogsInByItselfAtLaunch() {
        seedAccount(1014, "ajie", "abcdef");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A saved token, account and password are set before launch, so the app should reach
        // MainActivity_ without showing a login page.
        PreferenceUtils.putString(app, "auto_login", "token1014");
        PreferenceUtils.putString(app, "account", "ajie");
        PreferenceUtils.putString(app, "password", "abcdef");
        launch();
        waitFor(MainActivity_.class);
        assertEquals(1014L, AppSession.getInstance().getUser().user_id);
    }
}
