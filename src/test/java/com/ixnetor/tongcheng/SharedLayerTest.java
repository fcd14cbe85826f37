package com.ixnetor.tongcheng;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared layer's rules that the screens rest on: the stored user id, the event bus, and the
 * XListView's header row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // --- stored user id ---

    @Test
    public void selfIdStoredAsIntIsReadAndKeptAsLong() {
        PreferenceUtils.put(context, "self_id", 42);
        AppSession session = AppSession.getInstance();
        session.setContext(context);
        session.setSelfId(0);

        assertEquals(42L, session.getSelfId());
        assertEquals(42L, PreferenceUtils.getLong(context, "self_id", 0L));
    }

    // --- event bus ---

    static class Subscriber {
        final List<String> got = new ArrayList<String>();
        boolean onMainThread = true;

        @Subcriber(tag = "tag.a")
        private void onText(String text) {
            record("a:" + text);
        }

        @Subcriber(tag = "tag.a")
        public void onNumber(int n) {
            record("a#" + n);
        }

        @Subcriber
        private void onUntagged(String text) {
            record("default:" + text);
        }

        private void record(String s) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            got.add(s);
        }
    }

    @Test
    public void eventsReachSubscribersByTagAndType() {
        Subscriber s = new Subscriber();
        EventBus.getDefault().register(s);
        EventBus.getDefault().register(new Object());
        EventBus.getDefault().post("x", "tag.a");
        EventBus.getDefault().post(7, "tag.a");
        EventBus.getDefault().post("y");
        EventBus.getDefault().post("z", "tag.b");
        EventBus.getDefault().unregister(s);
        EventBus.getDefault().post("w", "tag.a");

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
        worker.join();
        assertTrue(s.got.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(s);

        assertEquals(Arrays.asList("a:from worker"), s.got);
        assertTrue(s.onMainThread);
    }

    // --- XListView ---

    @Test
    public void listPositionsAreOneAboveTheAdapterIndex() {
        XListView list = new XListView(context);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second")));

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

        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 50; y <= 600; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));

        assertEquals(Arrays.asList("refresh"), calls);
    }
}
