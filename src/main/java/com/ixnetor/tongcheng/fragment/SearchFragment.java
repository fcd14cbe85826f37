/*
 * Shows a pull-to-refresh, load-more list of users returned by a server search, and lets the
 * viewer narrow that search by region, age and height in a drop-down panel. initView wires the
 * list, item clicks and a region-code-to-name table, and initData runs the first search. onRefresh
 * and onLoadMore move the shared page counter and call getSearchList, whose reply replaces lists
 * on page 1 and appends to it otherwise. The panel edits a shared searchCondition through picker
 * dialogs and updateData redraws its three labels; its confirm button resets page to 1, searches,
 * and stores the condition in AppSession. An event-bus handler greys the hello icon of the row
 * opened last, using currentIv and currentPosition set by the item click.
 */
package com.ixnetor.tongcheng.fragment;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.OtherInfoActivity_;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.SearchCondition;
import com.ixnetor.tongcheng.doMain.SearchListItem;
import com.ixnetor.tongcheng.doMain.UserInfo;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.utils.TitleBar;
import com.ixnetor.tongcheng.view.OnSelectListener;
import com.ixnetor.tongcheng.view.PickerView;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Implements XListViewListener so the list's pull gestures arrive as onRefresh and onLoadMore; the
 * fragment registers itself on the default EventBus in initView and unregisters in onDestroyView.
 */
public class SearchFragment extends BaseFragment implements XListViewListener {

    protected XListView listview;
    protected RelativeLayout rl_showSearch;
    protected TextView conditiontext;
    protected ImageView search_fragment_top_show_condition_icon;
    protected TextView tv_noData;
    /**
     * Rows the adapter reads by index. A page-1 reply points this field at the reply's list, and
     * later pages append to it, so the adapter must read fragment.lists on every call rather than
     * keep its own reference.
     */
    List<UserInfo> lists = new ArrayList<UserInfo>();
    MyAdapter adapter;
    /**
     * Hello icon and lists index of the row opened last by an item click; sayHelloPress uses both
     * and does nothing until a row has been clicked.
     */
    ImageView currentIv;
    int currentPosition = 0;
    /**
     * Set to 59 or 199 only when the minimum picker reached its top value, which leaves a single
     * maximum choice; 0 otherwise. The dialog's OK button reads them when no maximum text was
     * picked.
     */
    int max_age = 0;
    int max_shengao = 0;
    /**
     * 1-based page sent to searchUsers; 1 means the reply replaces the rows, and anything higher
     * means it is appended.
     */
    int page = 1;
    private PopupWindow popw;
    private TextView area;
    private TextView height;
    private TextView age;
    Dialog dialog;
    /**
     * Texts from the last picker selections; they stay empty until the user scrolls a picker, and
     * OK then falls back to defaults.
     */
    String age_max;
    String age_min;
    String height_max;
    String height_min;
    /**
     * Two-letter region code to display name, filled with 30 entries in initView and read by
     * getView for the area text.
     */
    HashMap<String, String> provinceCodeToName;
    /**
     * Region name from the last area-picker selection; empty until a scroll selects one.
     */
    String content;
    /**
     * Condition shared by the panel, the dialogs, the search and load-more; onRefresh sets it back
     * to null.
     */
    SearchCondition searchCondition;

