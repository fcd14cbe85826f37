/* Stand-in for the UnionPay payment plugin (a billing service, not rebuilt): it takes no payment.
 * startPay opens UnionPayCancelActivity, which hands the caller back pay_result "cancel"; nothing
 * ever answers "success". */
package com.unionplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UnionPayLauncher {

    /** Request code of the plugin screen; its answer comes back in the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /** Returns 0 (plugin present) and starts the plugin screen for the order tn. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UnionPayCancelActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** There is no plugin to install here. */
    public static boolean installPlugin(Context context) {
        return false;
    }
}
