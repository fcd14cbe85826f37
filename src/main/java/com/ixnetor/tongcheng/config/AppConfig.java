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
}
