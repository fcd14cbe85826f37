/* Stand-in for the Alipay payment SDK (a billing service, not rebuilt): no Alipay account is found on
 * this device and every pay() ends as cancelled by the user (resultStatus 6001), never as paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in the SDK's result form: resultStatus={..};memo={..};result={..}. */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
