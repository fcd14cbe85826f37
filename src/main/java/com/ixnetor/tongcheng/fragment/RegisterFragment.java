/*
 * Runs the sign-up screen: picking one of two buttons opens an age picker, and confirming it sends
 * a registration request with a sex code of "1" or "2" and the chosen age. On success praseData
 * stores the returned account and token in preferences and the session, then fetches the user's
 * profile and starts the periodic data alarm. It then moves on to the question page or the login
 * step. The age field is shared between the picker callback and register, so the value sent is
 * whatever the picker last reported, or "20" if it was never moved.
 */
package com.ixnetor.tongcheng.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Manager.NetGetDataAlarm;
import com.ixnetor.tongcheng.activity.AgreementActivity;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.doMain.RegisterInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.view.OnSelectListener;
import com.ixnetor.tongcheng.view.PickerView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RegisterFragment extends BaseFragment
{

    /**
     * Routes the four clickable views: back posts index 0 on the fragment-switch tag, the protocol
     * text opens the agreement screen, and the two buttons open the age dialog with index 1 or 2.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                EventBus.getDefault().post(0,"login.tag.change.fragment");
                break;
            case R.id.tv_Protocol:
                startActivity(new Intent(getActivity(), AgreementActivity.class));
                break;
            case R.id.bt_fahao:
                showTiShiDialog(1);
                break;
            case R.id.bt_dengdai:
                showTiShiDialog(2);
                break;
            default:
                break;
        }
    }


//获取用户资料
    private void getMyinformation(){
        // Fetches the profile with an empty argument; the session user is only replaced when the
        // parsed result equals "200", but every response body is logged.
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error){
                netError(error);

            }

            @Override
            protected void onSuccess(JsonObject jsonObject){
                OtherInformation otherInformation=AppUtils.fromJson(jsonObject.toString(),OtherInformation.class);
              if( "200".equals(otherInformation.result)){
                  AppSession.getInstance().setUser(otherInformation.users);
                  LogUtils.log("我的信息",otherInformation.users.toString());
              }

                LogUtils.log("我的用户信息：",jsonObject.toString());
            }
        });
    }


    private void netRegister(final  String sex,String age){
        // The progress dialog opened here is dismissed on success before the response is parsed;
        // the error path hands the error to netError.
        showProgressDialog("注册中...");
        ServerApi.register(sex, age, "", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error){
                netError(error);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject){
                dismissProgressDialog();
                praseData(jsonObject);
            }
        });
    }




    /**
     * Default age, matching the picker's "20岁" entry; overwritten by the picker listener and read
     * by register.
     */
    String age = "20";
    Dialog dialog;
    /**
     * Branches on the numeric result code; result must parse as an int, and codes other than 200,
     * 510, 500 and 10016 fall through with no message.
     */
    final void praseData(JsonObject jsonObject){
        Gson gson=new Gson() ;
        RegisterInfo registerInfo=AppUtils.fromJson(jsonObject.toString(),RegisterInfo.class);
        LogUtils.log("注册","result=" + registerInfo.result);
        switch (Integer.parseInt(registerInfo.result)){
            case 200:

                // The token is set in SessionConfig before being saved under "auto_login", so both
                // hold the same value; the counters and notice flag are reset for the new account.
                SessionConfig.accessToken = registerInfo.accesstoken;
                PreferenceUtils.put(mContext,"account", registerInfo.account);
                PreferenceUtils.put(mContext,"password", registerInfo.password);
                PreferenceUtils.put(mContext,"auto_login", SessionConfig.accessToken);
                PreferenceUtils.put(mContext, "self_id", registerInfo.user_id);
                PreferenceUtils.put(mContext, "pk_count", 0);
                PreferenceUtils.put(mContext, "sevenMsg", 0);
                PreferenceUtils.put(mContext,"isShowNoticeMsg",false);
                EventBus.getDefault().post(LoginEvent.SUCCESS);
                // Push registration is keyed by the user id turned into a string; both outcomes
                // are only logged, so a failure does not stop the rest of the sign-in steps.
                XGPushManager.registerPush(AppConfig.context, registerInfo.user_id + "", new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);

                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，设备token为：" + data);
                    }
                });
                EventBus.getDefault().post(LoginEvent.SUCCESS);
                // The database is initialised for this user id before getMyinformation runs, and
                // the session gets the full RegisterInfo, which the question page later reads its
                // questions from.
                DBManager.getInstance().init(mContext,registerInfo.user_id);
                AppSession.getInstance().setRegisterInfo(registerInfo);
                AppSession.getInstance().setSelfId(registerInfo.user_id);
                getMyinformation();

                /**
                 *定时查询数据
                 */
                NetGetDataAlarm.getInstance().register(BaseApplication.appContext);
                // Registers the alarm with the application context and starts it with 2*60*1000 =
                // 120000.
                NetGetDataAlarm.getInstance().startAlarm(2*60*1000);

                // When the server returned a question list, posts index 2 on the fragment-switch
                // tag; otherwise posts "1" on the login tag.
                if (registerInfo.questions!=null) {
                    EventBus.getDefault().post(2,"login.tag.change.fragment");
                }else{
                    EventBus.getDefault().post("1","login.tag.login");
                }

                break;
            case 510:
                showToast("你注册的账号过多!");
                break;

            case 500:
                showToast("服务器错误");
                break;

            case 10016:
                showToast("参数为空！");
                break;



        }

    }

    /**
     * Sends the sex code together with the current age field.
     */
    final void register(String sex){
        netRegister(sex,age);
    }
    /**
     * 年龄提示框
     */
    private void showTiShiDialog(final int index) {
        // Inflates the picker layout and fills it with the labels "18岁" to "59岁", 42 entries,
        // since the loop stops before 60.
        LayoutInflater factory = activity.getLayoutInflater();// 获取布局对象
        final View view = factory.inflate(R.layout.pickerview_age, (ViewGroup) activity.
                findViewById(R.id.root));
        PickerView pickerView = (PickerView) view.findViewById(R.id.pickerView);
        List<String> dataList = new ArrayList<>();
        for (int i = 18; i < 60 ; i++) {
            dataList.add(i + "岁");
        }
        pickerView.setData(dataList);
        // Index 2 in the list is "20岁", the same as the default age field.
        pickerView.setSelected(2);
        TextView tv_age_done = (TextView) view.findViewById(R.id.tv_age_done);
        pickerView.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(String text) {
                if(TextUtils.isEmpty(text)){
                    // Strips the suffix, so "25岁" gives "25"; an empty selection falls back to
                    // "20".
                    age = "20";
                }else{
                    age = text.split("岁")[0];
                }
            }
        });

        // The dialog field is assigned below before show(), so it is already set by the time this
        // click runs; index 1 registers with sex "1", any other index with "2".
        tv_age_done.setOnClickListener(new View.OnClickListener()   {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(index == 1) {
                    register("1");
                }else{
                    register("2");
                }
            }
        });
        // Wraps the picker view in a dialog with the Setting_layers style, sized to its content.
        dialog = new Dialog(mContext,R.style.Setting_layers);//创建Dialog并设置样式主题
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the "register" analytics page; onResume starts it again under the same name.
        MobclickAgent.onPageEnd("register");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("register");
    }


}
