/*
 * Shows another user's profile. initView reads the extras and sets up the title bar, the photo
 * strip and the menu button. It shows any passed UserInfo at once and then always requests the
 * full profile; ProfileCallback replaces userInfo and redraws. showUserInfo fills every field
 * through setText and rebuilds both photo lists before notifying the adapter. The next-one button
 * loads another profile into the same screen, and the more-menu follows, unfollows, blacks or
 * unblacks according to userInfo's flags.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.TitleBar;
import com.ixnetor.tongcheng.view.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Someone else's profile. Opened with "userInfo" (a UserInfo from a list), or with "userId" and
 * "HideNextOne" (search, followed users), or with "userInfo" and "user_id" (chat). The whole
 * profile is always loaded again from /users/guest_information. Start OtherInfoActivity_.
 */
public class OtherInfoActivity extends BaseActivity {

    /**
     * Flattened pairs of province code and Chinese name, loaded into provinceCodeToName by
     * initView, so the array must keep an even length.
     */
    private static final String[] PROVINCES = {"AH", "安徽", "BJ", "北京", "FJ", "福建", "GS", "甘肃",
            "GD", "广东", "GX", "广西", "GZ", "贵州", "HI", "海南", "HE", "河北", "HA", "河南", "HL", "黑龙江",
            "HN", "湖南", "HB", "湖北", "JL", "吉林", "JS", "江苏", "JX", "江西", "LN", "辽宁", "NM", "内蒙古",
            "NX", "宁夏", "QH", "青海", "SD", "山东", "SX", "山西", "SN", "陕西", "SH", "上海", "SC", "四川",
            "TJ", "天津", "XJ", "新疆", "YN", "云南", "ZJ", "浙江", "CQ", "重庆", "MO", "澳门", "HK", "香港",
            "TW", "台湾"};

    TextView member_space_user_house;
    TextView member_space_user_parent;
    TextView member_space_user_work;
    TextView member_space_user_marital_status;
    TextView member_space_user_monologue;
    TextView member_space_user_charm_part;
    TextView member_space_user_target;
    TextView member_space_user_hobby;
    TextView member_space_user_like;
    TextView member_space_user_distance_love;
    TextView member_space_user_disposition;
    TextView member_space_user_intimacy;
    TextView member_space_user_height;
    TextView member_space_user_area;
    TextView member_space_user_income;
    TextView member_space_user_age;
    TextView member_space_user_shouru;
    TextView member_space_user_diploma;
    ImageView iv_right;
    ImageView btn_next;
    RecyclerView recycler;
    DrawableCenterTextView say_hello_layout;
    DrawableCenterTextView tv_write_love;
    SimpleDraweeView member_space_user_image_head;

    /**
     * Null until a profile is passed in or arrives; click and showppw return early while it is
     * null.
     */
    UserInfo userInfo;
    /**
     * The strip's cells: the photo URLs, then the "getPhone" marker cell.
     */
    List<String> myPhones = new ArrayList<String>();
    /**
     * The photo URLs alone, for the viewer; a photo cell's index is its index here.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * The upload-your-avatar prompt; UpPhotoClickListener dismisses it.
     */
    Dialog dialog;
    /**
     * Rebuilt on each showppw call; the menu's click handlers dismiss the latest one.
     */
    private PopupWindow popupWindow;
    private OtherInfoImageAdapter adapter;
    /**
     * Maps a userlocal code to its name; unknown codes are shown as stored.
     */
    private HashMap<String, String> provinceCodeToName = new HashMap<String, String>();

