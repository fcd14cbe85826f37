package com.ixnetor.tongcheng.utils;

import android.util.Log;

/**
 * Logging by level. print writes to standard output as well as to the log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
