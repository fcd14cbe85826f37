/*
 * Holds an id, a device id and an access token, each marked with Gson's @Expose annotation.
 */
package com.ixnetor.tongcheng.doMain;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HeartBeatInfo implements Serializable {

    @Expose
    public String id;
    @Expose
    public String device_id;
    @Expose
    public String accesstoken;
}
