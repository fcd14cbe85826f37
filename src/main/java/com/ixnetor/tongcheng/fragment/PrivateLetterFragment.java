/*
 * Shows the private letters stored in the local database ten rows at a time, with a horizontal
 * strip of recommended users added as a list footer. initView runs once the views are bound. It
 * sets up the list and footer, loads the first page from the database, asks the server for new
 * messages, registers for EventBus events and fetches recommendations. A server reply, a pull to
 * refresh, a handler message and the list event each reload the first page. The page field and
 * privateUsers are shared with onLoadMore and ItemClick. privateUsers is replaced with fresh lists
 * rather than edited, and PrivateLetterAdapter reads the field on each call.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Manager.PrivateletterNotificationManager;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.doMain.PrivateMsgListItem;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.entity.PrivateLetterEntity;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.task.CountdownTimer;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class PrivateLetterFragment extends BaseFragment implements XListViewListener {

	protected XListView listview;

	protected TextView tv_noData;

	/**
	 * The rows shown by PrivateLetterAdapter. Code that changes them reassigns this field, then
	 * calls adapter.notifyDataSetChanged.
	 */
	List<PrivateLetterEntity> privateUsers = new ArrayList<PrivateLetterEntity>();


	// 推荐相关
	private RecyclerView mRecylerView;
	LinearLayout ll_show_shui;
	/**
	 * RecommendAdapter reads this field. initImageData replaces it with the server's users.
	 */
	ArrayList<UserInfo> mUserinfos = new ArrayList<UserInfo>();

	/**
	 * The index of the last page of ten rows loaded, where 0 is the first page.
	 */
	int page = 0;
	/**
	 * Set true when a load returns fewer rows than were asked for.
	 */
	boolean isLoadreaded = false;
	RecommendAdapter mImageAdapter;
	private CountdownTimer timerHelper;


	/**
	 * Any message sent to this handler resets paging and reloads the first page from the database,
	 * updating the empty-list text.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			page = 0;
			privateUsers.clear();
			privateUsers = DBManager.getInstance().getPrivateLetters(10, page);
			if (privateUsers.size() < 10) {
				isLoadreaded = true;
			} else {
				isLoadreaded = false;
			}
			if (privateUsers.size() == 0) {
				tv_noData.setVisibility(View.VISIBLE);
			} else {
				tv_noData.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		};
	};




	/**
	 * The position is one more than the index in privateUsers, so position 1 maps to index 0.
	 */
	protected void ItemClick(int position) {
		int type = privateUsers.get(position - 1).type;
		// 聊天
		if (type != 11 && type != 12 && type != 13 && type != 14
				&& type != 15 && type != 16 && type != 17 && type != 18) {
			Bundle bundle = new Bundle();
			// The chat screen receives a UserInfo copied from the entry's fields, put in the
			// bundle as "userInfo".
			UserInfo userInfo = new UserInfo();
			userInfo.nickname = privateUsers.get(position - 1).nickname;
			userInfo.shengao = privateUsers.get(position - 1).shengao;
			userInfo.userlocal = privateUsers.get(position - 1).local;
			userInfo.age = privateUsers.get(position - 1).age;
			userInfo.avatar = privateUsers.get(position - 1).avatar;
			userInfo.user_id = privateUsers.get(position - 1).user_id;
			userInfo.time = privateUsers.get(position - 1).time;
			PrivateletterNotificationManager.getInstance().cancelNotification(userInfo.user_id);
			// unReaded must be non-null here, since comparing the Boolean with false unboxes it.
			if (privateUsers.get(position - 1).unReaded == false) {
				privateUsers.get(position - 1).unReaded = true;
				DBManager.getInstance().setPrivateLetterUnread(true,
						privateUsers.get(position - 1).user_id);
				DBManager.getInstance().setPrivateLetterToLastContact(false,
						privateUsers.get(position - 1).user_id);
				EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
				// The pages loaded so far are read again, since the opened entry leaves the list.
				// For example, with pages 0 to 2 loaded, the first 30 rows are reloaded.
				privateUsers = DBManager.getInstance().getPrivateLetters(10 * (page + 1), 0);
				// This only ever sets the flag to true. A full reload leaves it as it was.
				if (privateUsers.size() < 10 * (page + 1)) {
					isLoadreaded = true;
				}
				if (privateUsers.size() == 0) {
					tv_noData.setVisibility(View.VISIBLE);
				} else {
					tv_noData.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
			bundle.putSerializable("userInfo", userInfo);
			intent2Activity(MessageActivity.class, bundle);
		} else {
			// Every stored letter of this type is marked in the database. The in-memory entry
			// keeps unReaded false, so its row shows the marker until the list is reloaded.
			if (privateUsers.get(position - 1).unReaded == false) {
				DBManager.getInstance().setPrivateLetterUnreadByType(true,
						privateUsers.get(position - 1).type);
				EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
				adapter.notifyDataSetChanged();
			}
			// The entry is posted whether it was read or not.
			EventBus.getDefault().post(privateUsers.get(position - 1),
					"noticeFragment.tag.changeFragment");
		}
	}

	/**
	 * Created once in initListView and kept for views created later.
	 */
	PrivateLetterAdapter adapter;


	/**
	 * initListView must run first, because the server callbacks below use adapter, tv_noData,
	 * ll_show_shui and mImageAdapter. The rows cached in the database are shown while the server
	 * request runs.
	 */
	public void initView() {
		initListView();
		page = 0;
		privateUsers = DBManager.getInstance().getPrivateLetters(10, page);
		getPrivateMsgs();
		// Unregistered in onDestroyView, so each view lifetime registers once.
		EventBus.getDefault().register(this);
		initImageData();
	}

	private void initImageData() {
		ServerApi.listInterested("", new ApiCallback<JsonObject>(){

			@Override
			protected void onError(VolleyError e) {

			}

			@Override
			protected void onSuccess(JsonObject object) {
				 JsonArray mJsonArray = object.getAsJsonArray("users");
				 Gson gson = new Gson();
				 // A new list is assigned, which RecommendAdapter sees through the field.
				 mUserinfos = new ArrayList<UserInfo>();
				 for(int i=0;i<mJsonArray.size();i++){
					 JsonObject mJson = mJsonArray.get(i).getAsJsonObject();
					 UserInfo userInfo = new UserInfo();
					 userInfo = gson.fromJson(mJson.toString(), UserInfo.class);
					 mUserinfos.add(userInfo);
				 }
				// The recommendations are shown only while fewer than 7 letters are loaded. A full
				// first page of 10 hides them; with 3 letters the strip is shown and refreshed.
				// The count is taken when the reply arrives.
				if(privateUsers.size() >=7){
					ll_show_shui.setVisibility(View.GONE);
				}else{
					ll_show_shui.setVisibility(View.VISIBLE);
					mImageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initListView() {
		EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
		// When the view is created again, the existing adapter is set on the new list instead of
		// making a new one.
		if (adapter == null) {
			adapter = new PrivateLetterAdapter(PrivateLetterFragment.this);
			listview.setAdapter(adapter);
		} else {
			listview.setAdapter(adapter);
		}
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setRefreshTime(AppUtils.getCurrentTime());
		View mLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_card_view, null);
		mRecylerView = (RecyclerView)mLayout.findViewById(R.id.recycler_view);
		// The footer layout is inflated without a parent. It supplies the recommendation strip and
		// its container.
		ll_show_shui = (LinearLayout)mLayout.findViewById(R.id.ll_show_shui);//推荐关注
		// The recommendation layout is added as a list footer, below all letter rows. It is no
		// list item: a tap on it opens no letter.
		listview.addFooterView(mLayout, null, false);
		initRecylerView();
	}


	private void initRecylerView() {
		// Horizontal, so the recommended users scroll sideways inside the footer.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecylerView.setLayoutManager(layoutManager);
		mImageAdapter = new RecommendAdapter(PrivateLetterFragment.this);
		mRecylerView.setAdapter(mImageAdapter);
	}


	/**
	 * 获取私信列表
	 */
	private void getPrivateMsgs() {
		// On success the dialog is dismissed and the refresh indicators stop even when result is
		// not "200"; on an error too.
		showLoadingProgressDialog();
		ServerApi.getPrivateMessages("", new ApiCallback<JsonObject>() {

			@Override
			protected void onError(VolleyError e) {
				netError(e);
				onLoad();
			}

			@Override
			protected void onSuccess(JsonObject object) {
				dismissProgressDialog();
				onLoad();
				LogUtils.log("私信列表", object.toString());
				PrivateMsgListItem mPrivateMsgListItem = AppUtils
						.fromJson(object.toString(),
								PrivateMsgListItem.class);
				// Only a result of "200" touches the list. Any other result leaves the rows as
				// they are.
				if ("200".equals(mPrivateMsgListItem.result)) {
					List<PrivateLetterEntity> letters = mPrivateMsgListItem.pirvate_messages;
					// The server's letters are added to the session's list. The rows shown are
					// then read back from DBManager.
					if (letters.size() > 0) {
						AppSession.getInstance().getPrivateLetters().addAll(letters);
					}
					SettingFragment.saveUnreadMsg();
					privateUsers.clear();
					// The page is not reset here. onRefresh and initView set it to 0 before
					// calling.
					privateUsers = DBManager.getInstance().getPrivateLetters(10,0);
					if (privateUsers.size() == 0) {
						tv_noData.setVisibility(View.VISIBLE);
					} else {
						tv_noData.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		listview.setRefreshTime(AppUtils.getCurrentTime());
		// Paging restarts, so the next load-more asks for page 1 after the fresh first page.
		page = 0;
		getPrivateMsgs();
	}

	@Override
	public void onLoadMore() {
		// Pages come from the database only. If a page is empty the counter steps back: if page 3
		// returns no rows, page returns to 2, and the next pull asks for page 3 again.
		page++;
		List<PrivateLetterEntity> privateLetters = DBManager.getInstance()
				.getPrivateLetters(10, page);
		if (privateLetters != null) {
			// The load-more indicator stops when a list came back, even an empty one.
			onLoad();
			privateUsers.addAll(privateLetters);
		}

		if (privateLetters.size() == 0) {
			page--;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stops both the refresh and load-more indicators. Both server callbacks and onLoadMore call
	 * it.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Posting to this tag reloads the first page. It leaves tv_noData and isLoadreaded unchanged.
	 */
	@Subcriber(tag = "privateletterfragment.tag.list.refush")
	public void onReflashList(String obj) {
		page = 0;
		privateUsers.clear();
		privateUsers = DBManager.getInstance().getPrivateLetters(10,page);
		adapter.notifyDataSetChanged();
	}

}
