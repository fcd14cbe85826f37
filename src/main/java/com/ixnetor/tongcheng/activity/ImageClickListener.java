/*
 * Handles clicks on OtherInfoImageAdapter items and chooses the action by the view's tag. A
 * "getPhone" tag sends a hello request for the viewed user. Any other tag is read as an image
 * position and opens ImageActivity_ with the full URL list.
 */
package com.ixnetor.tongcheng.activity;

import android.os.Bundle;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final OtherInfoImageAdapter adapter;

    ImageClickListener(OtherInfoImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if ("getPhone".equals(view.getTag())) {//点击获取手机号
            adapter.activity.sayHelloToSomeOne(adapter.activity.userInfo.user_id,
                    adapter.activity.userInfo.nickname,
                    adapter.activity.userInfo.avatar,
                    4, null);
        } else {//点击图片
            Bundle b = new Bundle();
            // The tag must be an Integer here, or the cast throws ClassCastException. For example,
            // tag 2 passes position 2 together with the whole imageUrls list.
            b.putInt("position", (Integer) view.getTag());
            b.putStringArrayList("ImageUrls", adapter.activity.imageUrls);
            adapter.activity.intent2Activity(ImageActivity_.class, b);
        }
    }
}
