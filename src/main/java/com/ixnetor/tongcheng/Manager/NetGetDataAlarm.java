/*
 * Schedules a repeating wake-up broadcast with AlarmManager and receives it with a
 * NetGetDataReceiver registered at runtime. The singleton keeps the Context, receiver and
 * PendingIntent between calls, so register(Context) must come before startAlarm and unregister,
 * which both use that Context. The PendingIntent is created once and reused, so a second
 * startAlarm call replaces the earlier schedule instead of adding another alarm.
 */
package com.ixnetor.tongcheng.Manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnetor.tongcheng.Receiver.NetGetDataReceiver;

/**
 * 网络定时数据的获取
 */
public
class NetGetDataAlarm {
    private static NetGetDataAlarm instance = new NetGetDataAlarm();
    private NetGetDataReceiver receiver;
    private Context context;
    private PendingIntent pendingIntent;

    public static NetGetDataAlarm getInstance() {
        return instance;
    }

    public void startAlarm(long miliSecond) {
        if (pendingIntent == null) {
            // This action must match the one in the filter added by register, or the broadcast
            // never reaches the receiver.
            Intent intent = new Intent("com.ixnetor.haorenbang.netGetData");
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            if (pendingIntent == null) {
                return;
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first fire is one interval from now and then repeats each interval, e.g. 60000 fires
        // at about +1 min, +2 min; inexact timing lets the system batch them.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + miliSecond,
                miliSecond, pendingIntent);
    }

    public void register(Context context) {
        this.context = context;
        receiver = new NetGetDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnetor.haorenbang.netGetData");
        this.context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        context.unregisterReceiver(receiver);
    }

}
