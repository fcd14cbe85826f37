/*
 * Each test builds its own objects on the Robolectric application context and checks one rule of
 * the shared code, then asserts on what comes back or on what the framework shadows record. Across
 * tests, only process-wide singletons (AppSession, the default EventBus) and the app's stored
 * preferences can carry state. For that reason the event-bus tests unregister their subscriber,
 * and the user-id test resets the session before reading. The PickerView timer test measures the
 * live threads before and after the view is removed, so timers left by earlier tests do not change
 * its result.
 */
package com.ixnetor.tongcheng;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.TimeoutError;
import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongcheng.base.BaiduLocationListener;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.base.BaseFragmentActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.ResultInfo;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.image.FrescoConfigFactory;
import com.ixnetor.tongcheng.network.FormJsonRequest;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.view.PickerView;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared layer's rules that the screens rest on: the stored user id, the event bus, the
 * XListView's header row, the base screens' progress dialog and response beans, the request retry,
 * the stored location, the image cache folder and the PickerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedLayerTest {

    /**
     * The application Robolectric starts for the test. The BaiduLocationListener test casts it to
     * BaseApplication, so the app's own application class must be the one running.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // --- stored user id ---

    @Test
    public void selfIdStoredAsIntIsReadAndKeptAsLong() {
        // The id is written with the int overload, but both reads below expect the long 42L, so
        // the read path has to accept a value that was stored as an int.
        PreferenceUtils.put(context, "self_id", 42);
        AppSession session = AppSession.getInstance();
        session.setContext(context);
        // Zeroing the singleton's id first means the 42 asserted next can only come from the
        // stored preference, not from a value left by an earlier test.
        session.setSelfId(0);

        assertEquals(42L, session.getSelfId());
        assertEquals(42L, PreferenceUtils.getLong(context, "self_id", 0L));
    }

    // --- event bus ---

    static class Subscriber {
        /**
         * Records deliveries in arrival order. onMainThread starts true and is ANDed on every
         * call, so a single delivery off the main looper leaves it false for good.
         */
        final List<String> got = new ArrayList<String>();
        boolean onMainThread = true;

        /**
         * Both tag.a handlers share a tag but take different parameter types, so a post with that
         * tag reaches only the handler whose parameter matches the event's type.
         */
        @Subcriber(tag = "tag.a")
        private void onText(String text) {
            record("a:" + text);
        }

        @Subcriber(tag = "tag.a")
        public void onNumber(int n) {
            record("a#" + n);
        }

        /**
         * No tag means the library's default tag; the test expects this handler to get a post made
         * without a tag.
         */
        @Subcriber
        private void onUntagged(String text) {
            record("default:" + text);
        }

        private void record(String s) {
            // The main-thread check runs before the add, so every recorded event is also checked.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            got.add(s);
        }
    }

    @Test
    public void eventsReachSubscribersByTagAndType() {
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        // An object with no annotated methods is registered to show that registering it neither
        // throws nor changes delivery to s.
        EventBus.getDefault().register(new Object());
        EventBus.getDefault().post("x", "tag.a");
        EventBus.getDefault().post(7, "tag.a");
        EventBus.getDefault().post("y");
        // Nothing subscribes to tag.b, so this post reaches no handler.
        EventBus.getDefault().post("z", "tag.b");
        EventBus.getDefault().unregister(s);
        // s was unregistered on the previous line, so this post must not be recorded.
        EventBus.getDefault().post("w", "tag.a");

        // Traced: "x"/tag.a goes to onText as "a:x"; the boxed 7/tag.a goes to the int handler as
        // "a#7"; untagged "y" goes to onUntagged as "default:y"; "z" and the post after unregister
        // add nothing.
        assertEquals(Arrays.asList("a:x", "a#7", "default:y"), s.got);
    }

    @Test
    public void postsFromWorkerThreadsArriveOnTheMainThread() throws Exception {
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("from worker", "tag.a");
            }
        });
        worker.start();
        // join makes sure the post has returned. The empty list that follows shows that delivery
        // is queued for the main looper, not run on the worker.
        worker.join();
        assertTrue(s.got.isEmpty());

        // Runs the main looper's queued tasks, and the queued delivery with them, on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(s);

        assertEquals(Arrays.asList("a:from worker"), s.got);
        assertTrue(s.onMainThread);
    }

    // --- XListView ---

    @Test
    public void listPositionsAreOneAboveTheAdapterIndex() {
        XListView list = new XListView(context);
        // Turns on the list's pull-to-load-more. The position assertions below expect this list to
        // have exactly one header view.
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second")));

        // One header row comes before the data, so adapter index i sits at list position i + 1;
        // for example "second", index 1, is at position 2.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("first", list.getItemAtPosition(1));
        assertEquals("second", list.getItemAtPosition(2));
    }

    @Test
    public void pullingDownPastTheHeaderRefreshes() {
        XListView list = new XListView(context);
        final List<String> calls = new ArrayList<String>();
        list.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("first")));

        // All events share one timestamp. Only the y coordinate changes, so the drag length alone
        // decides the outcome.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A drag from y 0 to 600 in 50-pixel steps, meant to pull well past the header. The test
        // expects onRefresh, and never onLoadMore.
        for (int y = 50; y <= 600; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));

        assertEquals(Arrays.asList("refresh"), calls);
    }

    // --- base screens: progress dialog, response beans ---

    public static class Screen extends BaseActivity {
        /**
         * Exposes BaseActivity's protected progress-dialog and bean helpers so the test can call
         * them directly.
         */
        void progress() {
            showProgressDialog("x");
        }

        <T> ResultInfo<T> bean(JsonObject o, Class<T> c) {
            return jsonObjectToBean(o, c);
        }
    }

    /**
     * The same two helpers on BaseFragmentActivity, so both base activities face identical checks.
     */
    public static class FragmentScreen extends BaseFragmentActivity {
        void progress() {
            showProgressDialog("x");
        }

        <T> ResultInfo<T> bean(JsonObject o, Class<T> c) {
            return jsonObjectToBean(o, c);
        }
    }

    /**
     * BaseFragment offers only the bean helper, so only that is exposed.
     */
    public static class Part extends BaseFragment {
        <T> ResultInfo<T> bean(JsonObject o, Class<T> c) {
            return jsonObjectToBean(o, c);
        }
    }

    @Test
    public void theProgressDialogShowsAgainAfterItWasDismissed() {
        // setup() takes the activity through create, start and resume, so it has a window the
        // dialog can attach to.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Show, dismiss and show again: the second show has to display the dialog, even though one
        // was dismissed before.
        screen.progress();
        screen.dismissProgressDialog();
        screen.progress();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        FragmentScreen fragmentScreen = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        fragmentScreen.progress();
        fragmentScreen.dismissProgressDialog();
        fragmentScreen.progress();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResponsesDataIsReadAsTheAskedClass() {
        // result is a string and data an object; only data.nickname is read back.
        JsonObject o = new JsonParser().parse("{\"result\":\"200\",\"data\":{\"nickname\":\"Ann\"}}").getAsJsonObject();
        // These instances are made with new and never go through a lifecycle, so jsonObjectToBean
        // must parse without any activity or fragment state.
        assertEquals("Ann", new Screen().bean(o, UserInfo.class).data.nickname);
        assertEquals("Ann", new FragmentScreen().bean(o, UserInfo.class).data.nickname);
        assertEquals("Ann", new Part().bean(o, UserInfo.class).data.nickname);
    }

    // --- requests, location, image cache ---

    @Test
    public void aRequestIsTriedTwiceWithItsOwnTimeout() throws Exception {
        // The loopback URL is never requested here; only the timeout and the retry policy set by
        // the constructor are read.
        FormJsonRequest request = new FormJsonRequest("http://127.0.0.1/", null, null, null, false);
        // 35 seconds, given in milliseconds.
        assertEquals(35 * 1000, request.getTimeoutMs());
        // With Volley's default retry policy, retry returns normally while attempts remain and
        // throws the given error once they run out. The first call passing and the second throwing
        // means one retry, so two attempts in total.
        request.getRetryPolicy().retry(new TimeoutError());
        try {
            request.getRetryPolicy().retry(new TimeoutError());
            fail("retried a second time");
        } catch (TimeoutError expected) {
        }
    }

    @Test
    public void aFailedLocationKeepsTheLastGoodPosition() throws Exception {
        // A latitude from an earlier good fix, which the failed location must leave alone.
        PreferenceUtils.putString(context, "Latitude", "39.915");
        BDLocation failed = new BDLocation();
        // BDLocation's type is set by reflection to give a location whose type the listener must
        // not store.
        Field type = BDLocation.class.getDeclaredField("locType");
        type.setAccessible(true);
        type.setInt(failed, 62);
        new BaiduLocationListener((BaseApplication) context).onReceiveLocation(failed);
        assertEquals("39.915", PreferenceUtils.getString(context, "Latitude", ""));
    }

    @Test
    public void withoutExternalStorageTheImageCacheIsInTheAppsCacheFolder() {
        // Reports no external cache dir, as on a device without external storage, so
        // getDiskCacheDir has to fall back to the internal cache dir.
        Context noCard = new ContextWrapper(context) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        assertEquals(context.getCacheDir(), FrescoConfigFactory.getDiskCacheDir(noCard));
    }

    // --- PickerView ---

    @Test
    public void aPickerWithNoItemsDraws() {
        // A picker with no items is measured, laid out and drawn at 300 by 500. The test passes as
        // long as draw throws nothing.
        PickerView picker = new PickerView(context);
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 500);
        picker.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Counts live threads whose names start with "Timer-", which is the name java.util.Timer gives
     * its worker threads by default.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void aPickerTakenOffItsScreenEndsItsTimerThread() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The baseline is taken before the picker exists, so timer threads from other tests do not
        // count.
        long before = timerThreads();
        PickerView picker = new PickerView(screen);
        screen.setContentView(picker);
        ((ViewGroup) picker.getParent()).removeView(picker);
        // The timer thread ends asynchronously. The loop polls up to 100 times, 20 ms apart, so
        // about 2 seconds, before the final check.
        for (int i = 0; i < 100 && timerThreads() > before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before, timerThreads());
    }
}
