package com.ixnetor.tongcheng.messaging;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnetor.tongcheng.AppTestBase;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.controller.LetterContaiterFragment;
import com.ixnetor.tongcheng.fragment.LetterFragment;
import com.ixnetor.tongcheng.fragment.PrivateLetterFragment;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.utils.PreferenceUtils;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


/** A seed user with a saved login, started from the launcher; the other users act through the stand-in. */
abstract class MessagingTestBase extends AppTestBase {

    protected static Map<String, Object> seedLogin(long id) {
        return savedLogin(id, "u" + id);
    }

    /** Launches and waits until the main screen shows and the IM socket is logged in. */
    protected MainActivity_ main() {
        MainActivity_ main = super.main();
        host.until("IM socket logged in", () -> (Boolean) field(AppSession.getInstance(), "connected"));
        return main;
    }

    /** Opens the letter tab and returns its letter list once shown. */
    protected PrivateLetterFragment letters(MainActivity_ main) {
        ((ViewGroup) main.findViewById(R.id.buttomlayout)).getChildAt(3).performClick();
        host.until("letter list shown", () -> letterList(main).isVisible());
        return letterList(main);
    }

    private static PrivateLetterFragment letterList(MainActivity_ main) {
        LetterContaiterFragment tab = find(main.getSupportFragmentManager(), LetterContaiterFragment.class);
        return find(find(tab.getChildFragmentManager(), LetterFragment.class).getChildFragmentManager(), PrivateLetterFragment.class);
    }

    /** The other user greets me; the letter list is refreshed and the letter opened: the chat with its opening. */
    protected MessageActivity chatWith(MainActivity_ main, long other, String nickname) throws Exception {
        MessageActivity chat = openLetter(main, other, nickname);
        host.until("opening shown", () -> chat.findViewById(R.id.ll_choice).isShown());
        return chat;
    }

    /** As chatWith, with a chat that is already going on (I wrote to them before): the input bar shows at once. */
    protected MessageActivity ongoingChat(MainActivity_ main, long other, String nickname) throws Exception {
        PreferenceUtils.putBoolean(main, "isChatMsg" + other, true);
        MessageActivity chat = openLetter(main, other, nickname);
        host.until("input bar shown", () -> chat.findViewById(R.id.chat_et_sendmessage).isShown());
        return chat;
    }

    private MessageActivity openLetter(MainActivity_ main, long other, String nickname) throws Exception {
        hello(other, AppSession.getInstance().getSelfId());
        PrivateLetterFragment list = letters(main);
        final ListView rows = (ListView) list.getView().findViewById(R.id.privateletters_listview);
        list.onRefresh();
        host.until("letter listed", () -> texts(rows).contains(nickname));
        for (int i = 1; i < rows.getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(nickname)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                break;
            }
        }
        return waitFor(MessageActivity.class);
    }

    /** Runs the app until the condition holds, for the app's wall-clock timers (the scripted replies). */
    protected void untilReal(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + seconds * 1000000000L;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for: " + what);
            host.run(100);
        }
    }

    /** Taps an answer button; for a VIP the input bar then shows. */
    protected void answer(MessageActivity chat, int id) {
        chat.findViewById(id).performClick();
        host.run(100);
    }

    protected void send(MessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_et_sendmessage)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /** The last message row of the chat. */
    protected static MessageEntity last(MessageActivity chat) {
        List<Object> items = chat.adapter.getItems();
        return (MessageEntity) items.get(items.size() - 1);
    }

    /** The packets the stand-in keeps for that user. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> queue(long user) throws ReflectiveOperationException {
        Object server = server();
        synchronized (server) {
            Map<Long, List<Map<String, Object>>> queues = (Map<Long, List<Map<String, Object>>>) server.getClass().getField("queues").get(server);
            return queues.containsKey(user) ? new ArrayList<>(queues.get(user)) : new ArrayList<>();
        }
    }

    /** A form POST to the stand-in's API as that user, as their app would send it. */
    @SuppressWarnings("unchecked")
    protected static void post(long as, String path, String form) throws Exception {
        ((Map<String, Object>) call("user", as)).put("token", "token" + as);
        HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1",
                Integer.getInteger("http.proxyPort", 18901), path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("AccessToken", "token" + as);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    protected static void hello(long from, long to) throws Exception {
        post(from, "/contact/hello", "to_id=" + to + "&type=6");
    }

    protected static Object field(Object o, String name) throws ReflectiveOperationException {
        Class<?> c = o.getClass();
        while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) c = c.getSuperclass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
