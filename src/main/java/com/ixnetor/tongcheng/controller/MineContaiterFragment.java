/*
 * Hosts the personal-space pages in the change_fragment container and keeps the title bar and the
 * bottom tabs in step with them through EventBus tags. start registers on the bus, places the main
 * page, sets its title and reports itself to the activity. The activity must implement
 * FragmentSelectionListener, or the cast throws ClassCastException. switchFragment pushes the
 * settings or credit page onto the back stack, or opens the profile editor as an activity.
 * handleInfoAction picks the matching title bar, and onFinishBack and back pop pages and restore
 * the main title.
 */
package com.ixnetor.tongcheng.controller;

import android.content.Intent;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.base.FragmentSelectionListener;
import com.ixnetor.tongcheng.fragment.AttestationFragment_;
import com.ixnetor.tongcheng.fragment.EditFragment;
import com.ixnetor.tongcheng.fragment.MineFragment;
import com.ixnetor.tongcheng.fragment.MineFragment_;
import com.ixnetor.tongcheng.fragment.SettingFragment_;
import com.ixnetor.tongcheng.utils.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * @Description 我的页面碎片
 */
public class MineContaiterFragment extends BaseFragment {
    // 主页碎片
    private MineFragment mineFragment;

    public void start() {
        EventBus.getDefault().register(this);
        showMineFragment();
        // Type 0 gives the main title, with a gear button and the tabs visible.
        handleInfoAction(0);
        ((FragmentSelectionListener) (getActivity())).setSelectedFragment(this);
    }

    /**
     * @Description 对fragment中按钮的文字初始化和事件相应
     */
    @Subcriber(tag = "mine.tag.fragment.inithead")
    public void handleInfoAction(int actionType) {
        // 让主页的底部标签隐藏
        EventBus.getDefault().post("", "buttom.tag.invisiable");
        // The tabs are hidden first and only case 0 shows them again; a type outside 0 to 3 leaves
        // the tabs hidden and the title unchanged.
        switch (actionType) {
            case 0:
                // 让主页的底部标签显示
                EventBus.getDefault().post("", "buttom.tag.visiable");
                TitleBar initTitleInfo = new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("我的空间").setLeftImage(0).setLeftText("").setRightText("");
                // The gear image's listener opens the settings page and then sets its title.
                initTitleInfo.setRightImage(R.drawable.mine_icon_setting)
                        .setRightClickListener(new MineSettingsListener(this)).show();
                break;

            case 1:
                // 让titlebar的popwindow隐藏
                EventBus.getDefault().post("", "buttom.tag.close.popwindow");
                new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("设置")
                        .setLeftImage(R.drawable.nav2_icon_back)
                        .setRightText("")
                        .setLeftClickListener(new MineSettingBackListener(this))
                        .setRightImage(0).show();
                break;

            case 2:
                // 让titlebar的popwindow隐藏
                EventBus.getDefault().post("", "buttom.tag.close.popwindow");
                new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("完善资料").setLeftImage(R.drawable.nav2_icon_back)
                        .setRightImage(1).setRightText("保存")
                        .setRightClickListener(new MineProfileSaveListener(this))
                        .setLeftClickListener(new MineProfileBackListener(this)).show();
                break;

            case 3:
                // 让titlebar的popwindow隐藏
                EventBus.getDefault().post("", "buttom.tag.close.popwindow");
                new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("诚信等级").setLeftImage(R.drawable.nav2_icon_back).setRightText("")
                        .setLeftClickListener(new MineCreditBackListener(this))
                        .setRightImage(0).show();
                break;
        }
    }

    /**
     * @param finish 触发
     * @Description 结束fragment，回退到上一页
     */
    @Subcriber(tag = "mine.tag.fragment.finish")
    public void onFinishBack(String finish) {
        // popBackStack only queues the pop, so the main title is set before the page actually
        // leaves.
        fm.popBackStack();
        handleInfoAction(0);
    }

    public void popAllBackStack() {
        // Because popBackStack only queues each pop, the count read in the condition does not drop
        // while the loop runs, so one pop is queued per entry; with two entries stacked, two pops
        // are queued.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /**
     * @param toWhere 哪个fragment
     * @Description: 切换显示的fragment
     */
    @Subcriber(tag = "mine.tag.clear.change.fragment")
    public void switchFragment(int toWhere) {
        // 0 drops pushed pages and puts the main page back. 1 and 3 push a page on the back stack.
        // Case 3 sets its own title bar; case 1 leaves the title to the caller. 2 opens the
        // profile editor, which is an activity.
        switch (toWhere) {
            case 0:
                // Stacked pages are cleared before the main page is put back, so back afterwards
                // finds an empty stack.
                popAllBackStack();
                ft = fm.beginTransaction();
                ft.replace(R.id.change_fragment, mineFragment).commit();
                break;
            //认证
            case 3:
                ft = fm.beginTransaction();
                AttestationFragment_ attestationFragment = new AttestationFragment_();
                ft.addToBackStack("attestationFragment");
                ft.replace(R.id.change_fragment, attestationFragment).commit();
                // Sets the credit title here, after the commit has been queued.
                handleInfoAction(3);
                break;
            // 设置
            case 1:
                ft = fm.beginTransaction();
                SettingFragment_ settingFragment = new SettingFragment_();
                // This entry is what back and onFinishBack later pop to return to the main page.
                ft.addToBackStack("settingFragment");
                ft.replace(R.id.change_fragment, settingFragment).commit();
                break;
            // 完善资料
            case 2:
                // No back-stack entry is added, so the fragment back logic is unchanged when the
                // editor opens.
                startActivity(new Intent(getActivity(), EditFragment.class));
                break;
        }
    }

    private void showMineFragment() {
        // Built only once, and switchFragment's case 0 reuses this instance.
        if (null == mineFragment) {
            mineFragment = new MineFragment_();
            ft.replace(R.id.change_fragment, mineFragment).commit();
        }
    }

    @Override
    public void back() {
        // The base back runs first, then this class handles its own stack.
        super.back();
        if (fm.getBackStackEntryCount() > 0) {
            // With one entry left, onFinishBack pops it and restores the main title; with more,
            // only a pop is queued and the title is kept. For example, with settings pushed, the
            // count is 1, so the page is popped and the main title returns.
            if (fm.getBackStackEntryCount() == 1) {
                onFinishBack("");
            } else {
                fm.popBackStack();
            }
        } else if (fm.getBackStackEntryCount() == 0) {
            // With nothing stacked, asks the main page on its tag to show its back dialog.
            EventBus.getDefault().post("", "buttom.tag.show.back.dialog");
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, which undoes the register call in start.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
