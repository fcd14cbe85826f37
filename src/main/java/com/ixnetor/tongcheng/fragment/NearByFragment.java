/*
 * Shows a paged list of nearby users. The user can greet one user, greet every not-yet-greeted
 * user at once, or tap a row to open that user's profile. lists is the shared state:
 * loadNearByList fills or extends it from the server, MyAdapter draws it, and click, the row
 * buttons and sayHelloPress set havehello in it. page holds the page being requested;
 * pull-to-refresh resets it to 1 and load-more raises it, and both re-enable the group greet
 * button. initView needs listview and ll_group_greets already bound, and its EventBus registration
 * is undone in onDestroyView.
 */
package com.ixnetor.tongcheng.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.doMain.NearByListItem;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.PreferenceUtils;
import com.ixnetor.tongcheng.utils.TitleBar;
import com.ixnetor.tongcheng.view.DrawableCenterTextView;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class NearByFragment extends BaseFragment implements XListViewListener {
    /**
     * listview and ll_group_greets are not assigned in this class; the subclass binds them once
     * the view exists, and every method that touches them needs that binding first.
     */
    protected XListView listview;
    protected DrawableCenterTextView ll_group_greets;
    MyAdapter myAdapter;
    /**
     * Rows shown by MyAdapter. Page 1 replaces this list with the server's list, and later pages
     * append to it.
     */
    List<UserInfo> lists = new ArrayList<UserInfo>();
    /**
     * Number of the page most recently requested, starting at 1.
     */
    int page = 1;

    /**
     * Greets, in one request, every user in lists whose havehello is not 1, and marks each as
     * greeted in lists before the request is sent. For example, users 5 and 9 not yet greeted give
     * "[5,9]" and a count of 2. If none qualify, an empty string and 0 are sent.
     */
    public void click(View view) {
        StringBuffer sb = new StringBuffer();
        int size = 0;

        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).havehello != 1) {
                size++;
                lists.get(i).havehello = 1;
                sb.append(lists.get(i).user_id + ",");
            }
        }

        // turn "id1,id2," into "[id1,id2]"
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.insert(0, "[");
            sb.delete(sb.length() - 1, sb.length());
            sb.append("]");
        }
        LogUtils.log("群打招呼id", "" + sb.toString());
        helloGroup(sb.toString(), size);
    }


    /**
     * greetedCount is the number of users newly greeted. On success it is posted under the tag below. A
     * 509 result shows the avatar-limit dialog, and any other result is only logged.
     */
    private void helloGroup(String users, final int greetedCount) {
        showProgressDialog("群打招呼中");
        ServerApi.batchHello(users, "", new ApiCallback<JsonObject>() {
            @Override protected void onError(VolleyError error) {
                netError(error);
            }

            @Override protected void onSuccess(JsonObject o) {
                int result = o.get("result").getAsInt();
                dismissProgressDialog();
                if (result == 200) {
                    // Redraws the rows so the havehello values set in click show as greeted.
                    myAdapter.notifyDataSetChanged();
                    // switch the group button to its greeted look and disable it
                    ll_group_greets.setBackgroundResource(R.drawable.hello_bg_done);
                    Drawable drawable = getResources().getDrawable(R.drawable.hello_icon_done);
                    // Compound drawables need explicit bounds; the drawable's minimum size is used
                    // so the icon keeps its natural size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ll_group_greets.setCompoundDrawables(drawable, null, null, null);
                    ll_group_greets.setEnabled(false);
                    EventBus.getDefault().post(greetedCount, "buttom.tag.msg.group.strategy");
                } else if (result == 509) {
                    showYuYinDialog("温馨提示", "无图像用户将限制8次打招呼每天，请上传您的头像");
                }
                LogUtils.log("群打招呼", o.toString());
            }
        });
    }

    /**
     * Loads the first page when the base class initialises data; page is still 1 here, so the
     * loading dialog is shown.
     */
    @Override public void initData() {
        super.initData();
        loadNearByList();
    }

    /**
     * Runs after the subclass has bound listview and ll_group_greets, since these steps use them.
     */
    public void initView() {
        initHead();
        initListView();
        itemClick();
        EventBus.getDefault().register(this);
    }

    private void initHead() {
        TitleBar tb = new TitleBar(getView());
        tb.setTitle("附近").show();
    }

    private void initListView() {
        // 设置xlistview可以上拉刷新
        listview.setPullLoadEnable(true);
        // Routes pull-to-refresh and load-more to onRefresh and onLoadMore below.
        listview.setXListViewListener(this);
        myAdapter = new MyAdapter();
        listview.setAdapter(myAdapter);
        listview.setRefreshTime(AppUtils.getCurrentTime());
    }

    private void loadNearByList() {
        // Only the first page shows the loading dialog; later pages show none here.
        if (page == 1) {
            showLoadingProgressDialog();
        }
        ServerApi.getNearbyUsers("", page, new ApiCallback<JsonObject>() {
            @Override protected void onError(VolleyError error) {
                netError(error);
                onLoad();
                // A failed load-more asks for the same page next time.
                if (page > 1) {
                    page--;
                }
            }

            @Override protected void onSuccess(JsonObject o) {
                dismissProgressDialog();
                // Stops both list animations whichever one started this request.
                onLoad();
                NearByListItem nearByListItem = AppUtils.fromJson(o.toString(),
                    NearByListItem.class);
                // result is compared as a string. Any other value leaves lists unchanged, and a
                // load-more steps page back so that the next one asks for the same page.
                if ("200".equals(nearByListItem.result)) {
                    // Page 1 discards the old rows: the old list is emptied, and lists then points
                    // at the server's list.
                    if (page == 1) {
                        lists.clear();
                        lists = nearByListItem.users;
                    } else {
                        // Later pages append the new users after the rows already shown.
                        lists.addAll(nearByListItem.users);
                    }

                    myAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
                LogUtils.log("附近列表", o.toString());
            }
        });
    }

    /**
     * Sends the coordinates saved in preferences under Latitude and Longitude, or empty strings if
     * none were saved; the reply is only logged.
     */
    private void upLocation() {
        String latitude = PreferenceUtils.getString(mContext, "Latitude", "");
        String longitude = PreferenceUtils.getString(mContext, "Longitude", "");
        ServerApi.setLocation(latitude, longitude, "", new ApiCallback<JsonObject>() {
            @Override protected void onError(VolleyError error) {
                netError(error);
            }

            @Override protected void onSuccess(JsonObject o) {
                LogUtils.log("nearBy上传位置成功", o.toString());
            }
        });
    }

    /**
     * Stops both the refresh header and the load-more footer, whichever started the request.
     */
    public void onLoad() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    /**
     * Refresh uploads the stored location, reloads from page 1 and re-enables the group greet
     * button.
     */
    @Override public void onRefresh() {
        listview.setRefreshTime(AppUtils.getCurrentTime());
        upLocation();
        page = 1;
        loadNearByList();
        resumeGroupButton();
    }

    @Override public void onLoadMore() {
        // page is raised before the request; a failure lowers it again.
        page++;
        loadNearByList();
        resumeGroupButton();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws one row per entry in lists, reading the field on each call so it follows the list
     * swapped in on page 1.
     */
    public class MyAdapter extends BaseAdapter {

        @Override public int getCount() {
            return lists.size();
        }

        @Override public Object getItem(int arg0) {
            return 1;
        }

        @Override public long getItemId(int arg0) {
            return 1;
        }

        /**
         * Reuses a recycled view's holder but looks up every child view again on each call, then
         * fills the row from the UserInfo at position.
         */
        @Override public View getView(int position, View convertView, ViewGroup arg2) {
            final UserInfo userInfo = lists.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.nearby_list_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_nearby_person_item_headphoto = (SimpleDraweeView) convertView.findViewById(
                R.id.iv_nearby_person_item_headphoto);
            holder.search_list_item_user_hello = (ImageView) convertView.findViewById(
                R.id.search_list_item_user_hello);
            holder.tv_nearby_person_item_age = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_age);
            holder.tv_nearby_person_item_nickname = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_nickname);
            holder.tv_nearby_person_item_distance = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_distance);
            holder.tv_nearby_person_item_height = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_height);
            holder.tv_nearby_person_item_income = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_income);
            holder.tv_nearby_person_item_hobby = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_hobby);
            holder.tv_nearby_person_item_chracter = (TextView) convertView.findViewById(
                R.id.tv_nearby_person_item_chracter);
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                holder.iv_nearby_person_item_headphoto.setImageURI(Uri.parse(userInfo.avatar));
            } else {
                // default avatar
                holder.iv_nearby_person_item_headphoto.setImageResource(R.drawable.real_image_logo_women);
            }
            holder.tv_nearby_person_item_age.setText(userInfo.nianling + "岁");
            holder.tv_nearby_person_item_nickname.setText(userInfo.nickname);
            // Under 1000 the row shows "<1km"; otherwise the first three characters of the
            // kilometre value are kept, so a distance of 2345 gives 2.345 and shows "2.3km".
            if (userInfo.distance / 1000.0f < 1) {
                holder.tv_nearby_person_item_distance.setText("<1km");
            } else {
                float km = userInfo.distance / 1000.0f;
                String kmText = km + "";
                holder.tv_nearby_person_item_distance.setText(kmText.substring(0, 3) + "km");
            }
            // Above 100 km, the text set above is replaced using the first four characters instead
            // of three.
            if (userInfo.distance / 1000.0f > 100) {
                float km = userInfo.distance / 1000.0f;
                String kmText = km + "";
                holder.tv_nearby_person_item_distance.setText(kmText.substring(0, 4) + "km");
            }
            holder.tv_nearby_person_item_height.setText(userInfo.shengao);
            holder.tv_nearby_person_item_income.setText(userInfo.yshouru);
            // The hobby and character fields are hidden when the value is null, empty or the
            // literal text "null".
            if (userInfo.waihao != null && !userInfo.waihao.equals("") && !userInfo.waihao.equals(
                "null")) {
                holder.tv_nearby_person_item_hobby.setText(userInfo.waihao + "");
                holder.tv_nearby_person_item_hobby.setVisibility(View.VISIBLE);
            } else {
                holder.tv_nearby_person_item_hobby.setVisibility(View.GONE);
            }
            if (userInfo.wxingge != null && !userInfo.wxingge.equals("") && !userInfo.wxingge.equals(
                "null")) {
                holder.tv_nearby_person_item_chracter.setText(userInfo.wxingge + "");
                holder.tv_nearby_person_item_chracter.setVisibility(View.VISIBLE);
            } else {
                holder.tv_nearby_person_item_chracter.setVisibility(View.GONE);
            }

            // isHelloed is recomputed from havehello on every draw, so havehello is the value that
            // persists between draws.
            if (1 == userInfo.havehello) {
                userInfo.isHelloed = true;
            } else {
                userInfo.isHelloed = false;
            }

            if (userInfo.isHelloed) {
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.hello_btn_done);
                holder.search_list_item_user_hello.setEnabled(false);
            } else {
                holder.search_list_item_user_hello.setEnabled(true);
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.hello_btn_nor);
            }
            // The listener captures this row's UserInfo and replaces any earlier listener each
            // time the view is reused. A tap greets only a user not yet greeted, passing the
            // tapped button along, and sets havehello so the next draw shows the row as greeted.
            holder.search_list_item_user_hello.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!userInfo.isHelloed) {
                        sayHelloToSomeOne(userInfo.user_id, userInfo.nickname, userInfo.avatar, 5,
                            (ImageView) v);
                        userInfo.havehello = 1;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Child views of one row, kept as the row view's tag.
     */
    class ViewHolder {
        SimpleDraweeView iv_nearby_person_item_headphoto;
        ImageView search_list_item_user_hello;
        TextView tv_nearby_person_item_age;
        TextView tv_nearby_person_item_nickname;
        TextView tv_nearby_person_item_distance;
        TextView tv_nearby_person_item_height;
        TextView tv_nearby_person_item_income;
        TextView tv_nearby_person_item_hobby;
        TextView tv_nearby_person_item_chracter;
    }

    /**
     * Set by the row tap listener so that sayHelloPress can mark that row greeted later;
     * currentPosition is already an index into lists.
     */
    ImageView currentIv;
    int currentPosition = 0;

    public void itemClick() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                currentIv = (ImageView) view.findViewById(R.id.search_list_item_user_hello);
                // position is offset by one relative to lists, so one is subtracted for both the
                // stored index and the lookup.
                currentPosition = position - 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", lists.get(position - 1));
                // The tapped UserInfo is passed whole, as a Serializable, under the key userInfo.
                intent2Activity(OtherInfoActivity_.class, bundle);
            }
        });
    }

    /**
     * Runs when an event is posted with this tag and marks the row last opened from the list as
     * greeted. It does nothing before any row has been tapped, since currentIv starts null.
     */
    @SuppressWarnings("unused")
    @Subcriber(tag = "fragment.tag,sethellopress")
    public void sayHelloPress(String content) {
        if (currentIv == null) return;
        currentIv.setBackgroundResource(R.drawable.hello_btn_done);
        currentIv.setEnabled(false);
        lists.get(currentPosition).havehello = 1;
    }

    /**
     * Reverses the greeted look that helloGroup sets on success; runs on refresh and on load-more.
     */
    private void resumeGroupButton() {
        // restore the group button to its enabled look
        ll_group_greets.setBackgroundResource(R.drawable.group_hello_nor);
        Drawable drawable = getResources().getDrawable(R.drawable.group_hello_icon_nor);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ll_group_greets.setCompoundDrawables(drawable, null, null, null);
        ll_group_greets.setEnabled(true);
    }
}
