/*
 * Runs the launch screen: initView starts periodic location updates, registers the device with the
 * server once, resets a daily pk counter, and then either logs in or opens the login screen after
 * two seconds. A successful login stores the user id and access token, opens the per-user
 * database, starts a background fetch alarm and posts login events. It then calls
 * getMyInformation, which loads the profile and opens the main screen. When the profile call
 * returns result 12032, it logs in again with the saved account and password, so the two methods
 * can call each other.
 */
package com.ixnetor.tongcheng.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.NetGetDataAlarm;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.DateUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;

import org.simple.eventbus.EventBus;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    private LocationClient mLocationClient;

    /**
     * Copy of the "i" flag from the "text" preferences: 0 until an activation request succeeds,
     * after which 1 is stored.
     */
    private int firstLaunch = 0;

    /**
     * Asks the server for the current user's profile with an empty argument; network errors go to
     * netError.
     */
    final void getMyInformation() {
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
                netError(e);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // Only result "200" continues the session; any result other than "200" or "12032"
                // just logs the response and leaves this screen showing.
                OtherInformation otherInformation = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                if ("200".equals(otherInformation.result)) {
                    AppSession.getInstance().setUser(otherInformation.users);
                    // login also registers and starts the alarm before it calls this method, so a
                    // login followed by a 200 profile reply runs both steps twice.
                    NetGetDataAlarm.getInstance().register(BaseApplication.appContext);
                    NetGetDataAlarm.getInstance().startAlarm(120000L);
                    // Self id and database are keyed by the profile's user_id, which replaces the
                    // value set by login.
                    AppSession.getInstance().setSelfId(otherInformation.users.user_id);
                    DBManager.getInstance().init(mContext, otherInformation.users.user_id);
                    EventBus.getDefault().post(LoginEvent.SUCCESS);
                    LogUtils.log("我的信息", otherInformation.users.toString());
                    // The main screen opens after a one-second delay, on a Handler bound to the
                    // thread that runs this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            intent2Activity(MainActivity_.class, true);
                        }
                    }, 1000);
                } else if ("12032".equals(otherInformation.result)) {
                    // Logs in again with the stored credentials; empty strings are sent when none
                    // are saved.
                    String account = PreferenceUtils.getString(SplashActivity.this, "account", "");
                    String password = PreferenceUtils.getString(SplashActivity.this, "password", "");
                    login(account, password);
                }
               LogUtils.log("我的用户信息：", jsonObject.toString());

            }
        });
    }

    /**
     * 激活设备
     */
    private void initAPP() {
        // The "i" key in the "text" preference file records whether activation has already
        // succeeded; it defaults to 0.
        final SharedPreferences sharedPreferences= getSharedPreferences("text", Context.MODE_PRIVATE);
        firstLaunch=sharedPreferences.getInt("i", 0);
        Log.d("i",firstLaunch+"---------------");
        //得到imsi
        if(firstLaunch==0) {
            // An activation request is sent only while the flag is 0, so each launch retries until
            // one succeeds; errors are ignored and leave the flag at 0.
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            final String imsi = tm.getSubscriberId();
            final String deviceId = tm.getDeviceId();//唯一的设备ID：* GSM手机的IMEI和 CDMA手机的 MEID. * Return null if device ID is not available.
            Log.d("请求信息", "imsi" + imsi + "imei" + deviceId + "model" + android.os.Build.MODEL + "release" + android.os.Build.VERSION.RELEASE);
            HashMap<String,String> params = new HashMap<>();
            // The deviceid parameter comes from AppUtils.getDeviceId; the TelephonyManager device
            // id read above is only logged.
            params.put("deviceid",AppUtils.getDeviceId(mContext));
            params.put("imsi",imsi);
            params.put("paracode","js00039");
            params.put("user_agent",AppUtils.getUserAgent());
            params.put("device_param",AppUtils.getDeviceParam());

            ServerApi.activateAccount(params, new ApiCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError e) {

                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    // Storing 1 only after a successful response stops further activation
                    // requests; commit writes synchronously.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("i", 1);
                    editor.commit();
                    Log.d("第一次启动手机",deviceId+"----"+imsi+"------"+jsonObject.toString());
                }
            });
        }

    }

    private void initLocation() {
        // Requests high-accuracy bd09ll coordinates every 120000 ms with address, location
        // description and nearby POI list, using GPS but not allowing simulated GPS positions.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(120000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        // mLocationClient is taken from BaseApplication in initView, which must assign it before
        // this method runs.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Logs in with the given account and password; on result 200 it saves the token and user id,
     * then calls getMyInformation.
     */
    final void login(String account, String password) {
        ServerApi.login(account, password, "login", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
                netError(e);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // The result field is read as an int; codes other than 200, 500 and 404 do
                // nothing.
                int result = jsonObject.get("result").getAsInt();
                Log.d("code", result + "----");
                switch (result) {
                    case 200:
                        // the response carries the access token, so only the result code is logged
                        LogUtils.log("登录", String.valueOf(result));
                        long user_id = jsonObject.get("user_id").getAsLong();
                        SessionConfig.accessToken = jsonObject.get("accesstoken").getAsString();
                        PreferenceUtils.putLong(mContext, "self_id", user_id);
                        // A non-empty auto_login value is what makes initView attempt an automatic
                        // login on the next launch.
                        PreferenceUtils.putString(mContext, "auto_login", SessionConfig.accessToken);
                        AppSession.getInstance().setSelfId(user_id);
                        DBManager.getInstance().init(mContext,user_id);
                        getMyInformation();
                        NetGetDataAlarm.getInstance().register(BaseApplication.appContext);
                        NetGetDataAlarm.getInstance().startAlarm(120000L);
                        EventBus.getDefault().post(LoginEvent.SUCCESS);
                        // A second event, an empty string under the login.tag.login tag, goes to
                        // subscribers of that tag.
                        EventBus.getDefault().post("","login.tag.login");
                        break;
                    case 500:
                        showToast("服务器错误");
                        break;
                    case 404:
                        showToast("用户名或密码错误");
                        break;
                }
            }
        });
    }

    public void initView() {
        mLocationClient = ((BaseApplication) getApplication()).locationClient;
        initLocation();
        initAPP();
        // pk_time holds a timestamp: a value from an earlier day resets pk_count to 1 and clears
        // pk_time, while 0 or a time from today leaves both alone.
        long pkTime = PreferenceUtils.getLong(SplashActivity.this, "pk_time", 0L);
        if (pkTime != 0 && (!DateUtils.isToday(pkTime))) {
            PreferenceUtils.putInt(mContext, "pk_count", 1);
            PreferenceUtils.putLong(mContext, "pk_time", 0L);
        }
        // The automatic login depends on a saved token but sends the saved account and password
        // rather than the token.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "auto_login", ""))) {
            String account = PreferenceUtils.getString(this, "account", "");
            String password = PreferenceUtils.getString(this, "password", "");
            login(account, password);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without a saved token, the login container opens after two seconds with page
                    // 1 and this activity closes.
                    final Bundle bundle = new Bundle();
                    bundle.putInt("page", 1);
                    intent2Activity(LoginContaiterActivity_.class, bundle);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        // Finishing in onStop removes the splash from the back stack once another screen covers
        // it.
        finish();
        super.onStop();
    }
}
