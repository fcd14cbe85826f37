/*
 * Runs the paid features as seed user 1013, a man without VIP, logged in before each test. Tests
 * click through the real screens, then check what the server object recorded: reports, orders and
 * relayed chat messages, each read through records() and filtered on one key. The pay paths end
 * unpaid, so vip_level must stay 0 both in the server's user map and in AppSession. Two tests also
 * act on the server directly. One logs user 1001 into the IM socket to send packets to 1013. The
 * other raises 1013's vip_level on the server and starts a new Host before trying again.
 */
package com.ixnetor.tongcheng.purchases;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.tongcheng.Host;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.BankAcitivity_one;
import com.ixnetor.tongcheng.activity.GiftActivity;
import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.activity.MyPrivilegeActivity;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.activity.OuFei_carActivity;
import com.ixnetor.tongcheng.activity.TelephoneChargesActivity;
import com.ixnetor.tongcheng.activity.VIPActivity;
import com.ixnetor.tongcheng.activity.YinLianVoicepay;
import com.ixnetor.tongcheng.activity.letterMonthActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.controller.RecommandFragmentController;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.fragment.MineFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment;
import com.unionplugin.UnionPayCancelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 buy VIP, J19 letter pass, J20 privileges and gifts, J21 phone fare: a man (seed user 1013), not VIP. */
public class PurchasesTest extends LoggedInTest {
    /**
     * The logged-in user's id. It is used for logIn, for server lookups and as the to_id of the
     * packets sent in.
     */
    private static final long ME = 1013;

    @Before
    public void loggedInMan() {
        logIn(ME, "dawei", "大伟");
    }

    /** The chat packets the stand-in relayed from that user. */
    private static List<Map<String, Object>> sentBy(long user) {
        // from_id is compared through Long.equals, so it matches only when the record holds a
        // Long; an Integer 1013 would not match.
        return records("messages").stream().filter(m -> Long.valueOf(user).equals(m.get("from_id"))).collect(Collectors.toList());
    }

