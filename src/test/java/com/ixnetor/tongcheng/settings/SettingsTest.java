/*
 * Tests the settings page, opened by the right title-bar icon of the My space tab, as seed user
 * 1013. settings() returns the SettingFragment found among the tab's child fragments. row() clicks
 * a list row by position, building the row's view through the adapter. The tests check four
 * things: the sound switch reaches preferences, rows 0, 2 and 4 open their screens, row 3 runs
 * UpdateService until the downloaded package is handed to an installer, and switching account
 * clears the access token.
 */
package com.ixnetor.tongcheng.settings;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.tongcheng.Manager.UpdateService;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.AboutActivity_;
import com.ixnetor.tongcheng.activity.LoginContaiterActivity_;
import com.ixnetor.tongcheng.activity.SecurityActivity;
import com.ixnetor.tongcheng.activity.UserInfoSettingActivity_;
import com.ixnetor.tongcheng.controller.MineContaiterFragment;
import com.ixnetor.tongcheng.fragment.SettingFragment;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.purchases.LoggedInTest;
import com.ixnetor.tongcheng.utils.ApkHelper;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 settings, from My space's title-bar icon: switches, the rows' screens, the version check, switch account. */
public class SettingsTest extends LoggedInTest {

    @Before
    public void loggedInMan() {
        logIn(1013, "dawei", "大伟");
    }

    private SettingFragment settings() {
        MineContaiterFragment mine = mySpaceTab();
        mine.getView().findViewById(R.id.titlebar_iv_right).performClick();
        // Lets the host run before the lookup, so the fragment added by the click can be found.
        host.run(100);
        return find(mine.getChildFragmentManager(), SettingFragment.class);
    }

    private static void row(SettingFragment settings, int position) {
        ListView list = (ListView) settings.getView().findViewById(R.id.setting_listview);
        // The adapter builds a fresh row view, and the position is passed as the item id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aSwitchIsKeptAndTheRowsOpenTheirScreens() {
        SettingFragment settings = settings();
        Context app = RuntimeEnvironment.getApplication();
        CompoundButton sound = (CompoundButton) settings.getView().findViewById(R.id.setting_sound_switch);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Sound starts on, and one click stores isSongOpened as false. The vibrator key still
        // reads true, but with a default of true this shows only that it wasn't set false.
        assertFalse(PreferenceUtils.getBoolean(app, "isSongOpened", true));
        assertTrue(PreferenceUtils.getBoolean(app, "isVibratorOpened", true));

        row(settings, 0);
        UserInfoSettingActivity_ info = waitFor(UserInfoSettingActivity_.class);
        // Row 0 shows the logged-in id and account name.
        assertEquals("1013", ((TextView) info.findViewById(R.id.setting_user_info_id)).getText().toString());
        assertEquals("dawei", ((TextView) info.findViewById(R.id.setting_userinfo_username)).getText().toString());
        info.finish();
        // The info screen is finished and the host run so settings is in front before the next row
        // is clicked.
        host.run(100);
        row(settings, 2);
        AboutActivity_ about = waitFor(AboutActivity_.class);
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.finish();
        host.run(100);
        // Row 4 opens the security screen.
        row(settings, 4);
        waitFor(SecurityActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theVersionCheckDownloadsTheNewerPackage() throws Exception {
        row(settings(), 3);
        // Waits until the host has started an UpdateService, the component that downloads the
        // newer package.
        host.until("update service started", () -> host.services.stream().anyMatch(s -> s instanceof UpdateService));
        // the installer is another app: its intent is taken here, as the system would take it
        Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        // At most 1200 rounds, each idling the main looper 50 ms and sleeping 10 ms. That gives up
        // to 60 s of looper time and about 12 s of real time. peek leaves the queue untouched
        // until an intent is there to take.
        for (int i = 0; i < 1200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            if (shadowOf(app).peekNextStartedActivity() != null) install = shadowOf(app).getNextStartedActivity();
        }
        File apk = new File(ApkHelper.getFilePath("lianyuehui.apk"));
        // The install intent must point at the downloaded apk by file URI.
        assertEquals(Uri.fromFile(apk), install.getData());
        Object server = server();
        byte[] expected = ((Map<String, byte[]>) server.getClass().getField("files").get(server)).get("app_2.0.apk");
        // The file on disk must hold exactly the bytes the server keeps as app_2.0.apk.
        assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void switchAccountReachesTheLoginPage() {
        settings().getView().findViewById(R.id.bt_changeAccounts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the latest dialog carries out the account switch.
        dialog.findViewById(R.id.bt_sure).performClick();
        waitFor(LoginContaiterActivity_.class);
        // The static access token must be null once the login page is shown.
        assertNull(SessionConfig.accessToken);
    }
}
