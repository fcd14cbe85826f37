package com.ixnetor.tongcheng.messaging;

import com.ixnetor.tongcheng.activity.MainActivity_;
import com.ixnetor.tongcheng.im.manager.IMSocketManager;
import com.ixnetor.tongcheng.network.SessionConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DebugTest extends MessagingTestBase {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        seedLogin(1013);
        launch();
        MainActivity_ main = waitFor(MainActivity_.class);
        host.run(3000);
        System.out.println("DBG services=" + host.services + " token=" + SessionConfig.accessToken
            + " socket=" + field(IMSocketManager.instance(), "socket") + " token2=" + field(IMSocketManager.instance(), "token")
            + " host=" + com.ixnetor.tongcheng.config.AppConfig.imHost + ":" + com.ixnetor.tongcheng.config.AppConfig.imPort);
    }
}
