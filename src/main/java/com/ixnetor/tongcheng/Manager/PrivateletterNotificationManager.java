/*
 * Posts status-bar notifications for incoming chat messages and private letters, with optional
 * sound and vibration, and cancels them per contact. register() must run before any notification,
 * because it subscribes to the EventBus and loads the sound that the posting path plays; reset()
 * unsubscribes and clears all notifications. Each public show method stores its entity in a field
 * and then calls showNotification with a kind code that picks which field supplies the text. Each
 * contact maps to its own notification id, so a newer notice from the same contact replaces the
 * older one.
 */
package com.ixnetor.tongcheng.Manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.citydata.ChatCache;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.event.MessageEvent;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.im.manager.IMManager;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class PrivateletterNotificationManager extends IMManager {

    private final static String TAG = PrivateletterNotificationManager.class.getSimpleName();

    private static PrivateletterNotificationManager instance;


    private int soundId;
    private int maxVolume;
    private SoundPool soundPool;


    /**
     * Last entity given to showMessageNotification; showNotification reads it only for kind 0.
     */
    private MessageEntity messageEntity;

    /**
     * Last entity given to showPrivateLetterNotification; showNotification reads it for kinds 1
     * and 2.
     */
    private PrivateLetterEntity privateLetterEntity;


    /**
     * Created lazily under a class lock, so concurrent callers all get the same instance.
     */
    public static PrivateletterNotificationManager getInstance() {
        synchronized (PrivateletterNotificationManager.class) {
            if (instance == null) {
                instance = new PrivateletterNotificationManager();
            }
            return instance;
        }
    }

    /**
     * kind 0 is a chat message, 2 a private letter of type 11 with the welcome text, and any other
     * value a greeting; the matching entity field must already be set.
     */
    private void showNotification(int kind) {
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        long contact_id = 0;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        if (kind == 0) {
            String localName = messageEntity.fromName;
            contact_id = messageEntity.fromId;
            builder.setContentTitle("你有一条新消息");
            builder.setContentText(localName + "回复了你,快去查看吧!");
            builder.setTicker(localName + "回复了你,快去查看吧!");
        } else if (kind == 2) {
            String nickname = privateLetterEntity.nickname;
            contact_id = privateLetterEntity.user_id;
            builder.setContentTitle(nickname + "给你发了一条消息");
            builder.setContentText(nickname + ":欢迎来到恋约会!");
            builder.setTicker(nickname + "给你发了一条消息");
        } else {
            String nickname = privateLetterEntity.nickname;
            contact_id = privateLetterEntity.user_id;
            builder.setContentTitle(nickname + "给你打了个招呼");
            builder.setContentText(nickname + ":你好，我想和你认识一下");
            builder.setTicker(nickname + "给你打了个招呼");

        }
        builder.setSmallIcon(R.drawable.icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // Called once, before both checks, because it also stores the current time; a second call
        // would see a gap near zero and always return false.
        boolean shouldNotify = shouldNotify();
        // 通知声音
        if (isSoundEnabled() && shouldNotify) {
            soundPool.setVolume(soundId, maxVolume, maxVolume);
            soundPool.play(soundId, maxVolume, maxVolume, 1, 0, 1f);
        }
        // 通知震动
        if (isVibratorEnabled() && shouldNotify) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 0 ms, vibrates 200 ms, pauses 250 ms, vibrates 200 ms; -1 means no repeat.
            vibrator.vibrate(new long[]{0, 200, 250, 200}, -1);
        }
        // The id comes from the contact id string; cancelNotification makes the same call with the
        // same arguments so it can find this notification again.
        int notification_id = AppUtils.toNotificationId(contact_id + "", 3);
        Intent sessionIntent = new Intent();
        sessionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells MainActivity_ whether the app was in the background and which notification opened
        // it.
        sessionIntent.putExtra("app_run_background", AppUtils.isRunningInBackground(mContext));
        sessionIntent.putExtra("notification_id", notification_id);
        sessionIntent.setClass(mContext, MainActivity_.class);
        // Using notification_id as the request code gives each contact its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when one already exists.
        PendingIntent pend = PendingIntent.getActivity(mContext, notification_id, sessionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pend);
        notificationManager.notify(notification_id, builder.build());

    }

    private boolean isSoundEnabled() {
        return PreferenceUtils.getBoolean(mContext,"isSongOpened", true);
    }

    private boolean isVibratorEnabled() {
        return PreferenceUtils.getBoolean(mContext,"isVibratorOpened", true);
    }

    /**
     * True only when more than 2000 ms have passed since the previous call; the time is stored on
     * every call. E.g. last 10000, now 11500 gives 1500, so the notice posts silently. The first
     * call ever sees 0 and returns true.
     */
    private boolean shouldNotify() {
        long currentTime = System.currentTimeMillis();
        long lastTime = PreferenceUtils.getLong(mContext,"notification_time", 0l);
        PreferenceUtils.putLong(mContext,"notification_time", currentTime);
        return (currentTime - lastTime) > 2000;
    }


    /**
     * id is the contact id, mapped by the same function showNotification uses.
     */
    public void cancelNotification(long id) {
        Log.d(TAG, "notification#cancelAllNotifications");
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(com.ixnetor.tongcheng.utils.AppUtils.toNotificationId(id + "", 3));
        }
    }


    public void showPrivateLetterNotification(PrivateLetterEntity entity) {
        privateLetterEntity = entity;
        // Type 11 shows the welcome text (kind 2); every other type shows a greeting (kind 1).
        if (entity.type==11) {
            showNotification(2);
        } else {
            showNotification(1);
        }
    }

    public void showMessageNotification(MessageEntity entity) {
        messageEntity = entity;
        showNotification(0);

    }

    /** A chat message received while its chat is not open is told in the status bar. */
    @Subcriber
    private void onMessageReceived(MessageEvent event) {
        // Notifies only for session type 1 and only when that session is not the one held by
        // ChatCache.
        if (event.getEvent() == MessageEvent.Event.CHAT_MESSAGE_RECV && event.getSession().getSessionType() == 1
                && !event.getSession().getSessionId().equals(ChatCache.getInstance().getSessionId())) {
            showMessageNotification(event.getMessage());
        }
    }

    // 同一时刻取消所有消息
    public void cancelAllNotifications() {
        Log.d(TAG, "notification#cancelAllNotifications");
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void register() {
        cancelAllNotifications();
        EventBus.getDefault().register(this);
        // Sound and volume are prepared once here and reused by every showNotification call.
        soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
        soundId = soundPool.load(mContext, R.raw.bundle_sound, 1);
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void reset() {
        cancelAllNotifications();
        EventBus.getDefault().unregister(this);

    }

}
