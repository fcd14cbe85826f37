package com.ixnetor.tongcheng.config;

import android.content.Context;
import android.os.Environment;

/**
 * 此类保存整个app的共享变量
 *
 */
public class AppConfig {

	/**
	 * App-wide Context shared by all classes; null until something assigns it.
	 */
	public static Context context = null;

	/**
	 * Built once at class load: the external storage root plus "/bangbei".
	 */
	public static final String appStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/bangbei";

	/**
	 * The IM socket's host and port: system properties "im.host" and "im.port", else the app
	 * server's host.
	 */
	public static final String imHost = System.getProperty("im.host", "203.0.113.10");

	public static final int imPort = Integer.getInteger("im.port", 9002);
}
