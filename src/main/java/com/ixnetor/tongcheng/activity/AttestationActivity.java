/*
 * Shows verification ratings taken from intent extras. The count of '&'-separated entries in
 * "photo" sets the photo rating, the number in "complete" sets the data rating, and the overall
 * bar shows their sum. The data button closes the screen and posts 2 under
 * "mine.tag.clear.change.fragment", and the photo button opens HeadPortraitActivity.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.ixnetor.tongcheng.R;

import org.simple.eventbus.EventBus;

public class AttestationActivity extends Activity implements View.OnClickListener {

	private Button btn_photo, btn_data;
	private RatingBar rb_all, rb_photo, rb_data;
	private String complete;

	private void initData() {
		Intent intent = getIntent();
		int size = 0;
		complete = intent.getStringExtra("complete");
		if (intent.getStringExtra("photo") != null) {
			size = intent.getStringExtra("photo").split("&").length;
		}
		Log.d("completephoto", complete + "-----" + intent.getStringExtra("photo"));
		// Example: "a&b&c&d" splits into 4 parts and gives a photo rating of 3. With no "photo"
		// extra, size stays 0 and the photo rating is not set here.
		if (size >= 3) {
			rb_photo.setRating(3);
		}
		if (size == 2) {
			rb_photo.setRating(2);
		}
		if (size == 1) {
			rb_photo.setRating(2);
		}

		if (complete != null) {
			// complete must be a decimal integer string, or parseInt throws. A value of 75 gives a
			// data rating of 1, 95 gives 2, and 60 or less leaves the data rating unset.
			int temp = Integer.parseInt(complete);
			if (temp > 60 && temp < 90) {
				rb_data.setRating(1);
			}
			if (temp >= 90) {
				rb_data.setRating(2);
			}
		}
		rb_all.setRating(rb_data.getRating() + rb_photo.getRating());
	}

	private void initView() {
		btn_data = (Button) findViewById(R.id.btn_data);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		rb_all = (RatingBar) findViewById(R.id.rb_all);
		rb_data = (RatingBar) findViewById(R.id.rb_data);
		rb_photo = (RatingBar) findViewById(R.id.rb_photo);
	}

	private void setOnClickListener() {
		btn_photo.setOnClickListener(this);
		btn_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_data:
			finish();
			EventBus.getDefault().post(2, "mine.tag.clear.change.fragment");

			break;
		case R.id.btn_photo:
			startActivity(new Intent(this, HeadPortraitActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attestation);
		// initView must run before initData and setOnClickListener, because both use the views it
		// looks up.
		initView();
		initData();
		setOnClickListener();

	}

}
