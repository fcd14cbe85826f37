/*
 * Drives the voice greeting screen, reached from My space, through its press-and-hold record
 * button, with Robolectric shadows in place of the recorder and media player. Each test logs in a
 * seed user and opens the screen with greetingScreen. The touch helper sends synthetic press and
 * release events, and the field helper reads the activity's private recorder and player by
 * reflection. A non-VIP man's press must leave the recorder idle and offer VIP instead. For the
 * woman, clip bytes are written into the recorder's file between press and release; the test then
 * polls the server's user map until audio_list names an upload whose bytes match, and plays it.
 */
package com.ixnetor.tongcheng.purchases;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.VIPActivity;
import com.ixnetor.tongcheng.activity.YuYinRecordingActivity;
import com.ixnetor.tongcheng.activity.YuYinRecordingActivity_;
import com.ixnetor.tongcheng.utils.AudioRecorder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15 voice greeting: the VIP gate for a man who is not VIP, and a woman's recording uploaded, saved and played. */
public class GreetingTest extends LoggedInTest {

    /** Opens the voice greeting screen from my space. */
    private YuYinRecordingActivity_ greetingScreen() {
        // mySpace() waits until the nickname passed to logIn is shown, so logIn must come first.
        // The click starts the greeting activity, and waitFor returns it.
        mySpace().getView().findViewById(R.id.ll_zhaohushezhi).performClick();
        return waitFor(YuYinRecordingActivity_.class);
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, the point is (1,1) inside the view, and there is
        // no meta state. A press and its later release are therefore two separate calls.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        // Hands the event back to MotionEvent's pool after dispatch, as obtain() expects.
        e.recycle();
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // The lookup is on YuYinRecordingActivity, not on o's runtime class, because
        // getDeclaredField does not see fields declared in a superclass.
        Field f = YuYinRecordingActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void aManWhoIsNotVipIsOfferedVipInsteadOfARecording() throws Exception {
        logIn(1013, "dawei", "大伟");
        YuYinRecordingActivity_ greeting = greetingScreen();
        // Only a press is sent. For a non-VIP the recorder must stay idle and a dialog must
        // appear, so no release follows.
        touch(greeting.findViewById(R.id.recording), MotionEvent.ACTION_DOWN);
        assertFalse(((AudioRecorder) field(greeting, "voiceRecorder")).isRecording());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还不是Vip会员,语音招呼是为Vip会员个性化设计的!",
                ((TextView) dialog.findViewById(R.id.upcoming_tip)).getText().toString());
        // The right button is expected to lead to VIPActivity.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        waitFor(VIPActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWomanRecordsAGreetingThatIsUploadedSavedAndPlayed() throws Exception {
        logIn(1001, "xiaoyu", "小雨");
        YuYinRecordingActivity_ greeting = greetingScreen();
        View record = greeting.findViewById(R.id.recording);
        touch(record, MotionEvent.ACTION_DOWN);
        // ly_rel becomes visible as soon as the press starts a take.
        assertEquals(View.VISIBLE, greeting.findViewById(R.id.ly_rel).getVisibility());
        // the microphone's part: the shadowed recorder writes nothing, so the clip's bytes are put in its file
        byte[] clip = "#!AMR\n0123456789".getBytes("UTF-8");
        // The recorder's file path is read after ACTION_DOWN, so the write must follow the press.
        try (FileOutputStream out = new FileOutputStream(((AudioRecorder) field(greeting, "voiceRecorder")).getFilePath())) {
            out.write(clip);
        }
        Thread.sleep(2200);   // held for two seconds (the app times the take by the wall clock)
        host.run(100);
        touch(record, MotionEvent.ACTION_UP);

        final Map<String, Object> me = (Map<String, Object>) call("user", 1001L);
        // The upload is asynchronous, so me is read again on each poll; this relies on call
        // returning the server's live map. A 2.2 s hold may be counted as 2 or 3 seconds, so both
        // _length2.amr and _length3.amr are accepted.
        host.until("greeting saved", () -> String.valueOf(me.get("audio_list")).matches(".*_length[23]\\.amr"));
        String url = (String) me.get("audio_list");
        Object server = server();
        Map<String, byte[]> files = (Map<String, byte[]>) server.getClass().getField("files").get(server);
        // The URL's last path segment is the key into the server's files map, and the stored bytes
        // must equal the clip exactly.
        assertArrayEquals(clip, files.get(url.substring(url.lastIndexOf('/') + 1)));

        // ShadowMediaPlayer needs media info registered for this data source, here a 2000 ms
        // duration and no preparation delay. Without it, preparing the player would fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        greeting.findViewById(R.id.message_voice_body).performClick();
        MediaPlayer player = (MediaPlayer) field(greeting, "player");
        assertTrue(player.isPlaying());
        // played again: the first player is let go
        greeting.findViewById(R.id.message_voice_body).performClick();
        // The second click must release the first player, leaving its shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTakeHeldPastTenSecondsEndsAtTheLimitAndIsUploaded() throws Exception {
        logIn(1001, "xiaoyu", "小雨");
        YuYinRecordingActivity_ greeting = greetingScreen();
        View record = greeting.findViewById(R.id.recording);
        touch(record, MotionEvent.ACTION_DOWN);
        AudioRecorder recorder = (AudioRecorder) field(greeting, "voiceRecorder");
        try (FileOutputStream out = new FileOutputStream(recorder.getFilePath())) {
            out.write("#!AMR\n0123456789".getBytes("UTF-8"));
        }
        // still held twelve seconds on (the app times the take by the wall clock)
        Field start = YuYinRecordingActivity.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // Moves startTime back 12 s, so the app's wall-clock check sees the take past its limit
        // without the test waiting that long.
        start.setLong(greeting, System.currentTimeMillis() - 12000);
        Thread.sleep(1500);
        host.run(100);
        // The recorder has stopped although no release was sent, so the limit ended the take.
        assertFalse(recorder.isRecording());
        final Map<String, Object> me = (Map<String, Object>) call("user", 1001L);
        // The saved name says 10, the cap, not the 12 s the clock shows.
        host.until("greeting saved", () -> String.valueOf(me.get("audio_list")).endsWith("_length10.amr"));
        // The release still arrives after the take has ended, as a finger lifted late would.
        touch(record, MotionEvent.ACTION_UP);
    }
}