    public void initView() {
        // Registration comes first so that posts on the two tags handled here reach this fragment.
        // listview and conditiontext must already be set, because initListView and itemClick use
        // them directly.
        EventBus.getDefault().register(this);
        initHead();
        initListView();
        itemClick();
        provinceCodeToName = new HashMap<String, String>();
        provinceCodeToName.put("AH", "安徽");
        provinceCodeToName.put("BJ", "北京");
        provinceCodeToName.put("FJ", "福建");
        provinceCodeToName.put("GS", "甘肃");
        provinceCodeToName.put("GD", "广东");
        provinceCodeToName.put("GX", "广西");
        provinceCodeToName.put("GZ", "贵州");
        provinceCodeToName.put("HI", "海南");
        provinceCodeToName.put("HE", "河北");
        provinceCodeToName.put("HA", "河南");
        provinceCodeToName.put("HL", "黑龙江");
        provinceCodeToName.put("HN", "湖南");
        provinceCodeToName.put("HB", "湖北");
        provinceCodeToName.put("JL", "吉林");
        provinceCodeToName.put("JS", "江苏");
        provinceCodeToName.put("JX", "江西");
        provinceCodeToName.put("LN", "辽宁");
        provinceCodeToName.put("NM", "内蒙古");
        provinceCodeToName.put("NX", "宁夏");
        provinceCodeToName.put("QH", "青海");
        provinceCodeToName.put("SD", "山东");
        provinceCodeToName.put("SX", "山西");
        provinceCodeToName.put("SN", "陕西");
        provinceCodeToName.put("SH", "上海");
        provinceCodeToName.put("SC", "四川");
        provinceCodeToName.put("TJ", "天津");
        provinceCodeToName.put("XJ", "新疆");
        provinceCodeToName.put("YN", "云南");
        provinceCodeToName.put("ZJ", "浙江");
        provinceCodeToName.put("CQ", "重庆");
    }

    @Override
    public void initData() {
        super.initData();
        // On a fresh fragment searchCondition has not been assigned (only showPop and initPopView
        // set it), so this first request carries a null condition with page 1.
        getSearchList(searchCondition);

    }

    /**
     * Marks the row opened last as greeted: it greys and disables that row's icon and sets
     * havehello, so the next bind keeps it grey. uesrId is not read; the row comes from
     * currentPosition, which itemClick sets.
     */
    @Subcriber(tag = "fragment.tag,sethellopress")
    public void sayHelloPress(String uesrId){
        if (currentIv == null) return;
        currentIv.setBackgroundResource(R.drawable.say_hi_gray);
        currentIv.setEnabled(false);
        lists.get(currentPosition).havehello = 1;

    }


    private void initHead() {
        new TitleBar(getView()).setTitle("搜索").show();
    }

    private void initListView() {

        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        listview.setRefreshTime(AppUtils.getCurrentTime());

        // Only sex value 2 changes the prompt; any other value keeps the layout's text.
        if (2 == AppSession.getInstance().getUser().sex) {
            conditiontext.setText("我想找一个有缘分的男生");
        }

    }

    /**
     * Shows the progress dialog, then sends the condition, the current page and an empty string.
     * The callback reads page when the reply arrives, not when the request is sent, to choose
     * between replacing and appending.
     */
    final void getSearchList(SearchCondition condition) {
        showLoadingProgressDialog();

        // A null condition is only logged and is still sent.
        if (condition == null) {
            Log.d("数据传递","local==null");
        }

        ServerApi.searchUsers(condition, this.page, "", new ApiCallback<JsonObject>() {

            @Override
            protected void onError(VolleyError error) {
                // Stops the indicators as a reply does, and takes back the page a failed load-more
                // raised, so the next one asks for it again.
                onLoad();
                if (page > 1) {
                    page--;
                }
                netError(error);
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // Both list indicators and the dialog are cleared before parsing, so they stop
                // even when result is not "200".
                onLoad();
                dismissProgressDialog();
                SearchListItem searchListItem = AppUtils.fromJson(jsonObject.toString(), SearchListItem.class);

                // Any result other than "200" leaves lists and the adapter untouched.
                if ("200".equals(searchListItem.result)) {
                    if (page == 1) {
                        // The old list is emptied, then the field is pointed at the reply's list.
                        // tv_noData is updated only on page 1, so an empty later page leaves it as
                        // it was.
                        lists.clear();
                        lists = searchListItem.users;
                        if (searchListItem.users.size() == 0) {
                            tv_noData.setVisibility(View.VISIBLE);
                        } else {
                            tv_noData.setVisibility(View.GONE);
                        }
                    } else {
                        // Load-more pages extend the current list in place.
                        lists.addAll(searchListItem.users);
                    }

                    adapter.notifyDataSetChanged();
                }
                LogUtils.debug("搜索列表" + page, jsonObject.toString());
            }
        });
    }

    /**
     * 列表项的holder
     */
    static class ViewHolder {

