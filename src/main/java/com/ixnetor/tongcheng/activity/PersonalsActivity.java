/*
 * Lets the user view and edit their partner criteria (region, age range, height range, education,
 * income) and save them to the server. On start it fetches the profile, copies each criterion into
 * the Ta* string fields and shows it in a row. Tapping a row opens a dialog of PickerViews; the
 * picker listeners write into the same fields, the dialog's button copies them to the row, and
 * cancelling restores what they held before opening. The save button sends the fields through
 * httpPost and closes the screen when the server answers 200.
 */
package com.ixnetor.tongcheng.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.Request;
import com.ixnetor.tongcheng.doMain.Users;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.view.OnSelectListener;
import com.ixnetor.tongcheng.view.PickerView;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalsActivity extends Activity implements OnClickListener {
	TextView ta_location,ta_xueli,ta_salary,ta_age,ta_height;
	private TextView titlebar_tv;
	/**
	 * Current picks for region, education and income; filled by getDatas, overwritten by the
	 * dialog presets and picker listeners, restored on cancel, and read by httpPost.
	 */
	String TaLocation,TaXueli,TaSalary;
	private ImageView iv_titlebar_iv_left;
	/**
	 * Only one picker dialog exists at a time: each row tap replaces it, and the confirm buttons
	 * and keepPicksOnCancel act on whichever one is current.
	 */
	private Dialog mDialog;
	/**
	 * Content view of the current dialog; the initTa*View methods look up their pickers and button
	 * inside it, so it must be inflated before they run.
	 */
	private View mView;
	/** 地区 */
	private PickerView ta_location_picker;
	/** 学历 */
	private PickerView ta_xueli_picker;
	/** 收入 */
	private PickerView ta_salary_picker;
	private Button btn_ta_age, btn_ta_height,btn_ta_location,btn_ta_salary, btn_ta_xueli;
	Users myInfo;
	/**
	 * 数据map
	 */
	private HashMap<String, String> mStringMap;
	private Button bt_save;
	
	
	/**
	 * Maps the response's "users" object to Users with Gson and copies its criteria into the Ta*
	 * fields, so saving without changes resends the stored values.
	 */
	private void getDatas() {
		ServerApi.getMyInformation("", new ApiCallback<JsonObject>() {

			@Override
			protected void onSuccess(JsonObject result) {
				JsonObject u = result.getAsJsonObject("users");
				Gson gson = new Gson();
				myInfo = gson.fromJson(u.toString(), Users.class);
				TaLocation = myInfo.ydiqu;
				TaXueli = myInfo.yxueli;
				TaSalary = myInfo.yshouru;
				if(myInfo.ynianling!=null){
					// Ranges are stored as "low-high": "20-30" splits into two parts, giving TaAge
					// "20" and TaAgeOne "30". A value without a dash leaves both bounds unset.
					if(myInfo.ynianling.split("-").length<=1){
						ta_age.setText("请选择");
					}else if(myInfo.ynianling.split("-").length==2){
						TaAgeOne= myInfo.ynianling.split("-")[1];
						TaAge= myInfo.ynianling.split("-")[0];
					}
				}
				if (myInfo.yshengao!=null) {
					if(myInfo.yshengao.split("-").length<=1){
						ta_height.setText("请选择");
					}else if(myInfo.yshengao.split("-").length==2){
						// Same split for height, with the lower bound first.
						TaHeight= myInfo.yshengao.split("-")[0];
						TaHeightOne= myInfo.yshengao.split("-")[1];
					}
				}
				setTextValue(ta_location, myInfo.ydiqu);
				setTextValue(ta_age, myInfo.ynianling);
				setTextValue(ta_height, myInfo.yshengao);
				setTextValue(ta_xueli, myInfo.yxueli);
				setTextValue(ta_salary, myInfo.yshouru);

			}
			@Override
			protected void onError(VolleyError error) {

			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personal_data);
		// Views must be looked up before getDatas, because its callback writes into them.
		initView();
		getDatas();
		setOnClickListener();

	}
	private void initView() {
		bt_save=(Button) findViewById(R.id.bt_save);
		ta_location = (TextView) findViewById(R.id.ta_location);
		ta_age = (TextView) findViewById(R.id.ta_age);
		ta_height=(TextView) findViewById(R.id.ta_height);
		ta_xueli = (TextView) findViewById(R.id.ta_xueli);
		ta_salary = (TextView) findViewById(R.id.ta_salary);
		iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
		titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
		iv_titlebar_iv_left.setBackgroundResource(R.drawable.back_image);
		iv_titlebar_iv_left.setVisibility(View.VISIBLE);
		titlebar_tv.setText("征友条件");
	}

	private void setOnClickListener() {
		iv_titlebar_iv_left.setOnClickListener(this);
		ta_location.setOnClickListener(this);
		ta_age.setOnClickListener(this);
		ta_height.setOnClickListener(this);
		ta_xueli.setOnClickListener(this);
		ta_salary.setOnClickListener(this);
		bt_save.setOnClickListener(this);

	}
	/**
	 * Shows "请选择" for null and for the exact strings "null", "null-null" and "null-null-null",
	 * which is what joined null parts turn into. Any other string, including an empty one, is
	 * shown as it is.
	 */
	final void setTextValue(TextView view ,String str){
		if(str==null || str.equals("北京-null-null")){
			view.setText("请选择");
		}
		if (str != null
				&& !str.equals("null-null") && !str.equals("null-null-null") && !str.equals("null")) {
			Log.d("Value", str);
			view.setText(str);
		} else {
			view.setText("请选择");
		}
	}
	/**
	 * 设置参数
	 * 
	 * @param key
	 * @param value
	 */
	private void setMap(String key, String value) {
		// Created on first use and kept across saves, so a key put by an earlier save keeps its
		// old value when the new value is null or empty.
		if (mStringMap == null) {
			mStringMap = new HashMap<String, String>();
		}
		// Null or empty values are left out of the request.
		if (value != null && !value.equals("")) {
			mStringMap.put(key, value);
		}
	}

	/**
	 * Builds the request map from the current picks and posts it with ServerApi.setDetails. The
	 * screen closes only on a success code.
	 */
	public void httpPost(String token) {
		setMap("ydiqu", TaLocation);
		// Bounds are joined as "low-high" to match the split in getDatas. With both bounds unset
		// the string is "null-null", which is not empty, so it is still sent.
		setMap("ynianling", TaAge+ "-" +TaAgeOne);
		setMap("yshengao", TaHeight+ "-" + TaHeightOne);
		setMap("yshouru", TaSalary);
		setMap("yxueli", TaXueli);
		ServerApi.setDetails(mStringMap, "", new ApiCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError error) {

			}

			@Override
			protected void onSuccess(JsonObject result) {
				Gson gson = new Gson();
				Request response = gson.fromJson(result, Request.class);
				// Only 200 counts as saved. Any other code leaves the screen open with no message.
				if(response.getResult() == 200){
						Toast.makeText(PersonalsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						finish();
				}

			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			httpPost("");
			
			break;
		case R.id.iv_titlebar_iv_left:
			finish();
			break;
		case R.id.ta_location:
			// keepPicksOnCancel runs before the preset below, so its snapshot holds the values
			// from before this dialog opened.
			mDialog = new Dialog(PersonalsActivity.this, R.style.SelectDialog);
			keepPicksOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Android requires a dialog's window features to be requested before setContentView.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getLayoutInflater().inflate(R.layout.location_select, null);
			mDialog.setContentView(mView);
			initTaLocationView();
			ArrayList<String> data = new ArrayList<String>();
			// Picker rows are the city names from the session's city list, in list order.
			int j=AppSession.getInstance().getCitys().citys.size();
			for (int i = 0; i < j; i++) {
				data.add(AppSession.getInstance().getCitys().citys.get(i).name);
			}
			ta_location_picker.setData(data);
			// Presets the middle city. For 10 cities that is index 5, so confirming without
			// scrolling saves that city.
			TaLocation=data.get(data.size() / 2);
			ta_location_picker.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(String text) {
					TaLocation = text;
					
				}
			});

			mDialog.show();

			break;
		case R.id.ta_age:
			mDialog = new Dialog(PersonalsActivity.this, R.style.SelectDialog);
			keepPicksOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getLayoutInflater().inflate(R.layout.ta_age_select, null);
			mDialog.setContentView(mView);
			initTaAgeView();
			final ArrayList<String> data_age = new ArrayList<String>();
			for (int i = 18; i <= 60; i++) {
				data_age.add(i + "");
			}
			ta_age_picker.setData(data_age);
			// Both pickers get the same list, so an index found in one list names the same age in
			// the other.
			final ArrayList<String> data_age_one = new ArrayList<String>();
			for (int i = 18; i <= 60; i++) {
				data_age_one.add(i + "");
			}
			ta_age_picker_one.setData(data_age_one);
			// 43 ages (18–60); index 21 presets "39" for both bounds, the items the pickers show.
			TaAge=data_age.get(data_age.size() / 2);
			TaAgeOne=data_age_one.get(data_age_one.size() / 2);
			ta_age_picker.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(String text) {
					// Moves the upper bound to the chosen lower age. Picking "25" finds index 7,
					// so the upper picker and TaAgeOne also become "25". If no entry matches,
					// index 0 ("18") is used.
					int select=0;
					TaAge = text;
					for (int i = 0; i < data_age_one.size(); i++) {
						if(data_age_one.get(i).equals(text)){
							select=i;
						}
					}
					ta_age_picker_one.setSelected(select);
					TaAgeOne= data_age_one.get(select);
				}
			});
			ta_age_picker_one.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					TaAgeOne = text;
				}
			});
			mDialog.show();

			break;
	case R.id.ta_height:
		mDialog = new Dialog(PersonalsActivity.this, R.style.SelectDialog);
		keepPicksOnCancel();
		mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = getLayoutInflater().inflate(R.layout.ta_height_select, null);
		mDialog.setContentView(mView);
		initTaHeightView();
		// Both height pickers list 150 to 199 cm, so indexes line up the same way as for age.
		final ArrayList<String> data_height = new ArrayList<String>();
		for (int i = 150; i <= 199; i++) {
			data_height.add(i + "");
		}
		ta_height_picker.setData(data_height);
		final ArrayList<String> date_height_one= new ArrayList<String>();
		for (int i = 150; i <= 199; i++) {
			date_height_one.add(i + "");
		}
		ta_height_picker_one.setData(date_height_one);
		// 50 heights (150–199); index 25 presets "175" for both bounds.
		TaHeight=data_height.get(data_height.size() / 2);
		TaHeightOne=date_height_one.get(date_height_one.size() / 2);
		ta_height_picker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(String text) {
				// Same coupling as age: picking "160" finds index 10 and moves the upper bound to
				// "160".
				int select=0;
				TaHeight= text;
				for (int i = 0; i <date_height_one.size(); i++) {
					if(date_height_one.get(i).equals(text)){
						select=i;
					}
				}
				ta_height_picker_one.setSelected(select);
				TaHeightOne=date_height_one.get(select);
			}
		});
		ta_height_picker_one.setOnSelectListener(new OnSelectListener() {
			@Override
			public void onSelect(String text) {
				TaHeightOne= text;
			}
		});
		mDialog.show();
		
		break;
		case R.id.ta_xueli:
			mDialog = new Dialog(PersonalsActivity.this, R.style.SelectDialog);
			keepPicksOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getLayoutInflater().inflate(R.layout.ta_xueli_select, null);
			mDialog.setContentView(mView);
			initTaXueliView();
			final ArrayList<String> data_xueli = new ArrayList<String>();
			data_xueli.add("高中及中专");
			data_xueli.add("大专");
			data_xueli.add("本科");
			data_xueli.add("硕士及以上");
			data_xueli.add("初中及以下");
			ta_xueli_picker.setData(data_xueli);
			// The middle of five entries is index 2, "本科".
			TaXueli=data_xueli.get(data_xueli.size() / 2);
			ta_xueli_picker.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(String text) {
					TaXueli = text;
				}
			});
			mDialog.show();
			break;

		case R.id.ta_salary:
			mDialog = new Dialog(PersonalsActivity.this, R.style.SelectDialog);
			keepPicksOnCancel();
			mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mView = getLayoutInflater().inflate(R.layout.ta_salary_select, null);
			mDialog.setContentView(mView);
			initTaSalaryView();
			final ArrayList<String> data_salary = new ArrayList<String>();
			data_salary.add("小于2000");
			data_salary.add("2000-5000");
			data_salary.add("5000-10000");
			data_salary.add("10000-15000");
			data_salary.add("10000-20000");
			data_salary.add("20000以上");
			ta_salary_picker.setData(data_salary);
			// Six entries, so the preset is index 3, "10000-15000".
			TaSalary=data_salary.get(data_salary.size() / 2);
			ta_salary_picker.setOnSelectListener(new OnSelectListener() {

				@Override
				public void onSelect(String text) {
					TaSalary = text;
				}
			});
			mDialog.show();
			break;
			
		// The confirm buttons call dismiss, which does not fire the cancel listener, so the picks
		// are kept and shown. Age and height get "岁" and "cm" suffixes.
		case R.id.btn_ta_age:
			ta_age.setText(TaAge + "-" + TaAgeOne+"岁");
			mDialog.dismiss();
			break;
		case R.id.btn_ta_height:
			ta_height.setText(TaHeight+ "-" + TaHeightOne +"cm");
			mDialog.dismiss();
			break;
		case R.id.btn_ta_location:
			ta_location.setText(TaLocation);
			mDialog.dismiss();
			break;
		case R.id.btn_ta_salary:
			ta_salary.setText(TaSalary);
			mDialog.dismiss();
			break;
		case R.id.btn_ta_xueli:
			ta_xueli.setText(TaXueli);
			mDialog.dismiss();
			break;
		}
	}
	/**
	 * A picker dialog closed without its button (back, or a tap outside) puts back the picks it
	 * found on opening, so its preset and any scrolling are not saved.
	 */
	private void keepPicksOnCancel() {
		// Snapshots all seven picks, not only the ones this dialog edits, and restores every one
		// of them on cancel.
		final String[] before = {TaLocation, TaXueli, TaSalary, TaAge, TaAgeOne, TaHeight, TaHeightOne};
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TaLocation = before[0];
				TaXueli = before[1];
				TaSalary = before[2];
				TaAge = before[3];
				TaAgeOne = before[4];
				TaHeight = before[5];
				TaHeightOne = before[6];
			}
		});
	}
	/**
	 * 初始化年龄 View
	 */
	String TaAgeOne,TaAge;
	PickerView ta_age_picker_one;
	private PickerView ta_age_picker;
	/**
	 * Must run after mView is inflated from the age layout. The second picker holds the upper
	 * bound, and its button routes back into onClick.
	 */
	private void initTaAgeView(){
		ta_age_picker = (PickerView) mView.findViewById(R.id.ta_age_picker);
		ta_age_picker_one = (PickerView) mView.findViewById(R.id.ta_age_picker_one);
		btn_ta_age = (Button) mView.findViewById(R.id.btn_ta_age);
		btn_ta_age.setOnClickListener(this);
	}
