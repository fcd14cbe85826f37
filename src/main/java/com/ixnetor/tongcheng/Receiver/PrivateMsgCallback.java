/*
 * Turns the private-message response into a PrivateMsgListItem. On result "200" it appends the
 * letters to the list held by AppSession and then calls SettingFragment.saveUnreadMsg. Errors and
 * every response body go to the debug log.
 */
package com.ixnetor.tongcheng.Receiver;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.PrivateMsgListItem;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.fragment.SettingFragment;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.util.List;

class PrivateMsgCallback extends ApiCallback {
	protected void handlePrivateMessages(JsonObject jsonObject) {
		PrivateMsgListItem item = AppUtils.fromJson(jsonObject.toString(),
				PrivateMsgListItem.class);
		if ("200".equals(item.result)) {
			List<PrivateLetterEntity> pirvate_messages = item.pirvate_messages;
			// Letters are appended to the session list; saveUnreadMsg stores them once and empties it.
			if (pirvate_messages.size() > 0)
				AppSession.getInstance().getPrivateLetters()
						.addAll(pirvate_messages);
			// This runs on every "200" response, even one with no letters, because the size check
			// guards only the addAll.
			SettingFragment.saveUnreadMsg();
		}
		LogUtils.debug("私信", jsonObject.toString());
	}

	@Override
	protected void onError(VolleyError error) {
		LogUtils.debug("私信", error.toString());
	}

	@Override
	protected void onSuccess(Object data) {
		handlePrivateMessages((JsonObject) data);
	}
}
