/*
 * Builds the five-tab home screen. initView creates one fragment per tab in TAB_TITLES order,
 * inflates a tab view for each into buttomlayout and registers on EventBus. It then selects tab 0,
 * handles a notification launch, refreshes the unread badge and may open the daily pick. Further
 * behavior arrives through EventBus tags: hiding or showing the tab bar, refreshing the badge,
 * prompts, dialogs and dropping an invalid session. selectedFragment and currentTab together
 * decide what Back does, and onDestroy unregisters from the bus.
 */
package com.ixnetor.tongcheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.base.BaseFragmentActivity;
import com.ixnetor.tongcheng.base.FragmentSelectionListener;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.controller.FragmentSwitcher;
import com.ixnetor.tongcheng.controller.LetterContaiterFragment_;
import com.ixnetor.tongcheng.controller.MineContaiterFragment_;
import com.ixnetor.tongcheng.controller.RecommandFragmentController_;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.PushMsg;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.fragment.NearByFragment_;
import com.ixnetor.tongcheng.fragment.SearchFragment_;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.util.ArrayList;

/**
 * Main screen: five bottom tabs (缘分, 附近, 搜索, 信箱, 我的) over one container, switched by
 * show/hide. Back goes to the container that reported itself selected while its tab shows;
 * elsewhere it asks whether to leave.
 */
public class MainActivity extends BaseFragmentActivity implements FragmentSelectionListener {

    /**
     * Titles in display order; index i here is also fragment i in the switcher.
     */
    private static final String[] TAB_TITLES = {"缘分", "附近", "搜索", "信箱", "我的"};
    /**
     * Index of the 信箱 tab, the only tab with an unread badge and the one a notification opens.
     */
    private static final int TAB_LETTER = 3;

    protected LinearLayout buttomlayout;
    /**
     * From the new-letter notification.
     */
    protected boolean app_run_background;
    protected int notification_id;

    private ArrayList<Fragment> fragments;
    private FragmentSwitcher fragmentSwitcher;
    private TextView[] tabTitles = new TextView[TAB_TITLES.length];
    private TextView unreadView;
    private int currentTab;
    /**
     * Set by setSelectedFragment; it may point to a fragment whose tab is no longer shown, which
     * onBackPressed checks.
     */
    private BaseFragment selectedFragment;
    private Dialog exitDialog;

