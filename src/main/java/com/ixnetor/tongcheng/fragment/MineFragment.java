/*
 * Shows the signed-in user's profile page and its menu rows. After the views are bound, initView
 * fills a province lookup, wires click handling and requests the profile; the callback then fills
 * the name, age, area, completion, avatar, review badge and optional detail lines. Tapping the
 * avatar opens a dialog to take or pick a photo, and onActivityResult passes the chosen path to an
 * UploadTask. The task's result comes back through mHandler, and on success it is sent to the
 * server as avatar and album picture. mDialog holds whichever dialog was built last, either the
 * photo-source dialog or the call-charge prompt, so closeDialog and the tv_cancel and tv_sure
 * handlers act on that one.
 */
package com.ixnetor.tongcheng.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Manager.TaskScheduler;
import com.ixnetor.tongcheng.activity.GiftActivity;
import com.ixnetor.tongcheng.activity.MyPhotoAlbumActivity;
import com.ixnetor.tongcheng.activity.MyPrivilegeActivity;
import com.ixnetor.tongcheng.activity.PersonalsActivity;
import com.ixnetor.tongcheng.activity.TelephoneChargesActivity;
import com.ixnetor.tongcheng.activity.VIPActivity;
import com.ixnetor.tongcheng.activity.YuYinRecordingActivity_;
import com.ixnetor.tongcheng.activity.letterMonthActivity;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.image.PhotoPicker;
import com.ixnetor.tongcheng.doMain.Users;
import com.ixnetor.tongcheng.task.UploadTask;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MineFragment extends BaseFragment implements OnClickListener {

    protected LinearLayout user_write_letters_layout;
    protected LinearLayout user_vip_layout;
    protected LinearLayout user_level_layout;
    protected LinearLayout ll_lingquhuafei;
    protected LinearLayout ll_wodetequan;
    protected LinearLayout ll_wodexiangce;
    protected LinearLayout ll_zhaohushezhi;
    protected LinearLayout ll_zhengyoutiaojian;
    protected LinearLayout ll_liwucanghu;
    protected TextView member_space_user_name;
    protected TextView user_info_progress;
    private View view;
    protected TextView member_space_user_age;
    protected TextView member_space_user_area;
    protected SimpleDraweeView member_space_user_image;

    protected LinearLayout user_jiben_ziliao;
    private PhotoPicker mPhotoPicker;
    private Dialog mDialog;
    String picPath;
    HashMap<String, String> provinceCodeToName;
    List<String> imageLists = new ArrayList<String>();
    Users mSear;
    protected ImageView Image_shenhe;
    protected TextView mine_tv_xingzuo;
    protected TextView mine_tv_xueli;
    protected TextView mine_tv_shengao;
    protected TextView mine_tv_tizhong;

    private ArrayList<String> mImages = new ArrayList<>();

    /**
     * Builds a new dialog from alert_head on every call and stores it in mDialog. Both of its
     * buttons route back to onClick, which calls closeDialog after starting the picker.
     */
    private void showDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_head, null);
        view.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        view.findViewById(R.id.from_gallery_btn).setOnClickListener(this);
        mDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mDialog.setContentView(view);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Checking both null and isShowing makes this a no-op before any dialog exists or after it has
     * already been dismissed.
     */
    @Override
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Receives the upload outcome from UploadTask. The handler is made with the no-argument
     * constructor, so it is bound to the Looper of the thread that constructs the fragment, and
     * handleMessage may touch views on that thread. msg.obj is passed on unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: upload succeeded, 2: upload failed
            switch (msg.what) {
                case 1:
                    // Shows the local file at picPath right away, without waiting for the server.
                    // picPath was set by the onActivityResult that started the upload.
                    member_space_user_image.setImageURI(Uri.fromFile(new File(picPath)));
                    // Resets the badge to icon_yahuan, the same badge setInitData shows for an
                    // avatar whose avatar_auth is neither 1 nor 2.
                    Image_shenhe.setImageResource(R.drawable.icon_yahuan);
                    onUploadSuccess(msg.obj);
                    break;
                case 2:
                    onUploadFaild(msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    final void onUploadFaild(Object obj) {
        Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null obj does nothing. Otherwise its text is appended to mImages and all entries are
     * joined with "$", so ["a","b"] gives "a$b" and a single entry gives just "a". The joined
     * string is then sent as both first arguments of setAvatar and as the second argument of
     * uploadPic. mImages is cleared before these calls, so each success normally sends only its
     * own entry.
     */
    final void onUploadSuccess(Object obj) {
        if (obj != null && mImages.size() <= 9) {
            mImages.add(obj.toString());
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < mImages.size(); i++) {
                if (i == mImages.size() - 1) {
                    buffer.append(mImages.get(i));
                } else {
                    buffer.append(mImages.get(i) + "$");
                }
            }
            mImages.clear();
            ServerApi.setAvatar(buffer.toString(), buffer.toString(), "", new ApiCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject t) {
                    // Only a result of 200 shows the success toast. Any other result, and onError,
                    // stay silent.
                    if (200 == t.get("result").getAsInt()) {
                        Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onError(VolleyError error) {
                }
            });
            ServerApi.uploadPic("", buffer.toString(), "", new ApiCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject t) {
                    Log.d("上传图册", "成功");
                }

                @Override
                protected void onError(VolleyError error) {
                }
            });
            mImages.clear();
        }
    }

    /**
     * Fetches the profile asynchronously and does all view updates in the callback. mSear is
     * assigned only there. A response without a "users" object leaves every view as the layout
     * defines it.
     */
    private void setInitData() {
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject t) {
                JsonObject usersJson = t.getAsJsonObject("users");
                Gson gson = new Gson();
                if (usersJson != null) {
                    mSear = gson.fromJson(usersJson.toString(), Users.class);
                    LogUtils.log("我的个人信息", mSear.toString());
                    member_space_user_name.setText(mSear.nickname);

                    // The age gets the 岁 suffix only when wnianling is non-empty; otherwise the
                    // layout text stays.
                    if (!TextUtils.isEmpty(mSear.wnianling)) {
                        member_space_user_age.setText(mSear.wnianling + "岁");
                    }
                    // Exactly "北京-null-null" is shown as 北京; any other value is looked up whole in
                    // provinceCodeToName, so a value that is not one of its keys yields null text.
                    if (mSear.userlocal != null) {
                        if (mSear.userlocal.equals("北京-null-null")) {
                            member_space_user_area.setText("北京");
                        } else {
                            member_space_user_area.setText(provinceCodeToName.get(mSear.userlocal));
                        }
                    }
                    // complete is shown with a percent sign, so 80 becomes "80%".
                    user_info_progress.setText(mSear.complete + "%");
                    // The badge starts as icon_yahuan, then avatar_auth 1 switches it to
                    // icon_shenhe and 2 to icon_shibai. None of this runs when avatar is empty.
                    if (!TextUtils.isEmpty(mSear.avatar)) {
                        member_space_user_image.setImageURI(Uri.parse(mSear.avatar));
                        Image_shenhe.setImageResource(R.drawable.icon_yahuan);
                        if (mSear.avatar_auth == 1) {
                            Image_shenhe.setImageResource(R.drawable.icon_shenhe);
                        }
                        if (mSear.avatar_auth == 2) {
                            Image_shenhe.setImageResource(R.drawable.icon_shibai);
                        }
                    }
                    // Each optional line is skipped when its value is empty or the literal text
                    // "null", leaving the layout's own text in place.
                    if (!TextUtils.isEmpty(mSear.meilibuwei) && !"null".equals(mSear.meilibuwei)) {
                        mine_tv_xingzuo.setText("魅力:" + mSear.meilibuwei);
                    }
                    if (!TextUtils.isEmpty(mSear.shengao) && !"null".equals(mSear.shengao)) {
                        mine_tv_shengao.setText("身高:" + mSear.shengao);
                    }
                    if (!TextUtils.isEmpty(mSear.tizhong) && !"null".equals(mSear.tizhong)) {
                        mine_tv_tizhong.setText("体重:" + mSear.tizhong);
                    }
                    if (!TextUtils.isEmpty(mSear.hunyin) && !"null".equals(mSear.hunyin)) {
                        mine_tv_xueli.setText("婚姻:" + mSear.hunyin);
                    }
                    if (!TextUtils.isEmpty(mSear.avatar_big)) {
                        // A "$" in avatar_big decides whether it is split on "$"; the entries are
                        // appended after the "up" placeholder that initView puts first, so the
                        // first big avatar is at index 1.
                        if (mSear.avatar_big.contains("$")) {
                            // "$" is a regex anchor, so it is escaped for split. For example,
                            // "a$b" turns imageLists into ["up","a","b"] and shows "a".
                            String[] split = mSear.avatar_big.split("\\$");
                            for (int i = 0; i < split.length; i++) {
                                imageLists.add(split[i]);
                            }
                            member_space_user_image.setImageURI(Uri.parse(imageLists.get(1)));
                        } else {
                            // Without "$", the whole value becomes the single entry at index 1.
                            imageLists.add(mSear.avatar_big);
                            member_space_user_image.setImageURI(Uri.parse(imageLists.get(1)));
                        }
                    }

                }
            }

            @Override
            protected void onError(VolleyError error) {

            }
        });

    }

    /**
     * Every menu row and the avatar share this fragment's onClick, which dispatches on view id.
     * All of these fields must already be bound, because a null one throws NullPointerException
     * here.
     */
    private void setOnClickListener() {
        user_write_letters_layout.setOnClickListener(this);
        user_vip_layout.setOnClickListener(this);
        user_level_layout.setOnClickListener(this);
        ll_lingquhuafei.setOnClickListener(this);
        ll_wodetequan.setOnClickListener(this);
        ll_wodexiangce.setOnClickListener(this);
        ll_zhaohushezhi.setOnClickListener(this);
        ll_zhengyoutiaojian.setOnClickListener(this);
        ll_liwucanghu.setOnClickListener(this);
        user_jiben_ziliao.setOnClickListener(this);
        member_space_user_image.setOnClickListener(this);
    }

    /**
     * Runs once the view fields are bound. The steps go in this order: photo picker, province map,
     * image list reset, click wiring, then the two server requests.
     */
    public void initView() {
        mPhotoPicker = new PhotoPicker(this);
        // provinceCodeToName must be filled before setInitData, whose callback reads it to turn the profile
        // location into a province name.
        provinceCodeToName = new HashMap<>();
        provinceCodeToName.put("AH", "安徽");
        provinceCodeToName.put("BJ", "北京");
        provinceCodeToName.put("FJ", "福建");
        provinceCodeToName.put("GS", "甘肃");
        provinceCodeToName.put("GD", "广东");
        provinceCodeToName.put("GX", "广西");
        provinceCodeToName.put("GZ", "贵州");
        provinceCodeToName.put("HI", "海南");
        provinceCodeToName.put("HE", "河北");
        provinceCodeToName.put("HA", "河南");
        provinceCodeToName.put("HL", "黑龙江");
        provinceCodeToName.put("HN", "湖南");
        provinceCodeToName.put("HB", "湖北");
        provinceCodeToName.put("JL", "吉林");
        provinceCodeToName.put("JS", "江苏");
        provinceCodeToName.put("JX", "江西");
        provinceCodeToName.put("LN", "辽宁");
        provinceCodeToName.put("NM", "内蒙古");
        provinceCodeToName.put("NX", "宁夏");
        provinceCodeToName.put("QH", "青海");
        provinceCodeToName.put("SD", "山东");
        provinceCodeToName.put("SX", "山西");
        provinceCodeToName.put("SN", "陕西");
        provinceCodeToName.put("SH", "上海");
        provinceCodeToName.put("SC", "四川");
        provinceCodeToName.put("TJ", "天津");
        provinceCodeToName.put("XJ", "新疆");
        provinceCodeToName.put("YN", "云南");
        provinceCodeToName.put("ZJ", "浙江");
        provinceCodeToName.put("CQ", "重庆");
        // Clearing before adding "up" keeps the placeholder at index 0 each time initView runs,
        // which the avatar_big handling in setInitData relies on.
        imageLists.clear();
        imageLists.add("up");
        setOnClickListener();
        setInitData();
        // The space response is only logged; nothing on screen depends on it.
        ServerApi.getMySpace(new ApiCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject t) {
                Log.d("进入我的空间", t.toString());
            }

            @Override
            protected void onError(VolleyError error) {

            }
        });
    }

    /**
     * mPhotoPicker turns the activity result into a file path. An empty or null path starts no
     * upload. Otherwise the path stays in picPath, which mHandler reads on success, and UploadTask
     * reports back through mHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picPath = mPhotoPicker.getImagePath(requestCode, resultCode, data, getActivity());
        if (!TextUtils.isEmpty(picPath)) {
            UploadTask uploadTask = new UploadTask(mHandler, picPath);
            TaskScheduler.getInstance().addTask(uploadTask);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves the menu rows, the avatar and the buttons of both dialogs, so every id
     * case must stay unique across the layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_space_user_image:
                showDialog();
                break;
            case R.id.take_photo_btn:
                mPhotoPicker.takePhoto();
                closeDialog();
                break;
            case R.id.from_gallery_btn:
                mPhotoPicker.pickImage();
                closeDialog();
                break;
            case R.id.user_write_letters_layout:
                Intent intent1 = new Intent(getActivity(), letterMonthActivity.class);
                intent1.putExtra("type", "1");
                getActivity().startActivity(intent1);
                break;
            case R.id.user_vip_layout://    VIP升级
                Intent intent2 = new Intent(getActivity(), VIPActivity.class);
                intent2.putExtra("type", "2");
                getActivity().startActivity(intent2);
                break;
            case R.id.user_level_layout://升级Lv
                // Posts the value 3 under this tag on the default EventBus; whatever subscribes to
                // that tag decides what happens.
                EventBus.getDefault().post(3, "mine.tag.clear.change.fragment");
                break;
            case R.id.wodetequan://我的特权
                Intent intent7 = new Intent(getActivity(), MyPrivilegeActivity.class);
                getActivity().startActivity(intent7);
                break;
            case R.id.ll_wodexiangce://我的相册
                Intent intent4 = new Intent(getActivity(), MyPhotoAlbumActivity.class);
                getActivity().startActivity(intent4);
                break;
            case R.id.ll_zhaohushezhi://招呼语设置
                Intent intent5 = new Intent(getActivity(), YuYinRecordingActivity_.class);
                getActivity().startActivity(intent5);
                break;
            case R.id.ll_lingquhuafei:
                // The call-charge prompt is built on every click, even when the user goes straight
                // to TelephoneChargesActivity.
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_progs_bottom, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView content = (TextView) view.findViewById(R.id.content);
                TextView content_top = (TextView) view.findViewById(R.id.down_content);
                Button btn1 = (Button) view.findViewById(R.id.tv_cancel);
                Button btn2 = (Button) view.findViewById(R.id.tv_sure);
                title.setText("温馨提示");
                content.setText("您尚未参与领取话费活动！");
                content_top.setText("");
                btn1.setText("暂无参与");
                btn2.setText("立即参加");
                // Both buttons come back here as tv_cancel and tv_sure, which act on this dialog
                // through mDialog.
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
                mDialog = new Dialog(mContext, R.style.dialog_bottom_full);
                mDialog.setContentView(view);
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // mSear is set only by setInitData's callback. While it is still null (no answer yet,
                // or a failed one) or its vip_level is below 1, the prompt shows; otherwise the user
                // goes straight to TelephoneChargesActivity.
                if (mSear == null || mSear.vip_level < 1) {
                    mDialog.show();
                } else {
                    mDialog.dismiss();
                    Intent intent = new Intent(getActivity(), TelephoneChargesActivity.class);
                    getActivity().startActivity(intent);
                }
                break;

            case R.id.ll_zhengyoutiaojian:
                Intent intent8 = new Intent(getActivity(), PersonalsActivity.class);
                getActivity().startActivity(intent8);
                break;
            case R.id.ll_liwucanghu:
                Intent intent6 = new Intent(getActivity(), GiftActivity.class);
                getActivity().startActivity(intent6);
                break;
            case R.id.user_jiben_ziliao:
                Intent intent3 = new Intent(getActivity(), EditFragment.class);
                startActivity(intent3);
                break;
            // Assumes mDialog is the call-charge prompt built in the ll_lingquhuafei case.
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
            case R.id.tv_sure:
                // Unlike the user_write_letters_layout case, this opens letterMonthActivity
                // without a "type" extra.
                Intent intent = new Intent(getActivity(), letterMonthActivity.class);
                getActivity().startActivity(intent);
                mDialog.dismiss();
                break;

        }
    }

    /**
     * Unregisters this fragment from the default EventBus after the base class tears down the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
