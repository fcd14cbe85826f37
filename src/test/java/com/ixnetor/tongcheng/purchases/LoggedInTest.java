package com.ixnetor.tongcheng.purchases;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.controller.MineContaiterFragment;
import com.ixnetor.tongcheng.fragment.MineFragment;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** A seed user with a saved login, started from the launcher up to the My space tab. */
public abstract class LoggedInTest extends AppTestBase {
    private String nickname;

    @SuppressWarnings("unchecked")
    protected void logIn(long id, String account, String nickname) {
        call("reset");
        this.nickname = nickname;
        Map<String, Object> u = (Map<String, Object>) call("user", id);
        u.put("account", account);
        u.put("password", "123456");
        u.put("token", "token" + id);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "auto_login", "token" + id);
        PreferenceUtils.putString(app, "account", account);
        PreferenceUtils.putString(app, "password", "123456");
        PreferenceUtils.putLong(app, "pk_time", System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Launches, opens the My space tab and waits until my_information is shown there. */
    protected MineContaiterFragment mySpaceTab() {
        launch();
        MainActivity_ main = waitFor(MainActivity_.class);
        ((ViewGroup) main.findViewById(R.id.buttomlayout)).getChildAt(4).performClick();
        host.run(100);
        MineContaiterFragment c = find(main.getSupportFragmentManager(), MineContaiterFragment.class);
        final MineFragment mine = find(c.getChildFragmentManager(), MineFragment.class);
        host.until("my information shown", () -> nickname.equals(
                ((TextView) mine.getView().findViewById(R.id.member_space_user_name)).getText().toString()));
        return c;
    }

    protected MineFragment mySpace() {
        return find(mySpaceTab().getChildFragmentManager(), MineFragment.class);
    }

    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** What the stand-in recorded at that /apppay/ or phone-fare path. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> reports(String path) {
        Object server = server();
        synchronized (server) {
            try {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : (List<Map<String, Object>>) server.getClass().getField("reports").get(server))
                    if (path.equals(r.get("path"))) out.add(r);
                return out;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
