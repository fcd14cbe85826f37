/*
 * Runs a daily pick-one-of-two screen. initView fetches a batch of users from the server, setData
 * shows them two at a time, and click greets the chosen user and moves on to the next pair. The
 * page field counts the rounds shown. count is kept in preferences under "pk_count" and picks
 * which server page to request on each launch. users must be filled by getData before click can
 * index into it, and the rounds stop when the list runs out or after the fifth pair.
 */
package com.ixnetor.tongcheng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.doMain.ChoiceSomeOne;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.utils.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectSomeOneActivity extends BaseActivity {

	/**
	 * Server page to request next; read from preferences in initView and raised after each
	 * non-empty load, so successive launches ask for pages 1, 2, 3 and so on.
	 */
	int count = 1;
	protected TextView pk_title_tv;
	// 每个人的头像+名称+地点
	protected SimpleDraweeView pk_user_img_1;
	protected TextView pk_user_name_1;
	protected TextView pk_user_info_1;
	protected SimpleDraweeView pk_user_img_2;
	protected TextView pk_user_name_2;
	protected TextView pk_user_info_2;
	protected ImageView pk_vs_iv;
	/**
	 * Number of pairs shown so far, raised only by setData; it stays 0 until the first list
	 * arrives, so taps before then match no branch in click.
	 */
	private int page = 0;

	/**
	 * Round p shows users 2(p-1) and 2p-1; for example, round 3 shows users 4 and 5. The _1 slot
	 * (pk_user_img_1, pk_user_select_btn_2) picks the even index and the _2 slot picks the odd
	 * one. A list of fewer than ten users ends the rounds early (see setData).
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.pk_user_img_1:
				if (page == 6) {
					finish();
					break;
				}
				// otherwise handled like pk_user_select_btn_2
			case R.id.pk_user_select_btn_2:
				// Each branch shows the next pair before greeting, and the greeting is still sent
				// if setData finds too few users and closes the screen. For example, with three
				// users a tap in round 1 calls setData(2), 3 < 4 finishes the activity, and
				// users[0] is greeted anyway.
				if (page == 1) {
					setData(2);
					sayHelloToSomeOne(users.get(0).user_id, users.get(0).nickname, users.get(0).avatar);
				} else if (page == 2) {
					setData(4);
					sayHelloToSomeOne(users.get(2).user_id, users.get(2).nickname, users.get(2).avatar);
				} else if (page == 3) {
					setData(6);
					sayHelloToSomeOne(users.get(4).user_id, users.get(4).nickname, users.get(4).avatar);
				} else if (page == 4) {
					setData(8);
					sayHelloToSomeOne(users.get(6).user_id, users.get(6).nickname, users.get(6).avatar);
				} else if (page == 5) {
					// Round five is the last: no further pair is shown, the pick is greeted and
					// the screen closes.
					sayHelloToSomeOne(users.get(8).user_id, users.get(8).nickname, users.get(8).avatar);
					finish();
				}
				break;
			case R.id.pk_user_img_2:
			case R.id.pk_user_select_btn_1:
				if (page == 1) {
					setData(2);
					sayHelloToSomeOne(users.get(1).user_id, users.get(1).nickname, users.get(1).avatar);
				} else if (page == 2) {
					setData(4);
					sayHelloToSomeOne(users.get(3).user_id, users.get(3).nickname, users.get(3).avatar);
				} else if (page == 3) {
					setData(6);
					sayHelloToSomeOne(users.get(5).user_id, users.get(5).nickname, users.get(5).avatar);
				} else if (page == 4) {
					setData(8);
					sayHelloToSomeOne(users.get(7).user_id, users.get(7).nickname, users.get(7).avatar);
				} else if (page == 5) {
					sayHelloToSomeOne(users.get(9).user_id, users.get(9).nickname, users.get(9).avatar);
					finish();
				}
				break;

			default:
				break;
		}
	}

	public void initView() {
		initHead();
		// Defaults to page 1 when nothing has been stored yet.
		count = PreferenceUtils.getInt(mContext, "pk_count", 1);
		getData(count);
	}

	// 获得二选一列表
	private void getData(int page) {
		// Inside this method page is the parameter (the server page), not the round field; the
		// empty string is passed as-is.
		ServerApi.getChooseOneList(page, "", new ApiCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError error) {
				netError(error);
			}

			@Override
			protected void onSuccess(JsonObject json) {
				LogUtils.log("二选一", json.toString() + "pk选择请求次数" + count);
				ChoiceSomeOne c = AppUtils.fromJson(json.toString(), ChoiceSomeOne.class);
				// Any other result code leaves the screen empty and count unchanged. An empty list
				// also returns before count moves, so the same page is requested next time.
				if ("200".equals(c.result)) {
					users = c.user;
					if (users.size() == 0)
						return;
					// Shows users 0 and 1 as round 1; with a one-user list this closes the screen,
					// yet count is still advanced below.
					setData(0);
					count++;
					// Storing the raised count makes the next launch ask for the following page: a
					// first launch requests page 1 and stores 2.
					PreferenceUtils.putInt(mContext, "pk_count", count);
				}

			}

		});
	}

	private void initHead() {
		new TitleBar(getWindow().getDecorView()).setTitle("每日精选推荐").show();
	}

	/**
	 * Current batch from the server, replaced whole on each successful load and read by index in
	 * click and setData.
	 */
	List<UserInfo> users = new ArrayList<UserInfo>();

	/**
	 * 填充数据
	 */
	final void setData(int index) {
		// page is raised first, so the switch below already sees the new round. When the list does
		// not hold both index and index + 1, there is no next pair and the screen closes, as after
		// the fifth round.
		if (users.size() < index + 2) {
			finish();
			return;
		}
		page++;
		// An empty avatar leaves the previous round's image in place.
		if (!TextUtils.isEmpty(users.get(index).avatar))
			pk_user_img_1.setImageURI(Uri.parse(users.get(index).avatar));
		pk_user_name_1.setText(users.get(index).nickname);
		if (TextUtils.isEmpty(users.get(index).userlocal)) {
			// Info line is age, "岁 ", shengao, then userlocal when present, with no separator
			// before the location; age 25 and shengao 170 with no location give "25岁 170".
			pk_user_info_1.setText(users.get(index).age + "岁 " + users.get(index).shengao);
		} else
			pk_user_info_1.setText(users.get(index).age + "岁 " + users.get(index).shengao + users.get(index).userlocal);
		if (!TextUtils.isEmpty(users.get(index + 1).avatar))
			pk_user_img_2.setImageURI(Uri.parse(users.get(index + 1).avatar));
		pk_user_name_2.setText(users.get(index + 1).nickname);
		if (TextUtils.isEmpty(users.get(index + 1).userlocal)) {
			pk_user_info_2.setText(users.get(index + 1).age + "岁 " + users.get(index + 1).shengao);
		} else
			pk_user_info_2.setText(
					users.get(index + 1).age + "岁 " + users.get(index + 1).shengao + users.get(index + 1).userlocal);
		// Picks the badge for rounds 1 to 5; any other value keeps the current image.
		switch (page) {
			case 1:
				pk_vs_iv.setImageResource(R.drawable.pk_1);
				break;
			case 2:
				pk_vs_iv.setImageResource(R.drawable.pk_2);
				break;
			case 3:
				pk_vs_iv.setImageResource(R.drawable.pk_3);
				break;
			case 4:
				pk_vs_iv.setImageResource(R.drawable.pk_4);
				break;
			case 5:
				pk_vs_iv.setImageResource(R.drawable.pk_5);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds a dialog from edit_alertdialog that cannot be cancelled by back or outside taps.
	 * Confirming dismisses it and toasts the trimmed nameET text; cancelling only dismisses it.
	 */
	private void showDialog() {
		View v = getLayoutInflater().inflate(R.layout.edit_alertdialog,
				(ViewGroup) findViewById(R.id.dialog_layout));
		final EditText nameET = (EditText) v.findViewById(R.id.nameET);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("确定性别").setView(v).setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showToast("你的昵称为：" + nameET.getText().toString().trim());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 打招呼
	public void sayHelloToSomeOne(long uid, String name, String url) {
		// The fixed 1 and empty string are sent along with the chosen user's id, nickname and
		// avatar; network failures go to netError.
		ServerApi.sendHello(uid, name, url, 1, "", new ApiCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError error) {
				netError(error);
			}

			@Override
			protected void onSuccess(JsonObject json) {
				if (json.get("result").getAsInt() == 200) {

				}
				// The response is logged whether or not its result is 200.
				LogUtils.log("打招呼", json.toString());
			}
		});
	}
}
