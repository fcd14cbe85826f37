/* Stand-in for the Tencent XG push SDK (not served by any registry; push sign-in is not rebuilt):
   registerPush answers success on the main thread with a device token made from the account;
   nothing is ever pushed, so unregistering and clearing local notifications have nothing to undo. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, final String account,
			final XGIOperateCallback callback) {
		final String token = UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	public static void unregisterPush(Context context) {
	}

	public static void clearLocalNotifications(Context context) {
	}
}
