/*
 * Lets the user pick an avatar from the gallery or the camera, uploads it and registers it with
 * the server. A tap on the picture or on the upload button opens a dialog whose choice goes to
 * PhotoPicker. The picked path arrives in onActivityResult, which queues an UploadTask holding
 * msgHandler and previews the file. msgHandler treats what 1 as success carrying the uploaded URL
 * and what 2 as failure. On success the URLs go to ServerApi.setAvatar, and a result of 200 closes
 * the screen.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.TaskScheduler;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.image.PhotoPicker;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.task.UploadTask;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeadPortraitActivity extends Activity implements View.OnClickListener {
	private ImageView iv_titlebar_iv_left;
	private TextView titlebar_tv;
	private Button btn_upload_head;
	private PhotoPicker mPhotoPicker;
	private SimpleDraweeView member_space_user_image;
	/**
	 * Holds the local paths picked on this screen, in order. The preview shows only the first, so
	 * later picks are uploaded but leave the preview unchanged.
	 */
	private List<String> imageLists = new ArrayList<String>();
	/**
	 * Holds uploaded URLs in the order their success messages arrive. The first is sent as the
	 * avatar, and all of them are sent joined by "$".
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private Dialog mDialog;

	private void initView() {
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back_selector);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("头像上传");
		btn_upload_head = (Button) findViewById(R.id.btn_upload_head);
		member_space_user_image = (SimpleDraweeView) findViewById(R.id.member_space_user_image);
	}

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that creates the
	 * activity, and upload results are handled on that thread.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onUploadSuccess(msg.obj);
				break;
			case 2:
				onUploadFaild(msg.obj);
				break;
			}
			super.handleMessage(msg);
		}

	};

	final void onUploadFaild(Object e) {
		Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Example: with "a" and "b" already held, a third upload "c" sends "a" as the avatar and
	 * "a$b$c" as the list. A null obj, or a success that arrives while more than nine URLs are
	 * held, sends no request.
	 */
	final void onUploadSuccess(Object obj) {
		if (obj != null) {
			if (imageUrls.size() > 9) {
				return;
			}
			imageUrls.add(obj.toString());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < imageUrls.size(); i++) {
				if (i == imageUrls.size() - 1) {
					sb.append(imageUrls.get(i));
				} else {
					sb.append(imageUrls.get(i) + "$");
				}

			}
			// Errors from this request are ignored, and a result other than 200 leaves the screen
			// open.
			ServerApi.setAvatar(imageUrls.get(0), sb.toString(), "", new ApiCallback<JsonObject>() {

				@Override
				protected void onError(VolleyError error) {
				}

				@Override
				protected void onSuccess(JsonObject data) {

					if (200 == data.get("result").getAsInt()) {
						Toast.makeText(HeadPortraitActivity.this,
								"上传头像成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
			LogUtils.info("图片上传成功", obj.toString());
		}
	}

	private void setOnClickListener() {
		btn_upload_head.setOnClickListener(this);
		iv_titlebar_iv_left.setOnClickListener(this);
		member_space_user_image.setOnClickListener(this);
	}

	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_picker, null);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);

		// The dialog's two buttons use this activity's onClick, so their ids are handled in the
		// same switch as the screen's own views.
		mDialog = new Dialog(this, R.style.transparent_background);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created or is no longer showing.
	 */
	public void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PhotoPicker turns the request and result codes into a path; only a non-empty path is
		// uploaded and previewed.
		String path = mPhotoPicker.getImagePath(requestCode, resultCode,
				data, this);
		LogUtils.debug("图片选择", path);
		if (!TextUtils.isEmpty(path)) {
			TaskScheduler.getInstance().addTask(new UploadTask(msgHandler, path));
			imageLists.add(path);
			member_space_user_image.setImageURI(Uri.fromFile(new File(imageLists.get(0))));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.member_space_user_image:
			showDialog();
			break;
		case R.id.btn_upload_head:
			showDialog();
			break;
		case R.id.btn_pick_photo:
			mPhotoPicker.pickImage();
			closeDialog();
			break;
		case R.id.btn_take_photo:
			mPhotoPicker.takePhoto();
			closeDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headportrait);
		// Created before any click can reach pickImage, takePhoto or onActivityResult, which all
		// use it.
		mPhotoPicker = new PhotoPicker(this);
		initView();
		setOnClickListener();
	}
}
