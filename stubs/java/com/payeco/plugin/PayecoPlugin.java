/* Stand-in for the Payeco (易联) payment plugin (a billing service, not rebuilt): it takes no payment
 * and answers every order as cancelled (respCode "0002"). The answer is a JSON string under the extra
 * "upPay.Rsp", broadcast to the action the caller names, as the plugin's answer comes. */
package com.payeco.plugin;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPlugin {

    public static void startPay(Context context, String upPayReq, String broadcastAction) {
        JSONObject rsp = new JSONObject();
        try {
            JSONObject req = new JSONObject(upPayReq);
            rsp.put("OrderId", req.optString("OrderId"));
            rsp.put("Amount", req.optString("Amount"));
        } catch (JSONException e) {
            // an unreadable order is answered the same way
        }
        try {
            rsp.put("respCode", "0002");
            rsp.put("respDesc", "用户取消支付");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(broadcastAction);
        intent.putExtra("upPay.Rsp", rsp.toString());
        context.sendBroadcast(intent);
    }
}
