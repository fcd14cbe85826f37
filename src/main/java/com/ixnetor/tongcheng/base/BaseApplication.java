/*
 * Sets up the whole app at launch. onCreate stores the application context in the static
 * appContext and hands it to the networking, session and config holders. It then initializes
 * Fresco, starts the IM service, creates the Baidu location client, sets up emoticons and Umeng,
 * and loads the city list from assets into AppSession. clearSession is a static reset of that
 * shared AppSession state, which also stops its timers.
 */
package com.ixnetor.tongcheng.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.doMain.Citys;
import com.ixnetor.tongcheng.emoticon.EmoticonSpans;
import com.ixnetor.tongcheng.emoticon.face.DensityUtils;
import com.ixnetor.tongcheng.im.IMService;
import com.ixnetor.tongcheng.image.FrescoConfigFactory;
import com.ixnetor.tongcheng.image.UmengHelper;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.VolleyManager;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class BaseApplication extends Application {
    public static int helloCount = 0;
    /**
     * Set first in onCreate; the setup helpers below all read it, so they must run after that
     * assignment.
     */
    public static volatile Context appContext;
    public LocationClient locationClient;
    public BaiduLocationListener locationListener;

    public static void clearSession() {
        // Empties the private letters and search filter, ends syncing, posts the stop-timer event,
        // then cancels each non-null timer; the timers themselves stay in the list.
        AppSession.getInstance().setPrivateLetters(new ArrayList<>());
        AppSession.getInstance().setSearchCondition(null);
        AppSession.getInstance().setSyncing(false);
        EventBus.getDefault().post("", "receiver.tag.stop.timer");
        for (int i = 0; i < AppSession.getInstance().getTimers().size(); i++) {
            if (AppSession.getInstance().getTimers().get(i) != null)
                AppSession.getInstance().getTimers().get(i).cancel();
        }
    }
    ////////////////////////////////拆分方法///////////////////////////////////////////////
    //百度地图
    private void initLocation() {
        // The client is created and given its listener here; nothing in this class starts it.
        locationClient = new LocationClient(appContext);
        locationListener = new BaiduLocationListener(this);
        locationClient.registerLocationListener(locationListener);
    }

    private void loadCityData() {
        String path = "city/area.txt";
        // Read and parsed on the calling thread, which in onCreate is the main thread, so app
        // launch waits for it.
        String json = AppUtils.readAssetFile(path, appContext);
        Citys citys = AppUtils.fromJson(json, Citys.class);
        AppSession.getInstance().setCitys(citys);
        LogUtils.info("城市", citys.toString());
    }

    private void startImService() {
        Intent intent = new Intent();
        intent.setAction("com.ixnetor.tongcheng.im.IMService");
        intent.setClassName(appContext.getPackageName(), IMService.class.getName());
        // setClass replaces the component set by setClassName just above; both name IMService in
        // this package.
        intent.setClass(appContext, IMService.class);
        appContext.startService(intent);
    }
/////////////////////////////////////拆分方法结束/////////////////////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Volley and ServerApi get the context before any request can be sent.
        VolleyManager.initialize(appContext);
        ServerApi.setContext(appContext);
        AppSession.getInstance().setContext(appContext);
        AppSession.getInstance().setConnected(false);
        AppConfig.context = this.getApplicationContext();
        //Fresco初始化
        Fresco.initialize(this, FrescoConfigFactory.getConfig(this));
        // Runs after Fresco and the context holders are ready; the service, location, emoticon and
        // city steps that follow all read appContext.
        startImService();
        initLocation();
        DensityUtils.init(this);
        EmoticonSpans.loadNames();
        UmengHelper.init(this);
        loadCityData();
    }
}
