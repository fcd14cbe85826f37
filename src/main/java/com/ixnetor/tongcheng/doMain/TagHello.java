/*
 * Bundles a UserInfo, a helloed flag and an ImageView. They can be set all at once through the
 * three-argument constructor, or field by field after the empty constructor.
 */
package com.ixnetor.tongcheng.doMain;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 存放打招呼相关信息
 */
public class TagHello implements Serializable {

    public UserInfo userInfo;
    public boolean isHelloed;
    public ImageView iv;

    public TagHello() {
    }

    public TagHello(UserInfo userInfo, boolean isHelloed, ImageView iv) {
        this.userInfo = userInfo;
        this.isHelloed = isHelloed;
        this.iv = iv;
    }
}