    /** The orders of that kind the stand-in made. */
    private static List<Map<String, Object>> orders(String kind) {
        // Orders are matched on their kind, which here is a backend path such as
        // /apppay/ecopay_order.
        return records("orders").stream().filter(o -> kind.equals(o.get("kind"))).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static Object vipLevel() {
        // Reads the level from the server's user map, not from the app's session.
        return ((Map<String, Object>) call("user", ME)).get("vip_level");
    }

    @Test
    public void everyPayMethodOfAVipPackageAnswersUnpaidAndIsReported() {
        mySpace().getView().findViewById(R.id.user_vip_layout).performClick();
        waitFor(VIPActivity.class).findViewById(R.id.ll_vip_hundred).performClick();
        final BankAcitivity_one pay = waitFor(BankAcitivity_one.class);
        // The hundred package reaches the pay screen as 100元.
        assertEquals("100元", ((TextView) pay.findViewById(R.id.tv_srvice_type_money)).getText().toString());

        // Alipay: the user cancels (6001), reported as "0"
        pay.findViewById(R.id.rl_zhifubao).performClick();
        // PayTask in this build always answers resultStatus 6001, so exactly one report with
        // status 0 is expected.
        host.until("alipay cancel reported", () -> reports("/apppay/pay_status_notify.do").size() == 1);
        assertEquals("0", reports("/apppay/pay_status_notify.do").get(0).get("status"));

        // UnionPay: an order, the plugin's screen, its "cancel" back in the pay screen, reported as "0"
        pay.findViewById(R.id.rl_yinlian).performClick();
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        final ShadowActivity.IntentForResult[] plugin = new ShadowActivity.IntentForResult[1];
        host.until("unionpay plugin started", () -> (plugin[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        // Builds the plugin activity from its started intent and hands its result code and intent
        // back to the pay screen, as the system would on return.
        UnionPayCancelActivity answer = Robolectric.buildActivity(UnionPayCancelActivity.class, plugin[0].intent).setup().get();
        shadowOf(pay).receiveResult(plugin[0].intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // The count reaching 2 shows the UnionPay cancel was reported as well as Alipay's.
        host.until("unionpay cancel reported", () -> reports("/apppay/pay_status_notify.do").size() == 2);

        // Payeco: an order, then the plugin's cancelled result handed on to the backend
        pay.findViewById(R.id.rl_yilian).performClick();
        host.until("payeco result notified", () -> reports("/apppay/ecopay_notify.do").size() == 1);
        // The backend receives respCode 0002 from the plugin's result. The next check needs
        // exactly one ecopay order.
        assertEquals("0002", reports("/apppay/ecopay_notify.do").get(0).get("respCode"));
        assertEquals(1, orders("/apppay/ecopay_order").size());

        // UnionPay voice pay and the OuFei card: their own screens, the request reaches the stand-in
        pay.findViewById(R.id.rl_yuyin).performClick();
        YinLianVoicepay voice = waitFor(YinLianVoicepay.class);
        ((EditText) voice.findViewById(R.id.edit_yinhangcar)).setText("6222020200112233445");
        voice.findViewById(R.id.bt_ok).performClick();
        host.until("voice pay ordered", () -> orders("/apppay/unionpay_voice").size() == 1);
        // amount is the string 10000 for the 100元 package, a factor of 100.
        assertEquals("10000", ((Map<?, ?>) orders("/apppay/unionpay_voice").get(0).get("params")).get("amount"));
        // Finishing the voice screen returns to the pay screen, which waitFor fetches again.
        voice.finish();
        waitFor(BankAcitivity_one.class).findViewById(R.id.rl_oufeika).performClick();
        OuFei_carActivity card = waitFor(OuFei_carActivity.class);
        ((EditText) card.findViewById(R.id.edit_car_number)).setText("1234567890");
        ((EditText) card.findViewById(R.id.edit_password)).setText("654321");
        card.findViewById(R.id.btn_car_top_up).performClick();
        // The toast is polled because the refusal comes back asynchronously.
        host.until("card top-up refused", () -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));

        // After all five methods, neither the server nor AppSession may show any VIP level.
        assertEquals(0L, ((Number) vipLevel()).longValue());
        assertEquals(0, AppSession.getInstance().getUser().vip_level);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theChatPictureGateOpensTheLetterPassWhosePackageGoesToThePayScreen() {
        RecommandFragmentController c = tab(main(), 0, RecommandFragmentController.class);
        final ListView grid = (ListView) find(c.getChildFragmentManager(), YuanFenFragment.class).getView()
                .findViewById(R.id.listview);
        // Waits until the list has a row past its headers. The first such row's position equals
        // getHeaderViewsCount().
        host.until("fate grid", () -> grid.getAdapter().getCount() > grid.getHeaderViewsCount());
        // The adapter builds a fresh row view for that position, and clicking its first avatar
        // opens that user's profile.
        grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid).findViewById(R.id.sdv_icon1).performClick();
        waitFor(OtherInfoActivity_.class).findViewById(R.id.tv_write_love).performClick();
        MessageActivity chat = waitFor(MessageActivity.class);

        chat.onChatMenuClick(0);            // the picture item of the chat menu
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker belongs to another app, so the test answers it with RESULT_OK and a file URI
        // under filesDir.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(filesDir(), "photo.png"))));
        // A picked photo must lead to the letter pass screen, which then asks the server for
        // into_buy.
        letterMonthActivity pass = waitFor(letterMonthActivity.class);
        host.until("into_buy asked", () -> orders("/users/into_buy").size() == 1);
        pass.findViewById(R.id.bt_letter_month_one).performClick();
        BankAcitivity_one pay = waitFor(BankAcitivity_one.class);
        assertEquals("写信包月", ((TextView) pay.findViewById(R.id.titlebar_tv)).getText().toString());
        // The first package goes to the pay screen titled as the pass and priced at 30元.
        assertEquals("30元", ((TextView) pay.findViewById(R.id.tv_srvice_type_money)).getText().toString());
        // No chat packet left user 1013, so the picture was never sent.
        assertTrue(sentBy(ME).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anotherUsersChatPacketOfTheVipNoticeTypeLeavesMeNotVip() throws Exception {
        main();
        // connected is private in AppSession, so it is read by reflection. The test waits until
        // the app's IM socket has logged in before another user writes to it.
        Field connected = AppSession.class.getDeclaredField("connected");
        connected.setAccessible(true);
        host.until("IM socket logged in", () -> (Boolean) connected.get(AppSession.getInstance()));
        // Holds the server object's lock while changing its shared user map.
        synchronized (server()) {
            ((Map<String, Object>) call("user", 1001L)).put("token", "token1001");
        }
        // Connects as user 1001 on the port from the im.port system property, or 18902 if it is
        // unset.
        try (Socket other = new Socket("127.0.0.1", Integer.getInteger("im.port", 18902))) {
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), "UTF-8"));
            OutputStream out = other.getOutputStream();
            // Sends three newline-ended JSON lines: a login with the token just set, a packet with
            // content_type 14, and a plain text packet.
            out.write(("{\"type\":\"login\",\"token\":\"token1001\"}\n"
                    + "{\"type\":\"msg\",\"uuid\":\"v14\",\"to_id\":" + ME + ",\"msg_type\":1,\"content_type\":14,\"content\":\"vip\"}\n"
                    + "{\"type\":\"msg\",\"uuid\":\"t0\",\"to_id\":" + ME + ",\"msg_type\":1,\"content_type\":0,\"content\":\"hi\"}\n").getBytes("UTF-8"));
            out.flush();
            // Reading three lines waits for the server's answers, so both packets are accepted
            // before the socket closes.
            for (int i = 0; i < 3; i++) in.readLine();   // login and the two ACKs
        }
        // the text after it is stored, so the packet before it was handled (or never relayed)
        host.until("text stored", () -> DBManager.getInstance().getSession(1001, 1) != null
                && "hi".equals(DBManager.getInstance().getSession(1001, 1).recentMsg));
        // The content_type 14 packet from another user must leave the session's vip_level at 0.
        assertEquals(0, AppSession.getInstance().getUser().vip_level);
    }

    @Test
    public void privilegesLeadToTheLetterPassAndTheGiftScreenOpens() {
        // mine is kept across activities, and its view is clicked again after MainActivity_ is
        // back in front.
        MineFragment mine = mySpace();
        mine.getView().findViewById(R.id.wodetequan).performClick();
        waitFor(MyPrivilegeActivity.class).findViewById(R.id.bt_tequan_xiexin).performClick();
        letterMonthActivity pass = waitFor(letterMonthActivity.class);
        assertEquals("写信包月", ((TextView) pass.findViewById(R.id.titlebar_tv)).getText().toString());
        pass.finish();
        // Both screens are finished so MainActivity_ is current again before the gift row is
        // clicked.
        waitFor(MyPrivilegeActivity.class).finish();
        waitFor(MainActivity_.class);
        mine.getView().findViewById(R.id.ll_liwucanghu).performClick();
        GiftActivity gift = waitFor(GiftActivity.class);
        assertEquals("礼物仓库", ((TextView) gift.findViewById(R.id.titlebar_tv)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void phoneFareIsRefusedToANonVipAndAVipClaimsWithARightNumber() {
        mySpace().getView().findViewById(R.id.ll_lingquhuafei).performClick();
        // For a non-VIP, the fare row shows a prompt dialog instead of the fare screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您尚未参与领取话费活动！", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        host.run(200);
        // After 200 ms the main activity is still current, so no other screen was started.
        assertTrue(host.current() instanceof MainActivity_);

        Object server = server();
        synchronized (server) {
            ((Map<String, Object>) call("user", ME)).put("vip_level", 1);
        }
        // The old host is closed and a new one runs the app again, so the raised vip_level is
        // fetched on the next login.
        host.close();
        host = new Host();
        mySpace().getView().findViewById(R.id.ll_lingquhuafei).performClick();
        TelephoneChargesActivity fare = waitFor(TelephoneChargesActivity.class);
        EditText number = (EditText) fare.findViewById(R.id.telephone_number);
        // Ten digits are refused with a toast. The eleven-digit number after it is accepted.
        number.setText("1380013800");
        fare.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        number.setText("13800138000");
        fare.findViewById(R.id.btn_ok).performClick();
        host.until("fare granted", () -> "话费领取成功，请您关注充值短信".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one report must be recorded at tel_fare.
        assertEquals(1, reports("tel_fare").size());
    }
}
