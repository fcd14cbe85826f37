package com.ixnetor.tongcheng;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.SplashActivity_;
import com.ixnetor.tongcheng.network.VolleyManager;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the jobs' tests: the server stand-in (stubs/server) runs on loopback, outside Robolectric's sandbox, and
 * the app is driven from its launcher through {@link Host}.
 */
@RunWith(AppTestBase.Runner.class)
@Config(shadows = ShadowNativeMemoryChunk.class)
public abstract class AppTestBase {
    protected Host host;

    /** Starts the server stand-in before the app's first class reads the IM port setting that it may move. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            server();
        }
    }

    @Before
    public void startHost() {
        server();
        host = new Host();
    }

    /** Also cancels the app's requests in flight: a reply delivered after this test would reach the next one's looper. */
    @After
    public void stopHost() {
        if (host != null) host.close();
        VolleyManager.getQueue().cancelAll(request -> true);
    }

    /**
     * The running server stand-in, started once per JVM in a class loader of its own (so Robolectric's sandbox
     * neither instruments it nor starts it twice), on the first free pair of loopback ports from stub.http.port on;
     * the proxy and IM settings are pointed at it. Its state is reached with {@link #call}.
     */
    protected static synchronized Object server() {
        Object server = System.getProperties().get("stub.server.instance");
        if (server != null) return server;
        try {
            URL classes = AppTestBase.class.getClassLoader().getResource("stubserver/StubServer.class");
            String base = classes.toString().replace("stubserver/StubServer.class", "");
            ClassLoader loader = new URLClassLoader(new URL[]{new URL(base)}, ClassLoader.getSystemClassLoader().getParent());
            Method start = loader.loadClass("stubserver.StubServer").getMethod("start", int.class, int.class);
            for (int port = Integer.getInteger("stub.http.port", 18901); ; port += 10) {
                try {
                    server = start.invoke(null, port, port + 1);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof BindException && port < 19900) continue;
                    throw e;
                }
                System.setProperty("http.proxyPort", String.valueOf(port));
                System.setProperty("im.port", String.valueOf(port + 1));
                System.getProperties().put("stub.server.instance", server);
                return server;
            }
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Calls a public method of the server stand-in by name (its state lies outside the sandbox). */
    protected static Object call(String method, Object... args) {
        Object server = server();
        for (Method m : server.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(server, args);
                } catch (Exception e) {
                    throw new IllegalStateException(method, e);
                }
            }
        }
        throw new IllegalArgumentException("no such server method: " + method);
    }

    /** A copy, taken under the stand-in's lock, of one of its public lists (reports, orders, messages, follows…). */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> records(String list) {
        Object server = server();
        synchronized (server) {
            try {
                return new ArrayList<>((List<Map<String, Object>>) server.getClass().getField(list).get(server));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(list, e);
            }
        }
    }

    /**
     * Gives seed user id an account (password 123456, token "token" + id) on a freshly reset stand-in and saves that
     * login as the app does after one, so the next launch logs in by itself. Returns the user's state.
     */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> savedLogin(long id, String account) {
        call("reset");
        Map<String, Object> u = (Map<String, Object>) call("user", id);
        u.put("account", account);
        u.put("password", "123456");
        u.put("token", "token" + id);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "auto_login", "token" + id);
        PreferenceUtils.putString(app, "account", account);
        PreferenceUtils.putString(app, "password", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return u;
    }

    /** Launches with the saved login, today's pick already made, and returns the main screen. */
    protected MainActivity_ main() {
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "pk_time", System.currentTimeMillis());
        launch();
        return waitFor(MainActivity_.class);
    }

    /** Taps the bottom tab at index and returns its fragment. */
    protected <T extends Fragment> T tab(MainActivity_ main, int index, Class<T> cls) {
        ((ViewGroup) main.findViewById(R.id.buttomlayout)).getChildAt(index).performClick();
        host.run(100);
        return find(main.getSupportFragmentManager(), cls);
    }

    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the app from its launcher, as a user would. */
    protected Activity launch() {
        return host.start(SplashActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Runs the app until an activity of that class is on top, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitFor(final Class<T> cls) {
        host.until(cls.getSimpleName() + " on top", () -> cls.isInstance(host.current()));
        return (T) host.current();
    }

    /** Every text shown on the current screen. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }
}
