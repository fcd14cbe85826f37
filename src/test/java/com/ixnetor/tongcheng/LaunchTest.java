/*
 * Checks the first launch of the app: the login screen shows its register page, and the preference
 * "i" in the file "text" reaches 1.
 */
package com.ixnetor.tongcheng;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixnetor.tongcheng.activity.LoginContaiterActivity_;
import com.ixnetor.tongcheng.fragment.RegisterFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J01, first launch: the device is activated once and the register page opens. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchActivatesTheDeviceAndOpensTheRegisterPage() {
        launch();
        final LoginContaiterActivity_ login = waitFor(LoginContaiterActivity_.class);
        // Waits for the fragment to be visible, not just added, because the register page may be
        // attached before it is shown.
        host.until("register page shown", () -> {
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (f instanceof RegisterFragment && f.isVisible()) return true;
            }
            return false;
        });
        // The value may be written some time after the page appears, so the test runs the app
        // until it is set.
        host.until("device activated", () ->
                login.getSharedPreferences("text", Context.MODE_PRIVATE).getInt("i", 0) == 1);
        // The value must be exactly 1, so more than one activation would fail the test.
        assertEquals(1, login.getSharedPreferences("text", Context.MODE_PRIVATE).getInt("i", 0));
    }
}
