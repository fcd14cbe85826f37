/*
 * Shows users in a pull-to-refresh list, nine per server page, and lets the viewer greet a user or
 * open their profile. initView registers with EventBus, sets up the list and requests page 1.
 * loadData sends the request, and preseData parses the reply into lists, one inner list per page,
 * which the adapter draws as one row each. Refresh resets page to 1 and clears lists once a reply
 * succeeds; load-more raises page and appends, and a failed request lowers the counter again. A
 * tap stores the tapped user's hello button in currentIV, and the two EventBus subscribers later
 * update that button and its user.
 */
package com.ixnetor.tongcheng.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.activity.VIPActivity;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.doMain.TagHello;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.doMain.YuanFenListItem;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Implements XListViewListener so the list calls onRefresh and onLoadMore for pull-down and
 * pull-up gestures.
 */
public class YuanFenFragment extends BaseFragment implements XListViewListener {
    //展示对象
    private List<UserInfo> users = new ArrayList<>();
    //列表适配器
    private MyAdapter myAdapter;
    /**
     * Must be assigned before initView runs, because initListView and every reply callback use it
     * directly.
     */
    protected XListView listview;
    //打招呼是对控件
    ImageView currentIV;

    /**
     * A rebuilt view gets the existing adapter back, so the rows already in lists reappear without
     * being fetched again. The progress dialog opened here is closed in loadData's success
     * callback.
     */
    private void initListView() {
        showLoadingProgressDialog();
        listview.setPullLoadEnable(true); // 设置能够加载更多
        listview.setXListViewListener(this);
        listview.setRefreshTime(AppUtils.getCurrentTime());
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            listview.setAdapter(myAdapter);
        } else {
            listview.setAdapter(myAdapter);
        }
    }

    public void click() {
        intent2Activity(VIPActivity.class, false);
    }

    /**
     * The adapter has to exist before a reply arrives, because preseData calls
     * myAdapter.notifyDataSetChanged. The EventBus register here is paired with the unregister in
     * onDestroyView.
     */
    public void initView() {
        EventBus.getDefault().register(this);
        initListView();
        loadData(page);
    }

    /**
     * One-based number of the last page requested. onLoadMore raises it before sending, and
     * onError lowers it again but never below 1.
     */
    int page = 1;
    public static final String TAG = "缘分list";

    /**
     * The page parameter hides the field of the same name, so the callbacks name the field as
     * YuanFenFragment.this.page. Each request asks for nine users for the given page.
     */
    private void loadData(int page) {
        ServerApi.getYuanfen(page, 9, "", new ApiCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                LogUtils.error(TAG, error.toString());
                netError(error);
                // Rolls the counter back so the next load-more asks for the same page again. If
                // page 3 fails, page goes back to 2 and the next onLoadMore requests 3 again. A
                // failure on page 1 leaves it at 1.
                if (YuanFenFragment.this.page > 1) {
                    YuanFenFragment.this.page = YuanFenFragment.this.page - 1;
                }
                onLoad();
            }

            @Override
            protected void onSuccess(JsonObject response) {
                dismissProgressDialog();
                preseData(response);
                LogUtils.debug(TAG, response.toString());
            }
        });
    }

    /**
     * Only a result of "200" with a non-null users array changes lists. Any other result leaves
     * the rows as they were, yet onLoad still runs on every path so the spinners stop. Replace or
     * append is chosen from the page field as it stands when the reply arrives. On page 1, after a
     * refresh or at start, every row is dropped first; otherwise the page becomes a new last row.
     */
    public void preseData(JsonObject result) {
        YuanFenListItem yuanFenListItem = AppUtils.fromJson(result.toString(), YuanFenListItem.class);
        if ("200".equals(yuanFenListItem.result)) {
            if (yuanFenListItem.users == null) {
                onLoad();
                return;
            } else {
                users = yuanFenListItem.users;
                if (page == 1) {
                    lists.clear();
                    lists.add(users);
                } else {
                    lists.add(users);
                }
                myAdapter.notifyDataSetChanged();
            }
        }
        onLoad();
    }

    /**
     * One entry per loaded page, in the order the pages arrived. The adapter's count is its size,
     * so three loaded pages give three rows. Only preseData changes it.
     */
    List<List<UserInfo>> lists = new ArrayList<>();

    /**
     * 停止刷新，重置刷新时间
     */
    private void onLoad() {
        // Called after every reply, success or failure, so both the header and footer spinners
        // stop whichever gesture started the request.
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page = 1;
        listview.setRefreshTime(AppUtils.getCurrentTime());
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData(page);
    }

    @Subcriber(tag = "yuanfenfragment.tag.sethello")
    public void setHello(String type) {
        if (currentIV == null) return;
        TagHello tagHello = (TagHello) currentIV.getTag();
        currentIV.setImageResource(R.drawable.shape_say_hello_true);
        tagHello.isHelloed =true;
        tagHello.userInfo.isHelloed =true;
        currentIV.setTag(tagHello);
    }

    @Subcriber(tag = "yuanfenfragment.tag.setattention")
    public void setAttend(int havefollow) {
        if (currentIV == null) return;
        TagHello tagHello = (TagHello) currentIV.getTag();
        tagHello.userInfo.havefollow = havefollow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves both as the adapter and as the single click listener for the eighteen clickable views
     * of a row, nine icons and nine hello buttons. onClick tells them apart by view id and finds
     * the user through the view's tag.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return lists.size();
        }

        /**
         * getItem and getItemId ignore position and return 1; getView reads lists directly.
         */
        @Override
        public Object getItem(int position) {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is one loaded page and reads users 0 through 8; loadData asks the server for
            // 9 per page. Slot 0 fills the VIP view, slots 1 to 8 fill sdv_icon1 to sdv_icon8. A
            // shorter page (the last one) has its empty slots filled with blank users, and those
            // slots are hidden below.
            List<UserInfo> items = new ArrayList<>(lists.get(position));
            // Padding is done on a copy so the blank users never enter lists. The copy holds the
            // same UserInfo objects, so flags set on them below persist. shown keeps the real
            // count before padding. It blocks padding of an empty page, so the binding block below
            // is skipped for it, and it decides which slots stay visible.
            int shown = items.size();
            while (shown > 0 && items.size() < 9) items.add(new UserInfo());
            // A holder is created only for a freshly inflated view, but every lookup below runs on
            // each call, for new and recycled views alike.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_yuanfen, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.vip_sdv_icon = (SimpleDraweeView) convertView
                    .findViewById(R.id.vip_sdv_yf_icon);
            holder.vip_yf_say_hello = (ImageView) convertView
                    .findViewById(R.id.vip_yf_say_hello);
            holder.yf_user_name = (TextView) convertView
                    .findViewById(R.id.yf_user_name);
            holder.yf_user_age = (TextView) convertView
                    .findViewById(R.id.yf_user_age);
            holder.yf_user_height = (TextView) convertView
                    .findViewById(R.id.yf_user_height);

            holder.sdv_icon1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon1);
            holder.sdv_icon2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon2);
            holder.sdv_icon3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon3);
            holder.sdv_icon4 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon4);
            holder.sdv_icon5 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon5);
            holder.sdv_icon6 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon6);
            holder.sdv_icon7 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon7);
            holder.sdv_icon8 = (SimpleDraweeView) convertView
                    .findViewById(R.id.sdv_icon8);

            holder.yf_say_hello_1 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_1);
            holder.yf_say_hello_2 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_2);
            holder.yf_say_hello_3 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_3);
            holder.yf_say_hello_4 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_4);
            holder.yf_say_hello_5 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_5);
            holder.yf_say_hello_6 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_6);
            holder.yf_say_hello_7 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_7);
            holder.yf_say_hello_8 = (ImageView) convertView
                    .findViewById(R.id.yf_say_hello_8);

            holder.ll_vip = (LinearLayout) convertView
                    .findViewById(R.id.ll_vip);

            // Suppose the screen is 1080 pixels wide and dip2px returns 30 for 10. Then vip_width
            // is 1080*2/3 - 60 = 660 and icon_width is 720 - 30 = 690. Multiplying before dividing
            // means the integer division truncates only once.
            int vip_width = AppUtils.getScreenWidth(mContext) * 2 / 3 - AppUtils.dip2px(mContext, 10.0F) * 2;

            int icon_width = AppUtils.getScreenWidth(mContext) * 2 / 3 - AppUtils.dip2px(mContext, 10.0F);

            // One params variable is reused for each view in turn: read the view's params, change
            // the width, then set them back so the new width takes effect.
            ViewGroup.LayoutParams ll_vip_params = holder.vip_sdv_icon
                    .getLayoutParams();
            ll_vip_params.width = vip_width;
            holder.vip_sdv_icon.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.ll_vip.getLayoutParams();
            ll_vip_params.width = vip_width;
            holder.ll_vip.setLayoutParams(ll_vip_params);


            ll_vip_params = holder.sdv_icon1.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon1.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon2.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon2.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon3.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon3.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon4.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon4.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon5.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon5.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon5.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon5.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon6.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon6.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon7.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon7.setLayoutParams(ll_vip_params);

            ll_vip_params = holder.sdv_icon8.getLayoutParams();
            ll_vip_params.width = icon_width;
            holder.sdv_icon8.setLayoutParams(ll_vip_params);




            // Indices 0 through 8 all exist here because a non-empty page was padded to nine. A
            // page longer than nine shows only its first nine users.
            if (items.size() > 0) {
                holder.yf_user_name.setText(items.get(0).nickname);
                holder.yf_user_age.setText(items.get(0).nianling + "岁");
                holder.yf_user_height.setText(items.get(0).shengao);
                // With an avatar, the placeholder goes in as the background under the loaded
                // image. Without one, the placeholder becomes the image itself.
                if (!TextUtils.isEmpty(items.get(0).avatar)) {
                    holder.vip_sdv_icon.setBackgroundResource(R.drawable.ic_app_xiajia);
                    holder.vip_sdv_icon.setImageURI(Uri.parse(items.get(0).avatar));
                } else {
                    holder.vip_sdv_icon
                            .setImageResource(R.drawable.ic_app_xiajia);
                }

                // Slots 1 to 8 follow the same pattern as slot 0, with the ic_app_xiajia_
                // placeholder instead.
                if (!TextUtils.isEmpty(items.get(1).avatar)) {
                    holder.sdv_icon1.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon1.setImageURI(Uri.parse(items.get(1).avatar));
                } else {
                    holder.sdv_icon1
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }

                if (!TextUtils.isEmpty(items.get(2).avatar)) {
                    holder.sdv_icon2.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon2.setImageURI(Uri.parse(items.get(2).avatar));
                } else {
                    holder.sdv_icon2
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(3).avatar)) {
                    holder.sdv_icon3.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon3.setImageURI(Uri.parse(items.get(3).avatar));
                } else {
                    holder.sdv_icon3
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(4).avatar)) {
                    holder.sdv_icon4.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon4.setImageURI(Uri.parse(items.get(4).avatar));
                } else {
                    holder.sdv_icon4
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(5).avatar)) {
                    holder.sdv_icon5.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon5.setImageURI(Uri.parse(items.get(5).avatar));
                } else {
                    holder.sdv_icon5
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(6).avatar)) {
                    holder.sdv_icon6.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon6.setImageURI(Uri.parse(items.get(6).avatar));
                } else {
                    holder.sdv_icon6
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(7).avatar)) {
                    holder.sdv_icon7.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon7.setImageURI(Uri.parse(items.get(7).avatar));
                } else {
                    holder.sdv_icon7
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }
                if (!TextUtils.isEmpty(items.get(8).avatar)) {
                    holder.sdv_icon8.setBackgroundResource(R.drawable.ic_app_xiajia_);
                    holder.sdv_icon8.setImageURI(Uri.parse(items.get(8).avatar));
                } else {
                    holder.sdv_icon8
                            .setImageResource(R.drawable.ic_app_xiajia_);
                }

                //打招呼事件
                holder.vip_yf_say_hello.setOnClickListener(this);
                holder.yf_say_hello_1.setOnClickListener(this);
                holder.yf_say_hello_2.setOnClickListener(this);
                holder.yf_say_hello_3.setOnClickListener(this);
                holder.yf_say_hello_4.setOnClickListener(this);
                holder.yf_say_hello_5.setOnClickListener(this);
                holder.yf_say_hello_6.setOnClickListener(this);
                holder.yf_say_hello_7.setOnClickListener(this);
                holder.yf_say_hello_8.setOnClickListener(this);
                //查看资料事件
                holder.vip_sdv_icon.setOnClickListener(this);
                holder.sdv_icon1.setOnClickListener(this);
                holder.sdv_icon2.setOnClickListener(this);
                holder.sdv_icon3.setOnClickListener(this);
                holder.sdv_icon4.setOnClickListener(this);
                holder.sdv_icon5.setOnClickListener(this);
                holder.sdv_icon6.setOnClickListener(this);
                holder.sdv_icon7.setOnClickListener(this);
                holder.sdv_icon8.setOnClickListener(this);