    public void initView() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecommandFragmentController_());
        fragments.add(NearByFragment_.builder().build());
        fragments.add(SearchFragment_.builder().build());
        fragments.add(new LetterContaiterFragment_());
        fragments.add(new MineContaiterFragment_());
        // The list order must match TAB_TITLES, since selectTab passes the tab index straight to
        // the switcher.
        fragmentSwitcher = new FragmentSwitcher(this, R.id.realtabcontent, fragments);
        initTabs();
        EventBus.getDefault().register(this);
        selectTab(0);
        // Runs after tab 0 is selected, so a notification launch overrides it with the 信箱 tab.
        openFromNotification();
        // The string argument is ignored; the count is read from the database.
        updateUnreadMsg("1");
        showSelectSomeOne();
    }

    private void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Passing the parent with attachToRoot false gives the view buttomlayout's layout
            // params without adding it yet; addView below adds it.
            View tab = inflater.inflate(R.layout.main_tab_item, buttomlayout, false);
            tabTitles[i] = (TextView) tab.findViewById(R.id.tab_title);
            tabTitles[i].setText(TAB_TITLES[i]);
            if (i == TAB_LETTER) {
                unreadView = (TextView) tab.findViewById(R.id.tab_unread);
            }
            // A final copy of i is captured, so each tab selects its own index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            buttomlayout.addView(tab);
        }
    }

    public void selectTab(int index) {
        // Every switch, including a reselect of the current tab, first posts the popup-dismiss
        // event.
        closePopWindow("");
        currentTab = index;
        fragmentSwitcher.showFragment(index);
        for (int i = 0; i < tabTitles.length; i++) {
            // Opaque ARGB colors: the selected tab gets the first one, all others the second.
            tabTitles[i].setTextColor(i == index ? 0xFFE8557A : 0xFF888888);
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        selectedFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back is delegated only if the fragment that last reported itself selected belongs to the
        // tab now shown. For example, if tab 3's container reported and the user then moved to tab
        // 0, Back asks to exit instead.
        if (selectedFragment != null && selectedFragment == fragments.get(currentTab)) {
            selectedFragment.back();
        } else {
            showBackDialog("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see the new one.
        setIntent(intent);
        openFromNotification();
    }

    /**
     * 点击新私信通知进入时显示信箱
     */
    private void openFromNotification() {
        // Either condition counts as a notification launch; the id, possibly 0, is cancelled and
        // the 信箱 tab shown.
        if (notification_id != 0 || app_run_background) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notification_id);
            selectTab(TAB_LETTER);
        }
    }

    /**
     * 每天第一次进入主页时打开每日精选; 闪屏在新的一天把 pk_time 清零
     */
    private void showSelectSomeOne() {
        // A stored 0 means the key was never set or was reset: store the current time and open the
        // pick once. Any nonzero time skips it.
        if (PreferenceUtils.getLong(this, "pk_time", 0L) == 0L) {
            // The time is stored before the activity starts, so a second initView on the same day
            // does not open it again.
            PreferenceUtils.putLong(this, "pk_time", System.currentTimeMillis());
            SelectSomeOneActivity_.intent(this).start();
        }
    }

    @Subcriber(tag = "buttom.tag.invisiable")
    public void hideButtom(String s) {
        buttomlayout.setVisibility(View.GONE);
    }

    @Subcriber(tag = "buttom.tag.visiable")
    public void showButtom(String s) {
        buttomlayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭搜索条件弹窗
     */
    @Subcriber(tag = "buttom.tag.close.popwindow")
    public void closePopWindow(String s) {
        // The incoming string is ignored; an empty string is posted as the event data.
        EventBus.getDefault().post("", "mine.tag.dismiss.popw ");
    }

    @Subcriber(tag = "buttom.tag.update.unread.msg")
    public void updateUnreadMsg(String s) {
        long count = DBManager.getInstance().getPrivateLetterUnreadCount();
        // Counts above 99 show 99+: 150 shows 99+, 7 shows 7, and 0 hides the badge.
        if (count > 0) {
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Subcriber(tag = "buttom.tag.show.yuyin.dialog")
    public void showYuYinPrompt(String s) {
        showYuYinDialog("温馨提示", "录一段语音招呼，打招呼时Ta能听到你的声音", 2);
    }

    /**
     * 推送的消息: 显示发送者和问题, 回复进入聊天
     */
    @Subcriber(tag = "buttom.tag.show.push.msg")
    public void showPushMsg(PushMsg msg) {
        // A push without a user is dropped; a missing push_messages gives an empty message body.
        if (msg.user == null) {
            return;
        }
        // Only id, nickname, avatar and age are copied into the UserInfo passed to the chat
        // screen.
        final UserInfo userInfo = new UserInfo();
        userInfo.user_id = msg.user.user_id;
        userInfo.nickname = msg.user.nickname;
        userInfo.avatar = msg.user.avatar;
        userInfo.age = msg.user.age;
        String content = msg.push_messages == null ? "" : msg.push_messages.chose_question;
        new AlertDialog.Builder(this).setTitle(msg.user.nickname)
                .setMessage(content)
                .setPositiveButton("回复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", userInfo);
                        intent2Activity(MessageActivity.class, bundle);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    @Subcriber(tag = "buttom.tag.show.back.dialog")
    public void showBackDialog(String s) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_dialog_exit, null);
        ((TextView) view.findViewById(R.id.top_title)).setText("退出");
        ((TextView) view.findViewById(R.id.tv_msg_one)).setText("退出后将收不到新消息提醒~");
        ((TextView) view.findViewById(R.id.tv_msg_two)).setText("是否确定退出");
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // A new dialog is built on each call and stored in exitDialog. The two buttons read that
        // field when clicked, so they close the most recent dialog.
        exitDialog = new Dialog(mContext, R.style.dialogStyle);
        exitDialog.setContentView(view);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.show();
    }

    /**
     * 登录失效, 回到登录页
     */
    @Subcriber
    public void onLoginEvent(LoginEvent event) {
        // Other LoginEvent values are ignored here.
        if (event == LoginEvent.TOKENINVALID) {
            // The in-memory token is cleared and the stored session wiped before the login screen
            // opens.
            SessionConfig.accessToken = null;
            BaseApplication.clearSession();
            showToast("登录已失效，请重新登录");
            intent2Activity(LoginContaiterActivity_.class, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no bus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
