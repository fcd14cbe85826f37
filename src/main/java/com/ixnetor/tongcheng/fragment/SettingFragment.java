/*
 * Settings screen made of a five-row menu list, two toggles persisted in preferences, a version
 * check and an account switch flow. initView runs once the views are bound and fills settingInfos.
 * MyAdapter renders that list, and clickItem's position switch depends on its row order. The
 * update check goes through ServerApi and may start UpdateService with a download URL. The account
 * switch dialog tears down push, polling, notifications and the session before opening the login
 * screen. The static saveUnreadMsg separately moves the session's private letters into the
 * database.
 */
package com.ixnetor.tongcheng.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.Manager.NetGetDataAlarm;
import com.ixnetor.tongcheng.Manager.PrivateletterNotificationManager;
import com.ixnetor.tongcheng.Manager.UpdateService;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.AboutActivity_;
import com.ixnetor.tongcheng.activity.LoginContaiterActivity_;
import com.ixnetor.tongcheng.activity.SecurityActivity;
import com.ixnetor.tongcheng.activity.UserInfoSettingActivity_;
import com.ixnetor.tongcheng.base.BaseApplication;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.SessionConfig;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SettingFragment extends BaseFragment {
	protected ListView setting_listview;
	protected CompoundButton setting_sound_switch, setting_vibrator_switch;
	List<Info> settingInfos;
	private Dialog dialog;
	private MyAdapter myAdapter;

	public void click(View v) {
		switch (v.getId()) {
		case R.id.bt_changeAccounts:
			shohDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Positions follow the order of settingInfos in initView, so reordering that list changes
	 * which action each row runs. Position 1 posts 3 on the mine.tag.clear.change.fragment tag
	 * instead of starting an activity.
	 */
	public void clickItem(int position) {
		switch (position) {
		case 0:
			intent2Activity(UserInfoSettingActivity_.class, false);
			break;
		case 1:
            EventBus.getDefault().post(3, "mine.tag.clear.change.fragment");
			break;
		case 2:
			intent2Activity(AboutActivity_.class, false);
			break;
		case 3:
            //更新
			getLastVersion();
			break;
		case 4:
			intent2Activity(SecurityActivity.class, false);
			break;

		default:
			break;
		}
	}

	public void initView() {
        EventBus.getDefault().post(1, "mine.tag.fragment.inithead");

		// The list is rebuilt on each call, and the adapter reads settingInfos directly, so it
		// shows these five rows.
		settingInfos = new ArrayList<SettingFragment.Info>();
		settingInfos.add(new Info("用户信息", "", R.drawable.setting_icon_user_info));
		settingInfos.add(new Info("诚信认证", "", R.drawable.setting_icon_honest));
		settingInfos.add(new Info("关于恋约会", "", R.drawable.setting_icon_about));
		settingInfos.add(new Info("检查更新", "点击更新", R.drawable.setting_icon_update));
		settingInfos.add(new Info("防骗手册", "", R.drawable.setting_icon_manual));

		// 新消息声音、震动开关（PrivateletterNotificationManager 读取）
		initSwitch(setting_sound_switch, "isSongOpened");
		initSwitch(setting_vibrator_switch, "isVibratorOpened");

		// The adapter is created only once and reattached on later calls. It re-reads the rebuilt
		// settingInfos when it is attached again.
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			setting_listview.setAdapter(myAdapter);
		} else {
			setting_listview.setAdapter(myAdapter);
		}
	}

	/**
	 * Shows the stored value for key, defaulting to on when nothing is stored, and writes each
	 * later toggle back under the same key.
	 */
	private void initSwitch(CompoundButton button, final String key) {
		button.setChecked(PreferenceUtils.getBoolean(mContext, key, true));
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceUtils.putBoolean(mContext, key, isChecked);
			}
		});
	}

	public void back() {
		super.back();
		showToast("返回");
		fm.popBackStack();
	}

	/**
	 * One menu row: a label, right-side text and an icon resource id. A non-empty arrows string
	 * replaces the arrow image.
	 */
	class Info {
		public String arrows;
		public int imageId;
		public String name;

		public Info(String name, String arrows, int imageId) {
			this.name = name;
			this.arrows = arrows;
			this.imageId = imageId;

		}
	}
	class Viewholder{
        TextView setting_item_name, setting_item_arrows;
        ImageView setting_item_icon;
        View setting_item_divider;
    }
	/**
	 * Renders one row per settingInfos entry. Row clicks are resolved by position in clickItem,
	 * not through getItem or getItemId.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return settingInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			// Newly inflated rows carry their Viewholder as a tag so recycled rows reuse it. The
			// lookups below refill its fields in both cases.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.setting_item_layout, null);
				viewholder = new Viewholder();
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			viewholder.setting_item_arrows = (TextView)convertView.findViewById(R.id.setting_item_arrows);
			viewholder.setting_item_icon = (ImageView) convertView.findViewById(R.id.setting_item_icon);
			viewholder.setting_item_name = (TextView) convertView.findViewById(R.id.setting_item_name);
			viewholder.setting_item_divider = convertView.findViewById(R.id.setting_item_divider);
			viewholder.setting_item_arrows.setText(settingInfos.get(position).arrows);
			viewholder.setting_item_name.setText(settingInfos.get(position).name);
			// Rows with arrows text get an empty background so the text shows instead of the arrow
			// image. In the current list, only the update row with 点击更新 has such text.
			if (!TextUtils.isEmpty(settingInfos.get(position).arrows)) {
                viewholder.setting_item_arrows.setBackgroundDrawable(new BitmapDrawable());
			} else {
                viewholder.setting_item_arrows.setBackgroundResource(R.drawable.setting_icon_arrows);
			}

            viewholder.setting_item_icon.setImageResource(settingInfos.get(position).imageId);
			// Hides the divider under the last row, for example position 4 of 5. A recycled row
			// needs the VISIBLE branch to undo an earlier hide.
			if (position == settingInfos.size() - 1) {
                viewholder.setting_item_divider.setVisibility(View.INVISIBLE);
			} else {
                viewholder.setting_item_divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

    /**
     * 从服务器获取数据，与本地版本进行比较，是否返回升级
     */
    private void getLastVersion(){
        // Sends the installed version name and an empty second argument. The response is read for
        // result, is_last and, when outdated, version.url.
        ServerApi.checkLastVersion(AppUtils.getVersionName(mContext), "", new ApiCallback<JsonObject>(){

            @Override
            protected void onError(VolleyError volleyError) {

            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // Only result 200 is acted on. When is_last is true the user gets a toast; when
                // false, UpdateService is started with the URL in the Url extra. The response is
                // logged after every successful request.
                if (200 == jsonObject.get("result").getAsInt()){
                    if (jsonObject.get("is_last").getAsBoolean()){
                        showToast("当前已是最新版本");
                    }else {
                        String url = jsonObject.get("version").getAsJsonObject().get("url").getAsString();
                        showToast("下载最新版本");
                        Intent intent = new Intent(mContext, UpdateService.class);
                        intent.putExtra("Url", url);
                        mContext.startService(intent);

                    }
                }
                LogUtils.print("最新版本：", jsonObject.toString());
            }
        });

    }

	/**
	 * 将最后的会话记录存入数据库
	 */
	public static void saveUnreadMsg(){
		// Works on the session's shared list. A null type is stored as 0, each letter is saved,
		// then the list is emptied and an event is posted on buttom.tag.update.unread.msg. A null
		// list does nothing and posts no event.
		List<PrivateLetterEntity> list = AppSession.getInstance().getPrivateLetters();
		if (list!=null){
			for(int i=0;i<list.size();i++){
				if(list.get(i).type==null){
					list.get(i).type = 0;
				}
				DBManager.getInstance().savePrivateLetter(list.get(i));
			}
			list.clear();
			EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
		}
	}

	/**
	 * Builds the account switch confirmation from mine_dialog_exit. The dialog field holds only
	 * the latest dialog, and that is the one closeDialog dismisses.
	 */
	private void shohDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.mine_dialog_exit, null);
		TextView top_title = (TextView) view.findViewById(R.id.top_title);
		TextView tv_msg_one = (TextView) view.findViewById(R.id.tv_msg_one);
		TextView tv_msg_two = (TextView) view.findViewById(R.id.tv_msg_two);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);

		top_title.setText("切换账号");
		tv_msg_one.setText("当前账号退出后,将无法受到消息推送~");
		tv_msg_two.setText("是否确定切换账号");
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout order: the LOGOUT event is posted first. Then push registration, the
				// NetGetDataAlarm, notifications, the access token and the session are cleared
				// before the login screen opens, so it starts without the old account's state.
				closeDialog();
				EventBus.getDefault().post(LoginEvent.LOGOUT);
				XGPushManager.unregisterPush(AppConfig.context);
				NetGetDataAlarm.getInstance().unregister();
				PrivateletterNotificationManager.getInstance().cancelAllNotifications();
				SessionConfig.accessToken = null;
				BaseApplication.clearSession();
				intent2Activity(LoginContaiterActivity_.class, true);
			}
		});

		dialog = new Dialog(mContext, R.style.dialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

    /**
     * Does nothing when no dialog was built or when it is already hidden.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