//针对用户打招呼
                holder.vip_sdv_icon.setTag(new TagHello(items.get(0), false, holder.vip_yf_say_hello));
                // Each icon's tag carries its user and, as third argument, that slot's hello
                // button. This lets onClick point currentIV at the button even when the icon was
                // tapped.
                holder.sdv_icon1.setTag(new TagHello(items.get(1), false, holder.yf_say_hello_1));
                holder.sdv_icon2.setTag(new TagHello(items.get(2), false, holder.yf_say_hello_2));
                holder.sdv_icon3.setTag(new TagHello(items.get(3), false, holder.yf_say_hello_3));
                holder.sdv_icon4.setTag(new TagHello(items.get(4), false, holder.yf_say_hello_4));
                holder.sdv_icon5.setTag(new TagHello(items.get(5), false, holder.yf_say_hello_5));
                holder.sdv_icon6.setTag(new TagHello(items.get(6), false, holder.yf_say_hello_6));
                holder.sdv_icon7.setTag(new TagHello(items.get(7), false, holder.yf_say_hello_7));
                holder.sdv_icon8.setTag(new TagHello(items.get(8), false, holder.yf_say_hello_8));

                //打招呼事件
                if (1 == items.get(0).havehello) {
                    holder.vip_yf_say_hello.setImageResource(R.drawable.shape_say_hello_true);
                    holder.vip_yf_say_hello.setTag(new TagHello(items.get(0), true, null));
                    items.get(0).isHelloed = true;
                } else {
                    holder.vip_yf_say_hello.setImageResource(R.drawable.shape_say_hello_false);
                    holder.vip_yf_say_hello.setTag(new TagHello(items.get(0), false, null));
                }

                // A havehello of 1 from the server turns the button on and copies that fact into
                // isHelloed on the shared UserInfo. Hello buttons get null as the third tag
                // argument, which is how onClick tells their tags from icon tags.
                if (1 == items.get(1).havehello) {
                    items.get(1).isHelloed = true;
                    holder.yf_say_hello_1.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_1.setTag(new TagHello(items.get(1), true, null));
                } else {
                    holder.yf_say_hello_1.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_1.setTag(new TagHello(items.get(1), false, null));
                }
                if (1 == items.get(2).havehello) {
                    items.get(2).isHelloed = true;
                    holder.yf_say_hello_2.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_2.setTag(new TagHello(items.get(2), true, null));
                } else {
                    holder.yf_say_hello_2.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_2.setTag(new TagHello(items.get(2), false, null));
                }
                if (1 == items.get(3).havehello) {
                    items.get(3).isHelloed = true;
                    holder.yf_say_hello_3.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_3.setTag(new TagHello(items.get(3), true, null));
                } else {
                    holder.yf_say_hello_3.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_3.setTag(new TagHello(items.get(3), false, null));
                }
                if (1 == items.get(4).havehello) {
                    items.get(4).isHelloed = true;
                    holder.yf_say_hello_4.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_4.setTag(new TagHello(items.get(4), true, null));
                } else {
                    holder.yf_say_hello_4.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_4.setTag(new TagHello(items.get(4), false, null));
                }
                if (1 == items.get(5).havehello) {
                    items.get(5).isHelloed = true;
                    holder.yf_say_hello_5.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_5.setTag(new TagHello(items.get(5), true, null));
                } else {
                    holder.yf_say_hello_5.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_5.setTag(new TagHello(items.get(5), false, null));
                }
                if (1 == items.get(6).havehello) {
                    items.get(6).isHelloed = true;
                    holder.yf_say_hello_6.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_6.setTag(new TagHello(items.get(6), true, null));
                } else {
                    holder.yf_say_hello_6.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_6.setTag(new TagHello(items.get(6), false, null));
                }
                if (1 == items.get(7).havehello) {
                    items.get(7).isHelloed = true;
                    holder.yf_say_hello_7.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_7.setTag(new TagHello(items.get(7), true, null));
                } else {
                    holder.yf_say_hello_7.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_7.setTag(new TagHello(items.get(7), false, null));
                }
                if (1 == items.get(8).havehello) {
                    items.get(8).isHelloed = true;
                    holder.yf_say_hello_8.setImageResource(R.drawable.shape_say_hello_true);
                    holder.yf_say_hello_8.setTag(new TagHello(items.get(8), true, null));
                } else {
                    holder.yf_say_hello_8.setImageResource(R.drawable.shape_say_hello_false);
                    holder.yf_say_hello_8.setTag(new TagHello(items.get(8), false, null));
                }

