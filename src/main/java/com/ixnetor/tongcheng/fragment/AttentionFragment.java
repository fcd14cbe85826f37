/*
 * Shows the users the current account follows in a pull-to-refresh list. getAttentdList fetches
 * the whole list and, on a "200" result, fills attentionLists, sets the empty-state text and tells
 * MyAdapter to redraw. Refresh, load-more and becoming visible all set page to 0 before calling
 * it. MyAdapter reads attentionLists through its fragment reference and binds each user into a
 * reused row, whose greet button sends a hello once. AttentionFragment_ binds listview and
 * tv_noData before it calls initView.
 */
package com.ixnetor.tongcheng.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.doMain.SearchListItem;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseFragment implements XListViewListener{

	protected XListView listview;
	protected TextView tv_noData;
	/**
	 * Created once in initListView and kept when the view is rebuilt, so it keeps reading the same
	 * attentionLists.
	 */
	MyAdapter adapter;
    /**
     * Chooses replace (0) or append (any other value) in getAttentdList; every caller in this
     * class sets it to 0 first.
     */
    int page=0;
    /**
     * Backing data for MyAdapter; rows index it directly, while itemClick indexes it with a
     * one-place shift.
     */
    List<UserInfo> attentionLists=new ArrayList<UserInfo>();

    /*
    * 通过网络，获取我关注的人的列表信息
    * */
    private void getAttentdList() {
        // Both callbacks call onLoad first, so the list's refresh and load-more indicators stop
        // whether the request fails or succeeds.
        ServerApi.listFollowed("",new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
                netError(e);
                onLoad();
            }

            @Override
            protected void onSuccess(JsonObject ret) {
                onLoad();
                LogUtils.log("我关注的人的列表", ret.toString());
                // The raw JSON is parsed into SearchListItem; any result other than "200" leaves
                // the list and the empty-state text as they were.
                SearchListItem searchListItem= AppUtils.fromJson(ret.toString(), SearchListItem.class);
                if("200".equals(searchListItem.result)){
                    if(attentionLists.size()>0&&page==0){
                        tv_noData.setVisibility(View.GONE);
                    }

                    // Page 0 comes from the first load, a pull-to-refresh or a load-more. It clears
                    // the list first, so repeated reloads do not duplicate users.
                    if(page==0){
                        attentionLists.clear();
                        attentionLists.addAll(searchListItem.users);
                    }else {
                        attentionLists.addAll(searchListItem.users);
                    }
                    // The empty state follows the final size: a page-0 answer with no users shows
                    // the hint, and one with three users hides it.
                    if(attentionLists.size()==0){
                        tv_noData.setVisibility(View.VISIBLE);
                    }else{
                        tv_noData.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

	/**
	 * Reuses an existing adapter so a rebuilt view keeps its data, then registers this fragment as
	 * the refresh and load-more listener and turns load-more on.
	 */
	private void initListView(){
		if(adapter==null){
			adapter = new MyAdapter(this);
			listview.setAdapter(adapter);
		}else{
			listview.setAdapter(adapter);
		}
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setRefreshTime(AppUtils.getCurrentTime());
	}


	public void initView() {
		initListView();
        tv_noData.setText("暂无关注的人");
	}


	/**
	 * List positions run one ahead of attentionLists: position 1 opens the first user, passing
	 * that user's id as userId and HideNextOne as true.
	 */
	public void itemClick(int position){
        Bundle bundle=new Bundle();
        bundle.putLong("userId",attentionLists.get(position-1).user_id);
        bundle.putBoolean("HideNextOne",true);
        intent2Activity(OtherInfoActivity_.class,bundle);
	}

	class MyAdapter extends BaseAdapter{
		AttentionFragment fragment;
		MyAdapter(AttentionFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// Reads the fragment's list on every call, so calling notifyDataSetChanged after a
			// change is enough to resize the list.
			return fragment.attentionLists.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UserInfo info = fragment.attentionLists.get(position);
			ViewHolder holder;
			// A new row is inflated and given a new holder as its tag; a recycled row gets its
			// holder back from that tag.
			if(convertView == null){
				convertView = View.inflate(fragment.mContext, R.layout.item_listview_recommendfragment, null);
				holder = new ViewHolder(fragment);
                convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

            holder.search_list_item_user_headphoto= (SimpleDraweeView) convertView.findViewById(R.id.search_list_item_user_headphoto);
            holder.search_list_item_user_nickname= (TextView) convertView.findViewById(R.id.search_list_item_user_nickname);
            holder.search_list_item_user_age= (TextView) convertView.findViewById(R.id.search_list_item_user_age);
            holder.search_list_item_user_area= (TextView) convertView.findViewById(R.id.search_list_item_user_area);
            holder.search_list_item_user_height= (TextView) convertView.findViewById(R.id.search_list_item_user_height);
            holder.search_list_item_user_income= (TextView) convertView.findViewById(R.id.search_list_item_user_income);

            holder.search_list_item_user_hobby= (TextView) convertView.findViewById(R.id.search_list_item_user_hobby);
            holder.search_list_item_user_chracter= (TextView) convertView.findViewById(R.id.search_list_item_user_chracter);
            holder.search_list_item_user_hello= (ImageView) convertView.findViewById(R.id.search_list_item_user_hello);
            if(!TextUtils.isEmpty(info.avatar)){
                holder.search_list_item_user_headphoto.setImageURI(Uri.parse(info.avatar));
            }
            holder.search_list_item_user_nickname.setText(info.nickname);
            holder.search_list_item_user_age.setText(info.nianling);
            holder.search_list_item_user_height.setText(info.shengao);
            holder.search_list_item_user_income.setText(info.yshouru);
            holder.search_list_item_user_hobby.setText(info.waihao);
            holder.search_list_item_user_chracter.setText(info.wxingge);
            // The greeted flag is recomputed from havehello on each bind: 1 means already greeted,
            // and any other value means not yet.
            if (1 == info.havehello) {
                info.isHelloed = true;
            } else {
                info.isHelloed = false;
            }
            // A greeted user gets the greeted background and a disabled button; otherwise the
            // button is enabled with the greet background, so a recycled row never keeps the
            // previous user's state.
            if(info.isHelloed){
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.activity_user_hasgreet);
                holder.search_list_item_user_hello.setEnabled(false);
            }else{
                holder.search_list_item_user_hello.setEnabled(true);
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.activity_user_greet);

            }

            // The listener captures this bind's user, so a tap greets the user now shown in the
            // row, not one from an earlier bind.
            holder.search_list_item_user_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the hello with the user's id, nickname and avatar plus 1 and null,
                    // then marks the user greeted and disables the button at once, so a second tap
                    // does nothing.
                    if(!info.isHelloed){
                        sayHelloToSomeOne(info.user_id, info.nickname,info.avatar, 1, null);
                        ((ImageView)v).setBackgroundResource(R.drawable.activity_user_hasgreet);
                        info.isHelloed=true;
                        v.setEnabled(false);
                    }
                }
            });
			return convertView;
		}
	}

class ViewHolder{
            ImageView search_list_item_user_vip;
            SimpleDraweeView search_list_item_user_headphoto;
            TextView search_list_item_user_nickname;
            TextView search_list_item_user_age;
            TextView search_list_item_user_area;
            TextView search_list_item_user_height;
            TextView search_list_item_user_income;
            TextView search_list_item_user_hobby;
            TextView search_list_item_user_chracter;
            ImageView search_list_item_user_hello;
            final AttentionFragment fragment;

	    ViewHolder(AttentionFragment fragment){
			this.fragment = fragment;
		}
	}


    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }
    @Override
    public void onLoadMore() {
        // The request carries no page and every answer is the whole list, so a load-more reloads
        // it as page 0 and replaces the list, as a refresh does.
        page=0;
        getAttentdList();
    }

    @Override
    public void onRefresh() {
        page=0;
        getAttentdList();

    }


    /**
     * 监听当前页面是否显示给用户，如果显示了，重新获取关注列表
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            page=0;
            getAttentdList();
        }
    }
}
