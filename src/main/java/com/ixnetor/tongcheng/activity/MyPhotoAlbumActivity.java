/*
 * Lets the user view and add album photos. onCreate loads the profile and fills mPhotos, which
 * ImageAdapter reads directly: approved photos first, then pending ones prefixed "up", then a lone
 * "up" that draws the add cell. A gallery or camera pick returns through onActivityResult, which
 * queues an UploadTask. The task reports back through mHandler, and onUploadSuccess inserts the
 * new path before the add cell and sends it with ServerApi.uploadPic. If the loaded profile has no
 * avatar, that path also goes to setAvatar.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Manager.TaskScheduler;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.image.PhotoPicker;
import com.ixnetor.tongcheng.doMain.OtherInformation;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.task.UploadTask;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.util.ArrayList;

public class MyPhotoAlbumActivity extends Activity implements View.OnClickListener {

    private Button btn_up_photo;
    private ImageView iv_titlebar_iv_left;
    private TextView titlebar_tv;
    private RecyclerView mRecyclerView;
    /**
     * Shared with ImageAdapter, which binds each entry and hands the whole list to the viewer.
     * onUploadSuccess removes and re-adds the "up" marker so the add cell stays last.
     */
    ArrayList<String> mPhotos = new ArrayList<>();
    /**
     * Stays null until getData's callback sees result "200". onUploadSuccess checks it before
     * reading avatar.
     */
    UserInfo myInfo;

    /**
     * Stays true until setAvatar reports success, so only uploads before that point are also sent
     * as the avatar.
     */
    Boolean istoux = true;

    private StringBuffer sb;
    private PhotoPicker mPhotoPicker;

    private Dialog mDialog;

    private ArrayList<String> mPhotoDatas = new ArrayList<String>();
    /**
     * Holds the new path only for the join in onUploadSuccess. It is emptied at the end of every
     * call.
     */
    private ArrayList<String> mImages = new ArrayList<String>();
    ImageAdapter mImageAdapter;
    /**
     * Created on the thread that builds the activity, so the upload task's messages are handled on
     * that thread's looper, the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the uploaded path in obj and what 2 signals a failure. Other values
            // are ignored.
            switch (msg.what) {
                case 1:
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

    private void getData() {
        // On error nothing is added, so the list stays empty and no add cell appears. getData runs
        // once from onCreate, so appending does not duplicate entries.
        ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject jsonObject) {
                OtherInformation info = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                if ("200".equals(info.result)) {
                    myInfo = info.users;
                    if(!TextUtils.isEmpty(myInfo.pic_list)){
                        // split takes a regex, so "$" is escaped; "a.jpg$b.jpg" yields two
                        // entries. Trailing empty pieces are dropped, but an inner "$$" yields an
                        // empty entry, which the adapter leaves blank.
                        if(myInfo.pic_list.contains("$")){

                            String [] str = myInfo.pic_list.split("\\$");

                            for(int i=0;i<str.length;i++){
                                mPhotos.add(str[i]);
                            }
                        }
                        else{
                            mPhotos.add(myInfo.pic_list);
                        }

                    }
                    if(!TextUtils.isEmpty(myInfo.to_auth_pic)){
                        if(myInfo.to_auth_pic.contains("$")){

                            String [] str = myInfo.to_auth_pic.split("\\$");

                            for(int i=0;i<str.length;i++){
                                // Pending photos get the "up" prefix, which the adapter strips and
                                // uses to show the review badge.
                                mPhotos.add("up"+str[i]);
                            }
                        }
                        else{
                            mPhotos.add("up"+myInfo.to_auth_pic);
                        }

                    }
                    mPhotos.add("up");//这里增加一个上传加号显示

                    // mImageAdapter is assigned in initRecycleView, which onCreate calls right
                    // after getData.
                    mImageAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onError(VolleyError error) {

            }
        });

    }

    private void initRecycleView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the photos scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mImageAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mImageAdapter);
    }


    private void initView() {
        btn_up_photo = (Button) findViewById(R.id.btn_up_photo);
        btn_up_photo.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.fh_36x45);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("上传照片");
        iv_titlebar_iv_left.setOnClickListener(this);
    }


    final void onUploadFaild(Object obje) {
        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * 图片上传成功
     */
    final void onUploadSuccess(Object obje) {
        // A message without a path ends the call without touching the list.
        if (obje == null) {
            return;
        }

        if (mImages.size() > 9) {
            return;
        }
        mImages.add(obje.toString());
        // remove(Object) deletes the first entry equal to "up", which is the add marker; prefixed
        // entries such as "upx.jpg" are not equal to it. For example, ["a","upb","up"] with path
        // "c" becomes ["a","upb","upc","up"].
        mPhotos.remove("up");
        mPhotos.add("up" + obje.toString());
        mPhotos.add("up");
        sb = new StringBuffer();
        // mImages is cleared after each call, so it holds only this path and sb equals it. The
        // join uses the same "$" separator that getData splits on.
        for (int i = 0;i<mImages.size();i++){
            if(i==mImages.size()-1){
                sb.append(mImages.get(i));
            }else{
                sb.append(mImages.get(i)+"$");
            }
        }
        mImages.clear();
        // With no avatar yet and istoux still true, the same string goes as both uploadPic
        // arguments and to setAvatar. Otherwise, or while my profile has not loaded (myInfo null),
        // uploadPic gets null as the first argument.
        if (myInfo != null && TextUtils.isEmpty(myInfo.avatar) && istoux) {
            // The list changes above appear on screen only once uploadPic returns result 200 and
            // the adapter is notified.
            ServerApi.uploadPic(sb.toString(), sb.toString(), "", new ApiCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject object) {
                    int result = object.get("result").getAsInt();
                    if (200 == result) {
                        Toast.makeText(MyPhotoAlbumActivity.this, "照片上传成功", Toast.LENGTH_SHORT).show();
                        mImageAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                protected void onError(VolleyError error) {

                }
            });
            //还没有头像时把上传的照片设置为头像
            ServerApi.setAvatar(sb.toString(), "", "", new ApiCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject object) {
                    Log.d("头像上传成功","成功");

                    istoux = false;
                }

                @Override
                protected void onError(VolleyError error) {

                }
            });

        } else {
            ServerApi.uploadPic(null, sb.toString(), "", new ApiCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject object) {
                    int result = object.get("result").getAsInt();
                    if (200 == result) {
                        Toast.makeText(MyPhotoAlbumActivity.this, "照片上传成功", Toast.LENGTH_SHORT).show();
                        mImageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onError(VolleyError error) {

                }
            });
        }
    }



    final void showDialog() {

        // The gallery and camera items route to this activity's onClick, which starts the picker
        // and closes the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);

        // Each call makes a new Dialog and keeps only the latest in mDialog, which is the one
        // closeDialog dismisses.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // PhotoPicker turns the result into a file path. An empty or null path queues no upload.
        String path = mPhotoPicker.getImagePath(requestCode, resultCode, data, this);
        LogUtils.log("图片选择",path);
        if (!TextUtils.isEmpty(path)){
            // The upload runs through TaskScheduler and reports back via mHandler to
            // onUploadSuccess or onUploadFaild.
            TaskScheduler.getInstance().addTask(new UploadTask(mHandler,path));
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gallery:
                mPhotoPicker.pickImage();
                closeDialog();
                break;
            case R.id.tv_camera:
                mPhotoPicker.takePhoto();
                closeDialog();
                break;
            // Opens the same dialog the add cell opens through ImageAdapter.
            case R.id.btn_up_photo:
                showDialog();
                break;
            case R.id.iv_titlebar_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphotoalbum);
        // The picker must exist before any click or result reaches onClick or onActivityResult.
        mPhotoPicker = new PhotoPicker(this);
        // initView assigns mRecyclerView, which initRecycleView then configures.
        initView();
        getData();
        initRecycleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the data the adapter reads.
        mPhotos.clear();
        mImages.clear();
    }
}
