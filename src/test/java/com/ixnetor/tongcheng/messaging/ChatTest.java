/*
 * End-to-end chat tests built on MessagingTestBase's helpers. They seed a logged-in user, open the
 * main screen and a MessageActivity with a peer, and drive the views with clicks and touch events.
 * They watch the local MessageEntity, treating status 2 as acknowledged and 3 as failed, and also
 * the server's per-user queue of what was delivered. Events from the other user are made with
 * call("sendChat", from, to, fields). host.until polls the app's loop, and untilReal waits in
 * wall-clock seconds for timed behaviour.
 */
package com.ixnetor.tongcheng.messaging;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.controller.RecommandFragmentController;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.TagHello;
import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.fragment.ChatButtomMenuFragment;
import com.ixnetor.tongcheng.fragment.ChatVoiceMenuFragment;
import com.ixnetor.tongcheng.fragment.FacePNGFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.AudioRecorder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 chat: the scripted opening, text, picture and voice over the IM socket with their ACKs, pushed messages, emoji. */
public class ChatTest extends MessagingTestBase {

    /** Sends a picture from the gallery through the plus menu; returns it once uploaded and ACKed. */
    private MessageEntity sendPicture(MessageActivity chat) throws java.io.IOException {
        // The plus button opens the bottom menu; its grid's first cell starts the gallery pick.
        chat.findViewById(R.id.chat_caia).performClick();
        host.until("menu shown", () -> find(chat.getSupportFragmentManager(), ChatButtomMenuFragment.class).isVisible());
        GridView menu = (GridView) find(chat.getSupportFragmentManager(), ChatButtomMenuFragment.class).getView()
                .findViewById(R.id.chat_pic_gridivew);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The intent started for a result is kept, so the picked photo can be returned to that
        // same request.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // the gallery's part: the photo the user picks
        File photo = new File(chat.getCacheDir(), "photo.png");
        // A 64 by 48 PNG is written to the cache dir for the pick to return.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(photo));
        // Returns RESULT_OK with the photo's file Uri. The picture message should then be the
        // chat's last entry, with type 1.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final MessageEntity picture = last(chat);
        assertEquals(1, picture.type);
        // The status reaches 2 only after the upload and the server's ACK.
        host.until("uploaded and ACKed", () -> picture.status == 2);
        return picture;
    }

    /** Opens the chat's voice panel with its footer button. */
    private ChatVoiceMenuFragment voicePanel(MessageActivity chat) {
        chat.findViewById(R.id.accachat_footer_svoice).performClick();
        host.until("voice panel shown", () -> find(chat.getSupportFragmentManager(), ChatVoiceMenuFragment.class).isVisible());
        return find(chat.getSupportFragmentManager(), ChatVoiceMenuFragment.class);
    }

