/* Stand-in for the Tencent XG push SDK's callback (not served by any registry): answered by the
   XGPushManager stand-in. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
