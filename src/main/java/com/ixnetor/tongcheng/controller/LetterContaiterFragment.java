/*
 * Hosts the letter pages in the change_fragment container and keeps the shared title bar and the
 * main page's bottom tabs in step through EventBus tags. start registers on the bus, puts the
 * letter list in place and sets the letter title. An event on the notice tag pushes a notice page
 * onto the back stack, with the entry as a serializable argument. The back tag or the chat title's
 * back button pops that page and restores the letter title. onDestroyView removes the registration
 * made in start.
 */
package com.ixnetor.tongcheng.controller;

import android.os.Bundle;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.fragment.LetterFragment;
import com.ixnetor.tongcheng.fragment.LetterFragment_;
import com.ixnetor.tongcheng.fragment.NoticeMsgFragment;
import com.ixnetor.tongcheng.fragment.NoticeMsgFragment_;
import com.ixnetor.tongcheng.utils.TitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class LetterContaiterFragment extends BaseFragment {

    private LetterFragment letterFragment;

    public void start() {
        EventBus.getDefault().register(this);
        // With null, openNoticeMsg does nothing, because it acts only on a non-null entry.
        openNoticeMsg(null);
        // 首先显示信箱页面
        showLetterFragment();
        // 对其各个页面进行标题栏初始化
        handleTabSelected(0);
    }

    /**
     * @Description 对fragment中按钮的文字初始化和事件相应
     */
    private void handleTabSelected(int num) {
        // 让主页的底部标签隐藏
        EventBus.getDefault().post("", "buttom.tag.invisiable");
        // Tabs are hidden first and only case 0 shows them again, so any other number leaves them
        // hidden; a number other than 0 or 1 also leaves the title untouched.
        switch (num) {
            case 0:
                // 让主页的底部标签显示
                EventBus.getDefault().post("", "buttom.tag.visiable");
                new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("信箱").setLeftImage(1).show();
                break;

            case 1:
                // 让titlebar的popwindow隐藏
                EventBus.getDefault().post("", "buttom.tag.close.popwindow");

                new TitleBar(getView())
                        .setTitle("设置")
                        .setLeftImage(R.drawable.nav2_icon_back)
                        .setRightText("")
                        .setLeftClickListener(new LetterBackListener(this))
                        .setRightImage(0).show();
                break;
        }
    }

    /**
     * @Description 显示信箱页面
     */
    private void showLetterFragment() {
        // The page is built only on the first call, and it uses the ft field as it stands instead
        // of beginning a new transaction.
        if (null == letterFragment) {
            letterFragment = new LetterFragment_();
            ft.replace(R.id.change_fragment, letterFragment).commit();
        }
    }

    /**
     * @Description 初始化聊天页面的标题栏
     */
    private void showChatDialog(String nickname) {
        // 让主页的底部标签隐藏
        EventBus.getDefault().post("", "buttom.tag.invisiable");
        new TitleBar(getView())
                // 初始化标题栏上控件的效果
                .setTitle(nickname).setLeftImage(R.drawable.nav2_icon_back).setRightText("")
                .setLeftClickListener(new LetterPopListener(this))
                .setRightImage(0).show();
    }

    @Subcriber(tag = "noticeFragment.tag.changeFragment")
    public void openNoticeMsg(PrivateLetterEntity noticeMsg) {
        if (noticeMsg != null) {
            // A fresh transaction is begun because a transaction can be committed only once.
            ft = fm.beginTransaction();
            NoticeMsgFragment noticeMsgFragment = new NoticeMsgFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("NoticeMsg", noticeMsg);
            noticeMsgFragment.setArguments(bundle);
            // Putting the page on the back stack lets onNoticeBack's popBackStack return to the
            // letter list.
            ft.addToBackStack("noticeMsgFragment");
            ft.replace(R.id.change_fragment, noticeMsgFragment).commit();
            // 显示聊天
            showChatDialog(noticeMsg.nickname);
        }
    }

    @Subcriber(tag = "noticeFragment.tag.changeFragment.back")
    public void onNoticeBack(String noticeMsg) {
        // Pops the notice page, then restores the letter title and shows the tabs again.
        fm.popBackStack();
        handleTabSelected(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in start, so the bus stops calling this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);

    }
}
