/*
 * Drives the account login screen. A button press reads and trims both text fields and shows a
 * toast if either is empty; otherwise it calls the login API behind a progress dialog. On a 200
 * result the user id and access token are stored in SessionConfig, preferences, AppSession and the
 * per-user database. Push registration and a repeating data alarm then start, the profile is
 * fetched, and login events are posted on the EventBus. The text fields are assigned by the
 * subclass before initView runs.
 */
package com.ixnetor.tongcheng.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.NetGetDataAlarm;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class LoginFragment extends BaseFragment {

    protected EditText login_pwd;

    protected EditText login_name;

    /**
     * Trimmed values from the last login() call; praseData saves these, not the live field text,
     * so edits made during the request are not stored.
     */
    private String name;
    private String pwd;

    /**
     * Fetches the current user's profile with an empty argument; only a string result of "200"
     * replaces the AppSession user, but the raw response is logged either way.
     */
    private void getMyInformation() {
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                LoginFragment.this.netError(error);
            }

            @Override
            protected void onSuccess(JsonObject data) {
                OtherInformation otherInformation = AppUtils.fromJson(data.toString(), OtherInformation.class);
                if ("200".equals(otherInformation.result)) {
                    AppSession.getInstance().setUser(otherInformation.users);//本人信息
                    LogUtils.log("我的信息", otherInformation.users.toString());
                }
                LogUtils.log("我的用户信息：", data.toString());
            }
        });

    }

    /**
     * Shared handler for the subclass's click listeners; the register button posts 1 under a tag
     * that asks the host to switch fragments, and any other id does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.login_register:
                EventBus.getDefault().post(1, "login.tag.change.fragment");
                break;
            case R.id.login_tv_btn:
                login();
                break;
        }
    }

    /**
     * The account is checked before the password, so when both are empty only the account prompt
     * appears.
     */
    private void login() {
        name = login_name.getText().toString().trim();
        pwd = login_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入账号");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else {
            netLogin(name, pwd);
        }
    }

    private void netLogin(String userName, String pwd) {
        // The dialog is dismissed in onSuccess before parsing; the error path hands the failure to
        // netError.
        showProgressDialog("登陆中...");
        ServerApi.login(userName, pwd, "login", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                LoginFragment.this.netError(error);
            }

            @Override
            protected void onSuccess(JsonObject data) {
                dismissProgressDialog();
                praseData(data);
            }
        });

    }

    /**
     * Dispatches on the integer result code; any code other than 200, 404 or 500 shows no toast
     * and changes no state.
     */
    final void praseData(JsonObject jsonObject) {
        switch (jsonObject.get("result").getAsInt()) {
            case 200:
                // the response carries the access token, so only the user id is logged
                LogUtils.log("登录------", "user_id=" + jsonObject.get("user_id"));
                // This one id serves as the push account, the stored self_id, the AppSession id
                // and the database key.
                final long userId = jsonObject.get("user_id").getAsLong();
                Log.e("userId", userId + "");
                XGPushManager.registerPush(AppConfig.context, userId + "",
                        new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object data, int flag) {
                                Log.d("TPush", "注册成功，设备token为：" + data);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                Log.d("TPush", "注册失败，设备token为：" + data);
                            }
                        });
                XGPushManager.clearLocalNotifications(AppConfig.context);//清除本地保存的所有通知
                // The token lives in SessionConfig for this run and is also saved under auto_login
                // for later launches.
                SessionConfig.accessToken = jsonObject.get("accesstoken").getAsString();//存储accesstoken
                PreferenceUtils.put(mContext, "self_id", userId);
                PreferenceUtils.put(mContext, "auto_login", SessionConfig.accessToken);
                PreferenceUtils.put(mContext, "account", name);
                PreferenceUtils.put(mContext, "password", pwd);
                AppSession.getInstance().setSelfId(userId);
                // The per-user database is initialised before the profile request and the SUCCESS
                // event are issued.
                DBManager.getInstance().init(mContext, userId);
                getMyInformation();
                EventBus.getDefault().post(LoginEvent.SUCCESS);
                NetGetDataAlarm.getInstance().register(BaseApplication.appContext);
                // 1000L * 60 * 2 evaluates to 120000.
                NetGetDataAlarm.getInstance().startAlarm(1000L * 60 * 2);
                EventBus.getDefault().post("", "login.tag.login");
                break;
            case 404:
                showToast("用户名或密码错误");
                break;
            case 500:
                showToast("服务器错误");
                break;
        }

    }

    /**
     * Prefills both fields from the account and password saved by the last successful login, or
     * with empty strings when nothing is saved; it uses login_name and login_pwd, so it must run
     * after they are bound.
     */
    public void initView() {
        String account = PreferenceUtils.get(mContext, "account", "");
        String password = PreferenceUtils.get(mContext, "password", "");
        login_name.setText(account);
        login_pwd.setText(password);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period of the "login"
        // page for analytics.
        MobclickAgent.onPageStart("login");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("login");
    }
}
