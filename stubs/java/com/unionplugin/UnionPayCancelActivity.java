/* Stand-in for the UnionPay plugin's payment screen (billing, not rebuilt): it takes no payment and
 * at once answers the caller with pay_result "cancel". */
package com.unionplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnionPayCancelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
