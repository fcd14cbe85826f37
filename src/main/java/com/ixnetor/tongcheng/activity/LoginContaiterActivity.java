/*
 * Hosts the login, registration and question fragments in one container and switches among them on
 * EventBus events. initView builds the three fragments, shows the starting page and only then
 * registers on the bus; onDestroy unregisters. A login event fetches the user's own profile,
 * stores it in AppSession and replaces this screen with the main activity.
 */
package com.ixnetor.tongcheng.activity;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragmentActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.controller.FragmentSwitcher;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.fragment.LoginFragment_;
import com.ixnetor.tongcheng.fragment.RegisterFragment_;
import com.ixnetor.tongcheng.fragment.RegisterQuestionFragment_;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.util.ArrayList;

/**
 * Login container: page 0 logs in, page 1 registers, page 2 asks the questions after
 * registration. All pages are added once and switched by show/hide, so the question page loads in
 * onHiddenChanged.
 */
public class LoginContaiterActivity extends BaseFragmentActivity {

    /**
     * First page shown, from the "page" extra (0 when absent).
     */
    protected int page;

    private FragmentSwitcher fragmentSwitcher;

    public void initView() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(LoginFragment_.builder().build());
        fragments.add(RegisterFragment_.builder().build());
        fragments.add(RegisterQuestionFragment_.builder().build());
        // The list order defines the page numbers used by changeFragment and by the
        // login.tag.change.fragment event.
        fragmentSwitcher = new FragmentSwitcher(this, R.id.fl_content, fragments);
        changeFragment(page);
        // Registration follows the switcher's creation, since a change-fragment event arriving
        // earlier would reach a null fragmentSwitcher.
        EventBus.getDefault().register(this);
    }

    /**
     * @param page 0 登录, 1 注册, 2 注册问题
     */
    @Subcriber(tag = "login.tag.change.fragment")
    public void changeFragment(int page) {
        fragmentSwitcher.showFragment(page);
    }

    /**
     * 登录或注册完成: 取得本人信息后进入主页 (主页的各页读取 AppSession 的本人信息)
     */
    @Subcriber(tag = "login.tag.login")
    public void onLogin(String login) {
        showLoadingProgressDialog();
        // On a reply whose result is not 200, the progress dialog is closed but nothing else
        // happens, so the user stays on this screen.
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                netError(error);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                dismissProgressDialog();
                OtherInformation otherInformation = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                if ("200".equals(otherInformation.result)) {
                    AppSession.getInstance().setUser(otherInformation.users);
                    intent2Activity(MainActivity_.class, true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
