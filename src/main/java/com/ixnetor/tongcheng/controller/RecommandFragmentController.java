/*
 * Hosts the recommendation page in the change_fragment container and sets its title bar. start
 * shows a loading dialog, registers on EventBus, places the page, which closes the dialog again,
 * and then sets the title with the bottom tabs visible. onDestroyView removes the bus
 * registration.
 */
package com.ixnetor.tongcheng.controller;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment;
import com.ixnetor.tongcheng.fragment.YuanFenFragment_;
import com.ixnetor.tongcheng.utils.TitleBar;

import org.simple.eventbus.EventBus;

public class RecommandFragmentController extends BaseFragment {

    private YuanFenFragment yuanFenFragment;

    /**
     * @Description 对fragment中按钮的文字初始化和事件相应
     */
    private void handleTabSelected(int num) {
        // 让主页的底部标签隐藏
        EventBus.getDefault().post("", "buttom.tag.invisiable");
        // Only case 0 exists, so any other number leaves the tabs hidden and the title unchanged.
        switch (num) {
            case 0:
                // 让主页的底部标签显示
                EventBus.getDefault().post("", "buttom.tag.visiable");
                new TitleBar(getView())
                        // 初始化标题栏上控件的效果
                        .setTitle("缘分").show();
                break;
        }
    }

    /**
     * @Description 显示缘分页面
     */
    private void showYuanFen() {
        // The dialog is dismissed before the null check, so it closes even when the page already
        // exists.
        dismissProgressDialog();
        if (null == yuanFenFragment) {
            yuanFenFragment = new YuanFenFragment_();
            // Uses the ft field as it stands; the page is built only on the first call.
            ft.replace(R.id.change_fragment, yuanFenFragment).commit();
        }
    }

    public void start() {
        showLoadingProgressDialog();
        EventBus.getDefault().register(this);

        showYuanFen();
        // 对其各个页面进行标题栏初始化
        handleTabSelected(0);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, which pairs with the register call in start.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