/**
 * 身高
 */
	String TaHeightOne,TaHeight;
	PickerView ta_height_picker_one;
	private PickerView ta_height_picker;
	/**
	 * Must run after mView is inflated from the height layout. The second picker holds the upper
	 * bound.
	 */
	private void initTaHeightView(){
		ta_height_picker = (PickerView) mView.findViewById(R.id.ta_height_picker);
		ta_height_picker_one = (PickerView) mView.findViewById(R.id.ta_height_picker_one);
		btn_ta_height = (Button) mView.findViewById(R.id.btn_ta_height);
		btn_ta_height.setOnClickListener(this);
	}
	/**
	 * 地区
	 */
	private void initTaLocationView() {
		ta_location_picker = (PickerView) mView.findViewById(R.id.ta_location_picker);
		btn_ta_location = (Button) mView.findViewById(R.id.btn_ta_location);
		btn_ta_location.setOnClickListener(this);
	}

	/**
	 * 工资
	 */
	private void initTaSalaryView() {
		// Needs mView inflated from the salary layout first.
		ta_salary_picker = (PickerView) mView.findViewById(R.id.ta_salary_picker);
		btn_ta_salary = (Button) mView.findViewById(R.id.btn_ta_salary);
		btn_ta_salary.setOnClickListener(this);
	}

	/**
	 * 学历
	 */
	private void initTaXueliView() {
		// Needs mView inflated from the education layout first.
		ta_xueli_picker = (PickerView) mView.findViewById(R.id.ta_xueli_picker);
		btn_ta_xueli = (Button) mView.findViewById(R.id.btn_ta_xueli);
		btn_ta_xueli.setOnClickListener(this);
	}
}