    void initView() {
        // Steps by two: PROVINCES[0] "AH" maps to PROVINCES[1] "安徽".
        for (int i = 0; i < PROVINCES.length; i += 2) {
            provinceCodeToName.put(PROVINCES[i], PROVINCES[i + 1]);
        }
        Bundle extras = getIntent().getExtras();
        long userId = 0;
        if (extras != null) {
            userInfo = (UserInfo) extras.getSerializable("userInfo");
            // Priority is user_id, then userId, then the passed UserInfo's id, then 0. For
            // example, extras with a userInfo of id 42 and user_id 7 load profile 7.
            userId = extras.getLong("user_id", extras.getLong("userId", userInfo == null ? 0 : userInfo.user_id));
            // Search and the followed list open one profile only: no "next one" there.
            if (extras.getBoolean("HideNextOne", false)) {
                btn_next.setVisibility(View.GONE);
            }
        }
        new TitleBar(getWindow().getDecorView()).setLeftImage(1).setLeftClickListener(new FinishClickListener(this))
                .setRightImage(0).show();
        iv_right.setOnClickListener(new ShowPopupClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new OtherInfoImageAdapter(this);
        recycler.setAdapter(adapter);
        // A passed UserInfo is shown right away, so the screen is not empty while the full profile
        // loads.
        if (userInfo != null) {
            showUserInfo();
        }
        showLoadingProgressDialog();
        // The id travels in ProfileCallback so it can fill a reply whose user_id is 0.
        ServerApi.getGuestInformation(userId, "", new ProfileCallback(userId));
        UserInfo me = AppSession.getInstance().getUser();
        // The upload-avatar prompt shows only when a signed-in user exists and has no avatar.
        if (me != null && TextUtils.isEmpty(me.avatar)) {
            dialog = showMyDialog("温馨提示", "上传您的头像将会更好的吸引对方", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new UpPhotoClickListener(this));
        }
    }

    void click(View view) {
        // Nothing to act on until a profile has arrived.
        if (userInfo == null && view.getId() != R.id.btn_next) {
            return;
        }
        switch (view.getId()) {
            case R.id.say_hello_layout:
                sayHelloToSomeOne(userInfo.user_id, userInfo.nickname, userInfo.avatar, 2, say_hello_layout);
                break;
            case R.id.tv_write_love:
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                intent2Activity(MessageActivity.class, bundle);
                break;
            case R.id.btn_next:
                showLoadingProgressDialog();
                // A next-one reply has no known id, so ProfileCallback gets 0, and a reply without
                // user_id keeps 0.
                ServerApi.getNextOne("", new ProfileCallback(0));
                break;
        }
    }

    /**
     * The more-menu: follow or unfollow, black or unblack, each by the current state.
     */
    void showppw() {
        if (userInfo == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_other_info, null);
        TextView tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        TextView tv_black = (TextView) view.findViewById(R.id.tv_black);
        // Labels follow the current state: havefollow 1 offers unfollow, and any other value
        // offers follow.
        tv_follow.setText(userInfo.havefollow == 1 ? "取消关注" : "关注");
        tv_black.setText(userInfo.isBlacked ? "取消拉黑" : "拉黑");
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showLoadingProgressDialog();
                // The follow state is read again at click time, not when the menu was built.
                if (userInfo.havefollow == 1) {
                    ServerApi.unfollowUser(userInfo.user_id, "", new UnfollowCallback(OtherInfoActivity.this));
                } else {
                    ServerApi.followUser(userInfo.user_id, "", new FollowCallback(OtherInfoActivity.this));
                }
            }
        });
        tv_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showLoadingProgressDialog();
                // The requested state is fixed now. On a 200 reply it is written to userInfo and
                // the matching toast shown; on any other reply nothing changes.
                final boolean black = !userInfo.isBlacked;
                ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject result) {
                        dismissProgressDialog();
                        if ("200".equals(result.get("result").getAsString())) {
                            userInfo.isBlacked = black;
                            showToast(black ? "已拉黑" : "已取消拉黑");
                        }
                    }

                    @Override
                    protected void onError(VolleyError error) {
                        netError(error);
                    }
                };
                if (black) {
                    ServerApi.blackUser(userInfo.user_id, "", callback);
                } else {
                    ServerApi.unblackUser(userInfo.user_id, "", callback);
                }
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(iv_right);
    }

    private void showUserInfo() {
        new TitleBar(getWindow().getDecorView()).setTitle(userInfo.nickname);
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            member_space_user_image_head.setImageURI(Uri.parse(userInfo.avatar));
        }
        setText(member_space_user_age, userInfo.nianling, "岁");
        setText(member_space_user_height, userInfo.shengao, "cm");
        String area = provinceCodeToName.get(userInfo.userlocal);
        // A code with no mapping is shown as stored: "GD" shows 广东, while "XX" shows XX.
        setText(member_space_user_area, area == null ? userInfo.userlocal : area, "");
        setText(member_space_user_diploma, userInfo.xueli, "");
        setText(member_space_user_work, userInfo.zhiye, "");
        setText(member_space_user_marital_status, userInfo.hunyin, "");
        setText(member_space_user_house, userInfo.zhufang, "");
        setText(member_space_user_parent, userInfo.fumutongzhu, "");
        setText(member_space_user_monologue, userInfo.dubai, "");
        setText(member_space_user_charm_part, userInfo.meilibuwei, "");
        setText(member_space_user_disposition, userInfo.wxingge, "");
        setText(member_space_user_hobby, userInfo.waihao, "");
        setText(member_space_user_like, userInfo.yixingleixing, "");
        setText(member_space_user_distance_love, userInfo.yidilian, "");
        setText(member_space_user_intimacy, userInfo.hunqianxing, "");
        setText(member_space_user_income, userInfo.yshouru, "");
        setText(member_space_user_target, userInfo.ynianling, "岁");
        setText(member_space_user_shouru, userInfo.yshouru, "");
        // havehello 1 disables the greeting button and any other value enables it, since the same
        // screen can switch to another user.
        say_hello_layout.setEnabled(userInfo.havehello != 1);
        imageUrls.clear();
        // pic_list is split on $ and empty pieces are dropped, so "a$$b$" yields a and b.
        if (!TextUtils.isEmpty(userInfo.pic_list)) {
            for (String url : userInfo.pic_list.split("\\$")) {
                if (!TextUtils.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }
        // myPhones copies imageUrls and appends the getPhone marker, so a photo cell's position
        // equals its index in imageUrls and the marker is always last. With two photos the strip
        // has three cells.
        myPhones.clear();
        myPhones.addAll(imageUrls);
        myPhones.add("getPhone");
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty values and the texts "null", "null-null" and "null-null-null" show 未填写.
     */
    private void setText(TextView view, String value, String unit) {
        // Covers empty values and the joined null texts, so a value whose two or three parts are
        // all missing still shows 未填写. The unit is added only to real values: 170 with cm gives
        // 170cm.
        view.setText(TextUtils.isEmpty(value) || "null".equals(value) || "null-null".equals(value)
                || "null-null-null".equals(value) ? "未填写" : value + unit);
    }

    /**
     * Shows the profile of a guest_information or next_one reply.
     */
    private class ProfileCallback extends ApiCallback<JsonObject> {
        /**
         * Id to fill in when the reply's user lacks one; 0 for next-one requests.
         */
        final long userId;

        ProfileCallback(long userId) {
            this.userId = userId;
        }

        @Override
        protected void onSuccess(JsonObject result) {
            dismissProgressDialog();
            OtherInformation information = AppUtils.fromJson(result.toString(), OtherInformation.class);
            // Both a 200 result and a non-null users object are needed; otherwise the previous
            // profile stays and a not-found toast shows.
            if ("200".equals(information.result) && information.users != null) {
                userInfo = information.users;
                // 0 means the reply omitted user_id; the requested id is put in so later follow,
                // black and chat calls use this user.
                if (userInfo.user_id == 0) {
                    userInfo.user_id = userId;
                }
                showUserInfo();
            } else {
                showToast("没有找到该用户");
            }
        }

        @Override
        protected void onError(VolleyError error) {
            // userInfo is not changed on a network error.
            netError(error);
        }
    }
}
