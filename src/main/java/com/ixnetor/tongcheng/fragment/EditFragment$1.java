package com.ixnetor.tongcheng.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.doMain.Users;
import com.ixnetor.tongcheng.network.ApiCallback;

/**
 * Fills the edit form from the "users" object in the response and seeds each picker's current
 * value from the same fields.
 */
class EditFragment$1 extends ApiCallback<JsonObject> {
	final EditFragment editFragment;

	EditFragment$1(EditFragment editFragment) {
		this.editFragment = editFragment;
	}

	@Override
	protected void onSuccess(JsonObject data) {

		// The response must hold a "users" object. Every field below reads from the mSear copy
		// made here.
		JsonObject jsonObject = data.getAsJsonObject("users");
		Gson gson3 = new Gson();
		editFragment.mSear = gson3.fromJson(jsonObject.toString(), Users.class);
		editFragment.mIntimacy = editFragment.mSear.hunqianxing;
		editFragment.mTaLocation = editFragment.mSear.ydiqu;
		editFragment.mJiguan = editFragment.mSear.jiguan;

		// Splits the location on "-". For example, "A-B-C" gives province A, city B and district
		// C. Four or more parts set none of them.
		if(editFragment.mSear.userlocal!=null){
			if (editFragment.mSear.userlocal.split("-").length==1){
				editFragment.mProvince = editFragment.mSear.userlocal.split("-")[0];
			}else if (editFragment.mSear.userlocal.split("-").length==2){
				editFragment.mProvince = editFragment.mSear.userlocal.split("-")[0];
				editFragment.mCity = editFragment.mSear.userlocal.split("-")[1];
			}else if (editFragment.mSear.userlocal.split("-").length==3){
				editFragment.mProvince = editFragment.mSear.userlocal.split("-")[0];
				editFragment.mCity = editFragment.mSear.userlocal.split("-")[1];
				editFragment.mDistrict = editFragment.mSear.userlocal.split("-")[2];
			}
		}


		editFragment.progress_title.setText("资料完成度   "+editFragment.mSear.complete+"%");
		editFragment.mTaXueli = editFragment.mSear.yxueli;
		editFragment.mParent = editFragment.mSear.fumutongzhu;
		editFragment.mChild = editFragment.mSear.haizi;
		editFragment.mJob = editFragment.mSear.zhiye;
		editFragment.mSalary = editFragment.mSear.yuexin;
		editFragment.mBody = editFragment.mSear.meilibuwei;
		editFragment.mMarriage = editFragment.mSear.hunyin;
		editFragment.mHousing = editFragment.mSear.zhufang;
		editFragment.mLove = editFragment.mSear.yixingleixing;
		editFragment.mDistance_love = editFragment.mSear.yidilian;
		editFragment.mWeight = editFragment.mSear.tizhong;
		editFragment.mHeight = editFragment.mSear.shengao;
		editFragment.mTaSalary = editFragment.mSear.yshouru;

		// A range "18-25" sets mTaAge to 18 and mTaAgeOne to 25. A value with no "-" shows the
		// placeholder instead.
		if(editFragment.mSear.ynianling!=null){
			if (editFragment.mSear.ynianling.split("-").length<=1){
				editFragment.ta_age.setText("请选择");
			}else if (editFragment.mSear.ynianling.split("-").length==2){
				editFragment.mTaAgeOne = editFragment.mSear.ynianling.split("-")[1];
				editFragment.mTaAge = editFragment.mSear.ynianling.split("-")[0];
			}
		}
		// A range "160-175" sets mTaHeight to 160 and mTaHeightOne to 175. A value with no "-"
		// shows the placeholder.
		if(editFragment.mSear.yshengao!=null){
			if (editFragment.mSear.yshengao.split("-").length<=1){
				editFragment.ta_height.setText("请选择");
			}else if (editFragment.mSear.yshengao.split("-").length==2){
				editFragment.mTaHeight = editFragment.mSear.yshengao.split("-")[0];
				editFragment.mTaHeightOne= editFragment.mSear.yshengao.split("-")[1];
			}
		}

		editFragment.setTextValue(editFragment.nickname,editFragment.mSear.nickname);
		editFragment.setTextValue(editFragment.birthday,editFragment.mSear.birthday);

		if (editFragment.mSear.birthday!=null&&editFragment.mSear.birthday!=""){
			// The first four characters are read as the year, so a shorter birthday throws here.
			// "00-0" or "null" counts as unset.
			if (editFragment.mSear.birthday.substring(0, 4).equals("00-0")||editFragment.mSear.birthday.substring(0,4).equals("null")){
				editFragment.setTextValue(editFragment.age,"未选择");
			}else {
				editFragment.mYear = editFragment.mSear.birthday.substring(0,4);
				// The age text is replaced only when wnianling is not empty.
				if(!TextUtils.isEmpty(editFragment.mSear.wnianling)){
					editFragment.setTextValue(editFragment.age,editFragment.mSear.wnianling);
				}
			}
		}
		// The literal text "null" is treated the same as a missing location.
		if (editFragment.mSear.userlocal != null &&!editFragment.mSear.userlocal.equals("null")){
			editFragment.mProvince = (String) editFragment.mmmmmmp.get(editFragment.mSear.userlocal.toString());
			editFragment.setTextValue(editFragment.location,editFragment.mParent);
		}else{
			editFragment.setTextValue(editFragment.location, "请选择");
		}
		if (editFragment.mSear.jiguan != null && !editFragment.mSear.jiguan.equals("null")){
			editFragment.setTextValue(editFragment.shengshi,editFragment.mSear.jiguan);
		}else{
			editFragment.setTextValue(editFragment.shengshi, "请选择");
		}
		// A null height or weight shows the placeholder. Otherwise the value gets the unit suffix,
		// for example 170 shows as "170cm".
		if(editFragment.mSear.shengao == null){
			editFragment.setTextValue(editFragment.height,"请选择");
		}else {
			editFragment.setTextValue(editFragment.height,editFragment.mSear.shengao+"cm");
		}
		if (editFragment.mSear.tizhong == null){
			editFragment.setTextValue(editFragment.weight,"请选择");
		}else {
			editFragment.setTextValue(editFragment.weight,editFragment.mSear.tizhong+"斤");
		}
		editFragment.member_space_edit.setText(editFragment.mSear.dubai);
		editFragment.setTextValue(editFragment.ta_location,editFragment.mSear.ydiqu);
		editFragment.setTextValue(editFragment.ta_age,editFragment.mSear.ynianling);
		editFragment.setTextValue(editFragment.ta_height,editFragment.mSear.yshengao);
		editFragment.setTextValue(editFragment.ta_xueli,editFragment.mSear.yxueli);
		editFragment.setTextValue(editFragment.ta_salary,editFragment.mSear.yshouru);
		editFragment.setTextValue(editFragment.xueli,editFragment.mSear.xueli);
		editFragment.setTextValue(editFragment.job,editFragment.mSear.zhiye);
		editFragment.setTextValue(editFragment.salary,editFragment.mSear.yuexin);
		editFragment.setTextValue(editFragment.boby,editFragment.mSear.meilibuwei);
		editFragment.setTextValue(editFragment.marriage,editFragment.mSear.hunyin);
		editFragment.setTextValue(editFragment.housing,editFragment.mSear.zhufang);
		editFragment.setTextValue(editFragment.distance_love,editFragment.mSear.yidilian);
		editFragment.setTextValue(editFragment.love,editFragment.mSear.yixingleixing);
		editFragment.setTextValue(editFragment.intimacy,editFragment.mSear.hunqianxing);
		editFragment.setTextValue(editFragment.prarent,editFragment.mSear.fumutongzhu);
		editFragment.setTextValue(editFragment.need_child,editFragment.mSear.haizi);
		// This expects three "-" parts. For example, "1990-05-17" gives year 1990, month 05 and
		// day 17. Fewer parts throw.
		if (editFragment.mSear.birthday != null){
			editFragment.mYear = editFragment.mSear.birthday.split("-")[0];
			editFragment.mMouth = editFragment.mSear.birthday.split("-")[1];
			editFragment.mData = editFragment.mSear.birthday.split("-")[2];
		}

		// Both builders start from the raw server text, so a null field appends the four letters
		// "null".
		editFragment.xingqu = new StringBuilder();
		editFragment.xingqu.append(editFragment.mSear.waihao);
		editFragment.gexing = new StringBuilder();
		editFragment.gexing.append(editFragment.mSear.wxingge);
		if (editFragment.mSear.wxingge!=null && !editFragment.mSear.wxingge.equals("null")){
			// Each comma-separated trait fills the next button, each with its own colour. The
			// fifth item and any after it also make btn_gexing_6 visible, with no text set on it.
			for (int i = 0;i<editFragment.mSear.wxingge.split(",").length;i++){
				switch (i){
					case 0:editFragment.btn_gexing_1.setText(editFragment.mSear.wxingge.split(",")[0]);
						editFragment.btn_gexing_1.setTextColor(Color.BLUE);
						editFragment.btn_gexing_1.setVisibility(View.VISIBLE);
						break;
					case 1: editFragment.btn_gexing_2.setText(editFragment.mSear.wxingge.split(",")[1]);
						editFragment.btn_gexing_2.setTextColor(Color.GRAY);
						editFragment.btn_gexing_2.setVisibility(View.VISIBLE);
						break;
					case 2:editFragment.btn_gexing_3.setText(editFragment.mSear.wxingge.split(",")[2]);
						editFragment.btn_gexing_3.setTextColor(Color.RED);
						editFragment.btn_gexing_3.setVisibility(View.VISIBLE);
						break;
					case 3:editFragment.btn_gexing_4.setText(editFragment.mSear.wxingge.split(",")[3]);
						editFragment.btn_gexing_4.setTextColor(Color.GREEN);
						editFragment.btn_gexing_4.setVisibility(View.VISIBLE);
						break;
					case 4:editFragment.btn_gexing_5.setText(editFragment.mSear.wxingge.split(",")[4]);
						editFragment.btn_gexing_5.setTextColor(Color.GREEN);
						editFragment.btn_gexing_5.setVisibility(View.VISIBLE);
					default:editFragment.btn_gexing_6.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
		if (editFragment.mSear.waihao!=null && !editFragment.mSear.waihao.equals("null")){
			// Interests fill up to three buttons. A fourth or later item only makes btn_xingqu_4
			// visible.
			for (int i = 0;i<editFragment.mSear.waihao.split(",").length;i++){
				switch (i){
					case 0:editFragment.btn_xingqu_1.setText(editFragment.mSear.waihao.split(",")[0]);
						editFragment.btn_xingqu_1.setTextColor(Color.BLUE);
						editFragment.btn_xingqu_1.setVisibility(View.VISIBLE);
						break;
					case 1: editFragment.btn_xingqu_2.setText(editFragment.mSear.waihao.split(",")[1]);
						editFragment.btn_xingqu_2.setTextColor(Color.GRAY);
						editFragment.btn_xingqu_2.setVisibility(View.VISIBLE);
						break;
					case 2:editFragment.btn_xingqu_3.setText(editFragment.mSear.waihao.split(",")[2]);
						editFragment.btn_xingqu_3.setTextColor(Color.RED);
						editFragment.btn_xingqu_3.setVisibility(View.VISIBLE);
						break;
					default:editFragment.btn_xingqu_4.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
		if (editFragment.mMouth!=null && !editFragment.mMouth.equals("null")){
			// zodiac sign from birth month and day
			switch (Integer.parseInt(editFragment.mMouth)){
				// A day past the month's cutoff gives the later sign. For example, month 1, day 22
				// shows 水瓶座, and day 21 shows 魔羯座.
				case 1:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("水瓶座");break;}else{
					editFragment.member_space_user_level.setText("魔羯座");break;}

				case 2:if (Integer.parseInt(editFragment.mData) > 20){editFragment.member_space_user_level.setText("双鱼座");break;}else{
					editFragment.member_space_user_level.setText("水瓶座");break;}

				case 3:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("白羊座");break;}else{
					editFragment.member_space_user_level.setText("双鱼座");break;}

				case 4:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("金牛座");break;}else{
					editFragment.member_space_user_level.setText("白羊座");break;}

				case 5:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("双子座");break;}else{
					editFragment.member_space_user_level.setText("金牛座");break;}

				case 6:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("巨蟹座");break;}else{
					editFragment.member_space_user_level.setText("双子座");break;}

				case 7:if (Integer.parseInt(editFragment.mData) > 23){editFragment.member_space_user_level.setText("狮子座");break;}else{
					editFragment.member_space_user_level.setText("巨蟹座");break;}

				case 8:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("处女座");break;}else{
					editFragment.member_space_user_level.setText("狮子座");break;}

				case 9:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("天平座");break;}else{
					editFragment.member_space_user_level.setText("处女座");break;}

				case 10:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("天蝎座");break;}else{
					editFragment.member_space_user_level.setText("天平座");break;}

				case 11:if (Integer.parseInt(editFragment.mData) > 23){editFragment.member_space_user_level.setText("射手座");break;}else{
					editFragment.member_space_user_level.setText("天蝎座");break;}

				case 12:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("摩羯座");break;}else{
					editFragment.member_space_user_level.setText("射手座");break;}

				// A month outside 1 to 12 leaves the sign text as it was.
				default:break;
			}
		}
	}

	/**
	 * Failures are ignored, so the form keeps whatever it showed before.
	 */
	@Override
	protected void onError(VolleyError volleyError) {

	}
}