        SimpleDraweeView search_list_item_user_headphoto;// 用户头像
        TextView search_list_item_user_nickname;// 用户昵称
        TextView search_list_item_user_age;// 用户年龄
        TextView search_list_item_user_area;// 用户地区
        TextView search_list_item_user_height;// 用户身高
        TextView search_list_item_user_hobby;// 用户爱好
        TextView search_list_item_user_chracter;// 用户性格
        /**
         * Found by id search_fragment_user_hello, the same id itemClick uses to pick currentIv.
         */
        ImageView search_list_item_user_hello;
        ImageView search_list_item_user_vip;
        final SearchFragment fragment;

        ViewHolder(SearchFragment searchFragment) {
            fragment = searchFragment;
        }
    }

    /**
     * Adapts fragment.lists. Each call reads the fragment's current field, so once the fragment
     * replaces the list, notifyDataSetChanged is all the adapter needs.
     */
    public static class MyAdapter extends BaseAdapter {
        final SearchFragment fragment;

        public MyAdapter(SearchFragment searchFragment) {
            fragment = searchFragment;
        }

        @Override
        public int getCount() {
            return fragment.lists.size();
        }

        @Override
        public Object getItem(int position) {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // position indexes lists directly here, while itemClick subtracts one from its
            // position before indexing.
            final UserInfo info = fragment.lists.get(position);
            final ViewHolder holder;

            // A recycled row keeps its holder in the tag; a newly inflated row gets a new holder.
            if (view == null) {
                view = View.inflate(fragment.mContext, R.layout.search_list_item, null);

                holder = new ViewHolder(fragment);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Child views are looked up again on every call, recycled or not, so the holder always
            // points at this row's views.
            holder.search_list_item_user_headphoto = (SimpleDraweeView) view
                    .findViewById(R.id.search_list_item_user_headphoto);
            // 用户头像
            holder.search_list_item_user_nickname = (TextView) view
                    .findViewById(R.id.search_list_item_user_nickname);
            holder.search_list_item_user_age = (TextView) view
                    .findViewById(R.id.search_list_item_user_age);
            // 用户年龄
            holder.search_list_item_user_area = (TextView) view
                    .findViewById(R.id.search_list_item_user_area);
            // 用户地区
            holder.search_list_item_user_height = (TextView) view
                    .findViewById(R.id.search_list_item_user_height);
            // 用户身高
            holder.search_list_item_user_hobby = (TextView) view
                    .findViewById(R.id.search_list_item_user_hobby);
            // 用户爱好
            holder.search_list_item_user_chracter = (TextView) view
                    .findViewById(R.id.search_list_item_user_chracter);
            // 用户性格

            holder.search_list_item_user_hello = (ImageView) view
                    .findViewById(R.id.search_fragment_user_hello);


            // A null or empty avatar shows a local placeholder instead of loading a URI.
            if (!TextUtils.isEmpty(info.avatar))
                holder.search_list_item_user_headphoto.setImageURI(Uri.parse(info.avatar));
            else
                holder.search_list_item_user_headphoto.setImageResource(R.drawable.real_image_logo_women);

            holder.search_list_item_user_nickname.setText(info.nickname);
            holder.search_list_item_user_age.setText(info.nianling);

            holder.search_list_item_user_height.setText(info.shengao);
            // The literal string "null" counts as missing, just like null or "", and hides the
            // field.
            if (info.waihao == null || info.waihao.equals("") || info.waihao.equals("null")) {
                holder.search_list_item_user_hobby.setVisibility(View.GONE);
            } else {
                holder.search_list_item_user_hobby.setVisibility(View.VISIBLE);
                holder.search_list_item_user_hobby.setText(info.waihao);
            }
            // Area order: the row's own region code mapped through provinceCodeToName, then the picked
            // condition text as is, then the current user's region code. A code missing from provinceCodeToName
            // gives null, which TextView shows as empty.
            if (!TextUtils.isEmpty(info.userlocal)) {
                holder.search_list_item_user_area
                        .setText(fragment.provinceCodeToName.get(info.userlocal));
            } else if (fragment.searchCondition != null) {
                if (!TextUtils.isEmpty(fragment.searchCondition.local))
                    holder.search_list_item_user_area.setText(fragment.searchCondition.local);
            } else {
                holder.search_list_item_user_area.setText(fragment.provinceCodeToName.get(AppSession.getInstance().getUser().userlocal));
            }

            // The same three missing-value checks as the hobby field decide whether the character
            // field shows.
            if (info.wxingge == null || info.wxingge.equals("") || info.wxingge.equals("null")) {
                holder.search_list_item_user_chracter.setVisibility(View.GONE);
            } else {
                holder.search_list_item_user_chracter.setVisibility(View.VISIBLE);
                holder.search_list_item_user_chracter.setText(info.wxingge);
            }

            
            // isHelloed is recomputed from havehello on every bind, so havehello is the value that
            // lasts. Once it is set to 1, by a tap here or by sayHelloPress, the next bind greys
            // the icon.
            if(info.havehello==1){
                info.isHelloed=true;
            }else{
                info.isHelloed=false;
            }

            // Both branches set the image and the enabled state, because a recycled row may carry
            // the other state.
            if (info.isHelloed) {
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.say_hi_gray);
                holder.search_list_item_user_hello.setEnabled(false);
            } else {
                holder.search_list_item_user_hello.setEnabled(true);
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.say_hi_nor);
            }