    private static List<String> stored(MessageActivity chat) throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        // The chat's session is read from a private field by reflection. Its id is used to list up
        // to 50 stored message texts from the database instead of the adapter.
        SessionEntity session = (SessionEntity) field(chat, "session");
        for (MessageEntity m : DBManager.getInstance().getMessages(session.sessionId, 0, 50)) out.add(m.content);
        return out;
    }

    @Test
    public void anAnswerGetsItsTimedRepliesThenAPictureGoesOut() throws Exception {
        // vip_level 1 on the seeded user; the test then expects the input bar that allows the
        // picture send.
        seedLogin(1013).put("vip_level", 1);
        MessageActivity chat = chatWith(main(), 1001, "小雨");
        assertEquals("看电影", ((TextView) chat.findViewById(R.id.chat_remind_choice1)).getText().toString());

        answer(chat, R.id.chat_remind_choice1);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("看电影"));
        // After an answer is chosen, the choice row is no longer shown.
        assertTrue(!chat.findViewById(R.id.ll_choice).isShown());
        String reply = "我也爱看电影，最近有什么好片推荐吗？", upsell = "想和我继续聊吗？开通会员就可以直接给我写信哦";
        // The reply is not stored right away; it comes later on a timer, so the test waits up to
        // 30 real seconds for it and the upsell.
        assertTrue(!stored(chat).contains(reply));
        untilReal("timed reply and upsell stored", 30, () -> stored(chat).contains(reply) && stored(chat).contains(upsell));
        // Exactly one answer record reached the server.
        assertEquals(1, records("answers").size());

        // the input bar shows for a VIP: a picture from the gallery
        final MessageEntity picture = sendPicture(chat);
        // The newest entry queued for user 1001 is the picture: content_type 1 and the same
        // content as the local message.
        Map<String, Object> kept = queue(1001).get(queue(1001).size() - 1);
        assertEquals(1L, ((Number) kept.get("content_type")).longValue());
        assertEquals(picture.content, kept.get("content"));

        Map<String, Object> fields = new HashMap<>();
        fields.put("content", picture.content);
        fields.put("content_type", 1);
        // The other user sends a picture back using the same content; it must show up as a
        // received entry of type 1.
        call("sendChat", 1001L, 1013L, fields);
        host.until("received picture shown", () -> last(chat).fromId == 1001L && last(chat).type == 1);
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.lv);
        assertNotNull(row.findViewById(R.id.play));
    }

    @Test
    public void aTextIsSentWhenTheServerAcksItAndReachesTheOtherUser() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");
        send(chat, "周末一起喝咖啡吗");
        final MessageEntity sent = last(chat);
        assertEquals("周末一起喝咖啡吗", sent.content);
        // Once the ACK arrives (status 2), the row's sending spinner is gone.
        host.until("ACK", () -> sent.status == 2);
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.lv);
        assertEquals(View.GONE, row.findViewById(R.id.img_message_sending_progress).getVisibility());
        Map<String, Object> kept = queue(1001).get(queue(1001).size() - 1);
        assertEquals("周末一起喝咖啡吗", kept.get("content"));
        // The server keeps the text for user 1001, marked as coming from 1013.
        assertEquals(1013L, ((Number) kept.get("from_id")).longValue());
    }

    @Test
    public void aPushedMessageIsStoredCountedUnreadToldAndShown() throws Exception {
        seedLogin(1013);
        MainActivity_ main = main();
        letters(main);
        Map<String, Object> fields = new HashMap<>();
        fields.put("content", "在吗？");
        fields.put("from_name", "小雨");
        // sendChat returns the pushed message's uuid, which is used below to check the receipt.
        final String uuid = (String) call("sendChat", 1001L, 1013L, fields);
        // The message is stored in the session for peer 1001 and type 1, counted as one unread.
        host.until("stored as unread", () -> DBManager.getInstance().getSession(1001, 1).unReadCount == 1);
        SessionEntity session = DBManager.getInstance().getSession(1001, 1);
        assertEquals("在吗？", DBManager.getInstance().getMessages(session.sessionId, 0, 20).get(0).content);
        // After the app confirms receipt, the server's queue for 1013 no longer holds that uuid.
        host.until("receipt taken", () -> queue(1013).stream().noneMatch(p -> uuid.equals(p.get("uuid"))));
        host.until("sender listed", () -> texts(main.getWindow().getDecorView()).contains("小雨"));
        // The main screen's private unread badge, read by reflection, shows "1".
        host.until("unread badge", () -> "1".equals(((TextView) field(main, "unreadView")).getText().toString()));

        MessageActivity chat = chatWith(main, 1001, "小雨");
        fields.put("content", "我们聊聊吧");
        call("sendChat", 1001L, 1013L, fields);
        host.until("shown in the open chat", () -> "我们聊聊吧".equals(last(chat).content));
        // With the chat open, the new message is shown and the unread count stays at 0.
        assertEquals(0, DBManager.getInstance().getSession(1001, 1).unReadCount);

        chat.finish();
        // After the chat is finished, the next message raises a status-bar notification and counts
        // as unread again.
        host.run(100);
        fields.put("content", "还在吗？");
        call("sendChat", 1001L, 1013L, fields);
        ShadowNotificationManager notices = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        host.until("told in the status bar", () -> notices.getAllNotifications().stream()
                .anyMatch(n -> "小雨回复了你,快去查看吧!".equals(String.valueOf(shadowOf(n).getContentText()))));
        assertEquals(1, DBManager.getInstance().getSession(1001, 1).unReadCount);
    }

    @Test
    public void theEmojiPanelTypesAFaceTagAndDeletesItWhole() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");
        chat.findViewById(R.id.chat_face).performClick();
        host.until("faces shown", () -> find(chat.getSupportFragmentManager(), FacePNGFragment.class).isVisible());
        GridView faces = (GridView) find(chat.getSupportFragmentManager(), FacePNGFragment.class).getView();
        chat.et.setText("好");

        // The first face cell adds its tag, "[/微笑]", after the existing "好".
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("好[/微笑]", chat.et.getText().toString());
        // The cell at FacePNGFragment.NUM deletes the whole face tag, not one character of it,
        // leaving "好".
        faces.performItemClick(faces.getChildAt(FacePNGFragment.NUM), FacePNGFragment.NUM, FacePNGFragment.NUM);
        assertEquals("好", chat.et.getText().toString());
    }

    @Test
    public void aRecordedVoiceIsUploadedAndSent() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");
        ChatVoiceMenuFragment panel = voicePanel(chat);
        View mic = panel.getView().findViewById(R.id.iv_maikefeng);

        // Pressing the mic starts recording into the recorder's file.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the microphone's part: the clip the recorder writes
        Files.write(new File(((AudioRecorder) field(panel, "voiceRecorder")).getFilePath()).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
        Thread.sleep(2000); // the recording's length is taken from the wall clock
        // Releasing sends the clip. With the 2-second sleep the recorded length is 2, so the
        // content ends with "_length2.amr".
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(100);
        final MessageEntity voice = last(chat);
        assertEquals(2, voice.type);
        host.until("uploaded and ACKed", () -> voice.status == 2);
        Map<String, Object> kept = queue(1001).get(queue(1001).size() - 1);
        assertEquals(2L, ((Number) kept.get("content_type")).longValue());
        assertTrue(((String) kept.get("content")).endsWith("_length2.amr"));
    }

    @Test
    public void aVoiceHelloFromTheFateGridReachesTheOtherUserWithTheGreeting() throws Exception {
        final String greeting = "http://203.0.113.10:8080/media/pic/1013_length3.amr";
        // The seeded user's greeting clip, which the voice hello is expected to send as its
        // content.
        seedLogin(1013).put("audio_list", greeting);
        MainActivity_ main = main();
        ((ViewGroup) main.findViewById(R.id.buttomlayout)).getChildAt(0).performClick();
        host.run(100);
        RecommandFragmentController tab = find(main.getSupportFragmentManager(), RecommandFragmentController.class);
        final ListView grid = (ListView) find(tab.getChildFragmentManager(), YuanFenFragment.class).getView().findViewById(R.id.listview);
        // Waits until the fate grid has rows beyond its headers; the first data row is at the
        // position equal to the header count.
        host.until("fate grid", () -> grid.getAdapter().getCount() > grid.getHeaderViewsCount());
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        // The target user is read from the TagHello on the row's third icon, the slot whose hello
        // button is clicked next.
        final long to = ((TagHello) row.findViewById(R.id.sdv_icon3).getTag()).userInfo.user_id;

        row.findViewById(R.id.yf_say_hello_3).performClick();
        // The server's queue for that user must hold a type-2 message from 1013 whose content is
        // the greeting.
        host.until("voice hello kept for them", () -> queue(to).stream().anyMatch(p -> greeting.equals(p.get("content"))
                && ((Number) p.get("content_type")).intValue() == 2 && ((Number) p.get("from_id")).longValue() == 1013L));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void undeliverableAndUnsentTextsFailThenTheSocketReconnects() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");

        // 210: the other user has blacked me
        List<Map<String, Object>> blacks = (List<Map<String, Object>>) server().getClass().getField("blacks").get(server());
        // A block record from 1001 to 1013. Sends made while it exists get ACK 210.
        Map<String, Object> black = new HashMap<>();
        black.put("from_id", 1001L);
        black.put("to_id", 1013L);
        black.put("time", System.currentTimeMillis());
        // The list is changed while holding the server's own monitor, each time this test touches
        // it.
        synchronized (server()) {
            blacks.add(black);
        }
        send(chat, "还在吗");
        final MessageEntity refused = last(chat);
        // The refused send ends with status 3, and its row shows the failed marker.
        host.until("ACK 210", () -> refused.status == 3);
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_message_send_failed).getVisibility());
        synchronized (server()) {
            // The block is removed so that the later sends can succeed.
            blacks.clear();
        }

        // the same account logs in elsewhere: the server drops this connection, a send fails, the app reconnects
        try (Socket other = new Socket("127.0.0.1", Integer.getInteger("im.port", 18902))) {
            // A second client logs in with the same token on the IM port (the im.port property,
            // default 18902); the server then drops the app's connection.
            OutputStream out = other.getOutputStream();
            out.write("{\"type\":\"login\",\"token\":\"token1013\"}\n".getBytes("UTF-8"));
            out.flush();
            host.until("connection dropped", () -> !(Boolean) field(AppSession.getInstance(), "connected"));
            send(chat, "网络断了吗");
            final MessageEntity unsent = last(chat);
            // A send made while disconnected fails with status 3. The app then reconnects, and the
            // next send is ACKed with status 2.
            host.until("send failed", () -> unsent.status == 3);
            host.until("reconnected", () -> (Boolean) field(AppSession.getInstance(), "connected"));
        }
        send(chat, "又连上了");
        final MessageEntity resent = last(chat);
        host.until("ACK 200", () -> resent.status == 2);
    }

    @Test
    public void afterASendThePlusButtonReturnsAndPlacesShowTheirAddressAndAvatar() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");
        send(chat, "你好");
        // After a send, the plus button is back and the send button is hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_caia).getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.chat_send).getVisibility());

        // the map screen's part: the place the user chose
        java.lang.reflect.Method result = MessageActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is called by reflection with request code 2 and RESULT_CODE_MAP. The
        // address becomes the message content and the location its ext.
        result.setAccessible(true);
        result.invoke(chat, 2, MessageActivity.RESULT_CODE_MAP, new Intent().putExtra("address", "北京市朝阳区").putExtra("location", "39.92,116.46"));
        assertEquals("北京市朝阳区", last(chat).content);
        assertEquals("39.92,116.46", last(chat).ext);
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.lv);
        assertEquals("北京市朝阳区", ((TextView) row.findViewById(R.id.video_text)).getText().toString());
        // The sent place's row has a click listener on its avatar.
        assertTrue(row.findViewById(R.id.media_avatar).hasOnClickListeners());

        Map<String, Object> fields = new HashMap<>();
        fields.put("content", "国贸");
        fields.put("content_type", 5);
        // A received place (content_type 5) gets a clickable avatar on the left-side row.
        call("sendChat", 1001L, 1013L, fields);
        host.until("received place shown", () -> last(chat).fromId == 1001L && last(chat).type == 5);
        row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.lv);
        assertTrue(row.findViewById(R.id.media_avatar_left).hasOnClickListeners());
    }

    @Test
    public void aWomanWithAStoredChatSendsAPicture() throws Exception {
        // The roles are swapped: user 1001 sends a picture to 1013 in a chat that already exists.
        seedLogin(1001);
        MessageActivity chat = ongoingChat(main(), 1013, "大伟");
        sendPicture(chat);
    }

    @Test
    public void theChosenAnswerReachesTheServer() throws Exception {
        seedLogin(1013);
        MessageActivity chat = chatWith(main(), 1001, "小雨");
        answer(chat, R.id.chat_remind_choice2);
        host.until("answer stored", () -> records("answers").size() == 1);
        // The second choice's text, "旅游", is what the server stores as the answer.
        assertEquals("旅游", records("answers").get(0).get("answer"));
    }

    @Test
    public void theVoicePanelSendsOnceAtSixtySecondsAndACancelledPressSendsNothing() throws Exception {
        seedLogin(1013);
        MessageActivity chat = ongoingChat(main(), 1001, "小雨");
        ChatVoiceMenuFragment panel = voicePanel(chat);
        View mic = panel.getView().findViewById(R.id.iv_maikefeng);
        AudioRecorder recorder = (AudioRecorder) field(panel, "voiceRecorder");
        // Counts the voice messages (type 2) in the chat adapter.
        Callable<Long> voices = () -> chat.adapter.getItems().stream()
                .filter(m -> m instanceof MessageEntity && ((MessageEntity) m).type == 2).count();

        // a press the system takes away: the recording stops, nothing is sent
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(recorder.isRecording());
        // A cancelled press stops the recording and sends nothing.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(recorder.isRecording());
        assertEquals(0L, (long) voices.call());

        // held into its 60th second it goes by itself; a move and the release then send nothing more
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Files.write(new File(recorder.getFilePath()).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
        java.lang.reflect.Field held = ChatVoiceMenuFragment.class.getDeclaredField("talkTime");
        held.setAccessible(true);
        // talkTime is set to 59 by reflection, so the panel's next tick reaches 60 and sends the
        // clip by itself. untilReal gives it up to 10 real seconds.
        held.setInt(panel, 59);
        untilReal("sent at 60 s", 10, () -> voices.call() == 1);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 5, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, 5, 0));
        host.run(500);
        // The move and release after the automatic send add no second voice message.
        assertEquals(1L, (long) voices.call());
        // Every voice message in the adapter has to reach status 2.
        host.until("voice ACKed", () -> chat.adapter.getItems().stream()
                .allMatch(m -> !(m instanceof MessageEntity) || ((MessageEntity) m).type != 2 || ((MessageEntity) m).status == 2));
    }
}