//刷新重用打招呼处理
                if (items.get(0).isHelloed) {
                    holder.vip_yf_say_hello.setImageResource(R.drawable.shape_say_hello_true);
                }
                // This second pass is needed because isHelloed can be set locally by onClick or
                // setHello while havehello still says 0. Without it, a redrawn or recycled row
                // would show a greeted user's button as off again.
                if (items.get(1).isHelloed) {
                    holder.yf_say_hello_1.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(2).isHelloed) {
                    holder.yf_say_hello_2.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(3).isHelloed) {
                    holder.yf_say_hello_3.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(4).isHelloed) {
                    holder.yf_say_hello_4.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(5).isHelloed) {
                    holder.yf_say_hello_5.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(6).isHelloed) {
                    holder.yf_say_hello_6.setImageResource(R.drawable.shape_say_hello_true);
                }
                if (items.get(7).isHelloed) {
                    holder.yf_say_hello_7.setImageResource(R.drawable.shape_say_hello_true);
                }

                if (items.get(8).isHelloed) {
                    holder.yf_say_hello_8.setImageResource(R.drawable.shape_say_hello_true);
                }
                // Each small icon is followed by its hello button, so entries 2k and 2k+1 belong
                // to user k+1, and i / 2 + 1 maps an index back to that user.
                View[] slots = {holder.sdv_icon1, holder.yf_say_hello_1, holder.sdv_icon2, holder.yf_say_hello_2,
                        holder.sdv_icon3, holder.yf_say_hello_3, holder.sdv_icon4, holder.yf_say_hello_4,
                        holder.sdv_icon5, holder.yf_say_hello_5, holder.sdv_icon6, holder.yf_say_hello_6,
                        holder.sdv_icon7, holder.yf_say_hello_7, holder.sdv_icon8, holder.yf_say_hello_8};
                for (int i = 0; i < slots.length; i++) {
                    // A user index below shown is real data. Padded slots are set INVISIBLE, which
                    // keeps their space so the grid does not shift. For example, shown = 5 keeps i
                    // = 0..7 (users 1 to 4) and hides i = 8..15 (users 5 to 8). Visibility is set
                    // both ways every time because a recycled row may come from a shorter page.
                    slots[i].setVisibility(i / 2 + 1 < shown ? View.VISIBLE : View.INVISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Every registered view is an ImageView (SimpleDraweeView extends it), so the cast holds.
         * Either way currentIV ends up as the tapped user's hello button: a hello button's tag has
         * null there, so the view itself is used, while an icon's tag supplies its button.
         */
        @Override
        public void onClick(View v) {
            ImageView iv = (ImageView) v;
            TagHello tag = (TagHello) v.getTag();
            if (tag.iv == null) {
                currentIV = iv;
            } else {
                currentIV = tag.iv;
            }
            LogUtils.debug("打招呼缘分", tag.isHelloed + "===" + tag.userInfo.isHelloed);
            switch (v.getId()) {
                case R.id.vip_yf_say_hello:
                case R.id.yf_say_hello_1:
                case R.id.yf_say_hello_2:
                case R.id.yf_say_hello_3:
                case R.id.yf_say_hello_4:
                case R.id.yf_say_hello_5:
                case R.id.yf_say_hello_6:
                case R.id.yf_say_hello_7:
                case R.id.yf_say_hello_8:
                    // The tag flag reflects havehello at bind time, while the UserInfo flag also
                    // covers greetings made since. Either one blocks a repeat.
                    if (tag.isHelloed || tag.userInfo.isHelloed) {
                        showToast("已经打招呼了");
                        return;
                    }
                    sayHelloToSomeOne(tag.userInfo.user_id, tag.userInfo.nickname, tag.userInfo.avatar, 1, iv);
                    // Set right after the call, before any event comes back, so a quick second tap
                    // reaches the toast above instead of sending again.
                    tag.userInfo.isHelloed = true;
                    break;
                case R.id.vip_sdv_yf_icon:
                case R.id.sdv_icon1:
                case R.id.sdv_icon2:
                case R.id.sdv_icon3:
                case R.id.sdv_icon4:
                case R.id.sdv_icon5:
                case R.id.sdv_icon6:
                case R.id.sdv_icon7:
                case R.id.sdv_icon8:
                    // Opens the tapped user's profile. currentIV was still set above, so an event
                    // posted afterwards updates this user's hello button and UserInfo.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", tag.userInfo);
                    intent2Activity(OtherInfoActivity_.class, bundle);
                    break;
            }
        }
    }

    /**
     *  缘份
     */
    public class ViewHolder {
        /**
         * One field per view of a row. ll_vip, the vip_ fields and the name, age and height texts
         * belong to slot 0; the numbered fields belong to slots 1 to 8.
         */
        LinearLayout ll_vip;
        SimpleDraweeView vip_sdv_icon;
        ImageView vip_yf_say_hello, yf_say_hello_1, yf_say_hello_2,
                yf_say_hello_3, yf_say_hello_4, yf_say_hello_5,
                yf_say_hello_6, yf_say_hello_7, yf_say_hello_8;
        TextView yf_user_name, yf_user_age, yf_user_height;
        SimpleDraweeView sdv_icon1, sdv_icon2,
                sdv_icon3, sdv_icon4, sdv_icon5, sdv_icon6, sdv_icon7, sdv_icon8;
    }

}