            // A new listener is attached on each bind so that it captures this row's info.
            holder.search_list_item_user_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.isHelloed) {
                        // The clicked icon is passed along with the row's id, name and avatar, and
                        // 6 is passed as given. havehello becomes 1 so the next bind shows the
                        // greyed state.
                        fragment.sayHelloToSomeOne(info.user_id, info.nickname, info.avatar, 6, (ImageView) v);
                        info.havehello=1;
                    }
                }
            });

            return view;
        }

    }

    /**
     * 列表的item点击
     */
    public void itemClick() {
        // The clicked position is shifted down by one to index lists; for example, position 3
        // opens lists[2]. The icon and index are kept for sayHelloPress, and the user id goes to
        // OtherInfoActivity_ in the bundle.
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                currentIv = (ImageView) view.findViewById(R.id.search_fragment_user_hello);
                currentPosition = position - 1;
                Bundle b = new Bundle();
                b.putLong("userId", lists.get(position - 1).user_id);
                b.putBoolean("HideNextOne", true);
                intent2Activity(OtherInfoActivity_.class, b);
            }

        });

    }

    /**
     * 点击事件
     */
    public void click(View view) {
        // The condition header toggles the panel. A null popw means the panel is closed, so it
        // opens and shows the up arrow; otherwise dismissPopw closes it and the dismiss listener
        // restores the down arrow.
        switch (view.getId()) {
            case R.id.search_fragment_top_ll://搜索条件

                if (popw == null) {
                    showPop();
                    search_fragment_top_show_condition_icon.setBackgroundResource(R.drawable.arrowup);
                } else {
                    dismissPopw("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Also runs when a string is posted on this tag, trailing space included; the argument is not
     * read. Setting popw to null is what lets the next header click open the panel again.
     */
    @Subcriber(tag = "mine.tag.dismiss.popw ")
    public void dismissPopw(String string) {
        if (popw != null && popw.isShowing()) {
            popw.dismiss();
            popw = null;
        }

    }

    /**
     * type 0 edits age from 18 to 59; any other value edits height from 150 to 199. Both use one
     * layout. This is reached only from the panel, whose initPopView has already set the
     * searchCondition that OK writes into.
     */
    final void showChoiceAgeDialog(final int type) {
        // Resetting both flags stops a top-of-range value from an earlier dialog from carrying
        // into this one.
        this.max_age = 0;
        max_shengao = 0;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.choice_age_dialog, null);
        TextView one = (TextView) view.findViewById(R.id.one);
        PickerView min = (PickerView) view.findViewById(R.id.min_age);
        final PickerView max = (PickerView) view.findViewById(R.id.max_age);
        TextView text1 = (TextView) view.findViewById(R.id.sui);
        TextView text2 = (TextView) view.findViewById(R.id.sui_s);
        Button ok = (Button) view.findViewById(R.id.done);
        if (type == 0) {
            text1.setText("岁");
            text2.setText("岁");
            one.setText("年龄");
            List<String> list = new ArrayList<String>();
            // i < 60 gives 42 entries, "18" to "59".
            for (int i = 18; i < 60; i++) {
                list.add(i + "");
            }
            min.setData(list);
            max.setData(list);
            min.setSelected(0);
            // The maximum starts at index 1, which is "19", the same value OK falls back to when
            // neither a maximum text nor a flag is set.
            max.setSelected(1);
            min.setOnSelectListener(new OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    List<String> list = new ArrayList<String>();
                    // Picking a minimum rebuilds the maximum list from that value upward, so the
                    // maximum cannot go below it. For example, a minimum of 59 leaves only "59",
                    // and max_age records 59 for OK.
                    for (int i = Integer.parseInt(text); i < 60; i++) {
                        list.add(i + "");
                    }
                    max.setData(list);
                    if (list.size() == 1) {
                        max.setSelected(0);
                        max_age = 59;
                    } else {
                        max.setSelected(1);
                        max_age = 0;
                    }
                    age_min = text;
                }
            });
            max.setOnSelectListener(new OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    age_max = text;
                }
            });
        } else {
            text1.setText("cm");
            text2.setText("cm");
            one.setText("身高");
            List<String> list = new ArrayList<String>();
            // i < 200 gives 50 entries, "150" to "199".
            for (int i = 150; i < 200; i++) {
                list.add(i + "");
            }
            min.setData(list);
            max.setData(list);
            min.setSelected(0);
            // Index 1 is "151", matching the height fallback OK uses.
            max.setSelected(1);
            min.setOnSelectListener(new OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    List<String> list = new ArrayList<String>();
                    // Same narrowing as for age; a minimum of 199 leaves one entry, and
                    // max_shengao records 199.
                    for (int i = Integer.parseInt(text); i < 200; i++) {
                        list.add(i + "");
                    }
                    max.setData(list);
                    if (list.size() == 1) {
                        max.setSelected(0);
                        max_shengao = 199;
                    } else {
                        max_shengao = 0;
                        max.setSelected(1);
                    }
                    height_min = text;
                }
            });
            max.setOnSelectListener(new OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    height_max = text;
                }
            });
        }
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {
                    // Maximum priority is the picked text, then the top-of-range flag, then the
                    // fallback. For example, a minimum of 59 with the maximum never scrolled gives
                    // age_min "59" and age_max "59". The minimum falls back to the lowest entry.
                    if (TextUtils.isEmpty(age_max)) {
                        if (max_age != 0) {
                            searchCondition.age_max = max_age + "";
                        } else {
                            searchCondition.age_max = "19";
                        }
                    } else {
                        searchCondition.age_max = age_max;
                    }

                    if (TextUtils.isEmpty(age_min))
                        searchCondition.age_min = "18";
                    else
                        searchCondition.age_min = age_min;
                } else {
                    if (TextUtils.isEmpty(height_max)) {
                        if (max_shengao != 0) {
                            searchCondition.height_max = max_shengao + "";
                        } else {
                            searchCondition.height_max = "151";
                        }
                    } else {
                        searchCondition.height_max = height_max;
                    }

                    if (TextUtils.isEmpty(height_min))
                        searchCondition.height_min = "150";
                    else
                        searchCondition.height_min = height_min;
                }

                LogUtils.debug("搜索条件", searchCondition.age_max + "++++" + searchCondition.age_min);
                // Only the panel labels are redrawn; nothing is searched until the panel's OK.
                updateData(searchCondition);
            }
        });
        dialog = new Dialog(mContext,
                R.style.dialog_style);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialog.show();
    }
    private void showPop() {

        // A new condition is created here, then initPopView replaces it with the one stored in
        // AppSession when one exists.
        searchCondition = new SearchCondition();

        popw = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.choice_search_view, null);
        initPopView(view);
        popw.setContentView(view);
        popw.setBackgroundDrawable(new BitmapDrawable());
        popw.setWidth(LayoutParams.MATCH_PARENT);
        // The panel is three quarters of the screen height; for example, 1920 px gives 1440.
        int popHeight = (int) (AppUtils.getScreenHeight(mContext) * 0.75);
        popw.setHeight(popHeight);
        popw.setOutsideTouchable(false);
        popw.showAsDropDown(rl_showSearch);
        // Restores the down arrow however the panel is closed.
        popw.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                search_fragment_top_show_condition_icon.setBackgroundResource(R.drawable.arrowdown);
            }
        });
    }
    /**
     * Lists the names of AppSession's cities. A selection stores the name in content, and OK
     * copies it into searchCondition.local, falling back to "上海" when content is empty.
     */
    final void showChoiceAreaDialog() {

        View wheel = activity.getLayoutInflater().inflate(R.layout.choice_area_dialog,
                (ViewGroup) activity.findViewById(R.id.area_dialog));
        TextView one = (TextView) wheel.findViewById(R.id.one);
        PickerView sex = (PickerView) wheel.findViewById(R.id.sex);
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
            list.add(AppSession.getInstance().getCitys().citys.get(i).name);
        }
        sex.setData(list);
        // Index 1 is shown as selected, but content is set only by onSelect, so pressing OK
        // without scrolling uses the fallback name.
        sex.setSelected(1);
        TextView ok = (TextView) wheel.findViewById(R.id.done);
        one.setText("所在地");
        sex.setOnSelectListener(new OnSelectListener() {

            @Override
            public void onSelect(String text) {
                content = text;
                Log.d("地址", content);
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content)) {
                    searchCondition.local = "上海";
                } else {
                    searchCondition.local = content;
                }
                dialog.dismiss();
                updateData(searchCondition);
            }
        });
        dialog = new Dialog(mContext,
                R.style.dialog_style);
        dialog.setContentView(wheel);
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    /**
     * Must run before updateData, which writes into the area, age and height labels found here.
     */
    private void initPopView(View view) {
        area = (TextView) view.findViewById(R.id.area);
        age = (TextView) view.findViewById(R.id.age);
         height = (TextView) view.findViewById(R.id.height);

        // Takes the condition stored in AppSession when there is one, otherwise a blank one, and
        // shows it at once so the panel reopens with the last confirmed choices.
        searchCondition = AppSession.getInstance().getSearchCondition();

        if (searchCondition == null) {
            searchCondition = new SearchCondition();
        }
        updateData(searchCondition);

        view.findViewById(R.id.local).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChoiceAreaDialog();
            }
        });
        view.findViewById(R.id.age_rl).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showChoiceAgeDialog(0);
                    }
                });
        view.findViewById(R.id.height_rl).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showChoiceAgeDialog(1);
                    }
                });
        // OK closes the panel, restarts at page 1 and searches with the edited condition, then
        // saves that condition to AppSession.
        view.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopw("");
                page=1;
                getSearchList(searchCondition);
                AppSession.getInstance().setSearchCondition(searchCondition);
            }
        });
    }

    /**
     * A label shows "请选择" until both ends of its range are set. For example, age_min "20" and
     * age_max "25" give "20-25岁"; height uses a tilde and "厘米".
     */
    final void updateData(SearchCondition se) {


        if(TextUtils.isEmpty(se.local)){
            area.setText("请选择");
        }else {
            area.setText(se.local);
        }

        if(TextUtils.isEmpty(se.age_min)|| TextUtils.isEmpty(se.age_max)){
            age.setText("请选择");
        }else{
            age.setText(se.age_min + "-" + se.age_max + "岁");
        }


        if(TextUtils.isEmpty(se.height_min) || TextUtils.isEmpty(se.height_max)){
            height.setText("请选择");

        }else{
            height.setText(se.height_min + "~" + se.height_max + "厘米");

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initView, so bus events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on every reply, success or error, to stop both the refresh and load-more indicators.
     */
    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onLoadMore() {

        // page is raised before the request, so the reply takes the append branch (page != 1) in
        // getSearchList. The condition in force is sent again.
        page++;
        getSearchList(searchCondition);

    }

    @Override
    public void onRefresh() {
        listview.setRefreshTime(AppUtils.getCurrentTime());
        // With searchCondition null, rows lacking userlocal fall back to the current user's own
        // region in getView. Refresh sends a null condition.
        searchCondition = null;
        page = 1;
        getSearchList(null);
    }
}
