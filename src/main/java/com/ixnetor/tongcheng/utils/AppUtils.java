package com.ixnetor.tongcheng.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by every screen: JSON, device facts, screen sizes, assets and time.
 */
public class AppUtils {

    private static final Gson gson = new Gson();

    /** Dates as the server writes them, e.g. "2016-05-04 13:20:00". */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The phone's device id, or Android's ANDROID_ID where the phone state may not be read; ""
     * when neither is known.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            LogUtils.error("AppUtils", e.toString());
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** The SIM's subscriber id; "" when there is none or it may not be read. */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            LogUtils.error("AppUtils", e.toString());
        }
        return imsi == null ? "" : imsi;
    }

    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public static String getDeviceParam() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The whole asset as UTF-8 text, or null when it can't be read. */
    public static String readAssetFile(String path, Context context) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error("AppUtils", e.toString());
            return null;
        }
    }

    /** A stream on the local file, or null when there is no such file. */
    public static InputStream openFileStream(String path, Context context) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    /** True when an activity of that class is at the bottom or top of one of the running tasks. */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if ((task.topActivity != null && className.equals(task.topActivity.getClassName()))
                        || (task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True unless this app's process is the one in the foreground. */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** One notification id per (id, kind) pair, so a later notice for the same pair replaces it. */
    public static int toNotificationId(String id, int kind) {
        return (kind + ":" + id).hashCode();
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }

    /** A message timestamp: milliseconds since the epoch, as the IM server stamps its packets. */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long toMillis(long timestamp) {
        return timestamp;
    }

    /** Milliseconds of a server time: a plain number of ms, or a date like "2016-05-04 13:20:00"; 0 when neither. */
    public static long parseTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (isNumeric(time)) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** True when the field holds at least one value; several are separated by '$'. */
    public static boolean isUrlList(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static String[] parseUrls(String value) {
        return value.split("\\$");
    }
}
