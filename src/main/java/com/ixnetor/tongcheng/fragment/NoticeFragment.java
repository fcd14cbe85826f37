/*
 * Lists notice entries read from DBManager, each with an avatar, a name, a time, a message chosen
 * by type and an unread marker. The list is reloaded from the database each time the fragment
 * becomes visible to the user and each time an event with the getdata tag is posted. itemClick
 * marks an entry read in memory and in the database, signals that unread counts changed, and posts
 * the entry under a change-fragment tag. Pull-to-refresh and load-more fetch nothing here; they
 * only stop the list's animations.
 */
package com.ixnetor.tongcheng.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.db.DBManager;
import com.ixnetor.tongcheng.entity.NoticeContactEntity;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.DateUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.ixnetor.tongcheng.view.listview.XListView;
import com.ixnetor.tongcheng.view.listview.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class NoticeFragment extends BaseFragment implements XListViewListener {
    protected XListView listview;
    protected RelativeLayout rl_noData;
    private MyAdapter adapter;
    List<NoticeContactEntity> noticeContactLists = new ArrayList<>();

    /**
     * Reloads each time the fragment becomes visible. getNoticeList touches rl_noData and adapter,
     * so both need to be set up by then.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getNoticeList("");
        }
    }

    /**
     * The EventBus registration made here is paired with the unregister in onDestroyView.
     */
    public void initView() {
        EventBus.getDefault().register(this);
        initListView();

    }

    /**
     * The adapter field outlives a destroyed view, so a recreated list gets the same adapter
     * instead of a new one.
     */
    private void initListView() {
        if (adapter == null) {
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
        } else {
            listview.setAdapter(adapter);
        }
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setRefreshTime(AppUtils.getCurrentTime());
    }

    @Subcriber(tag = "noticeFragment.tag.getdata") public void getNoticeList(String tag) {
        // Replaces noticeContactLists with a fresh read from the database. The empty-state view is
        // hidden when at least one row exists; with none, it is left as it was.
        noticeContactLists = DBManager.getInstance().getNoticeContacts();
        if (noticeContactLists.size() > 0) {
            rl_noData.setVisibility(View.GONE);
        }
        LogUtils.log("通知消息", "" + noticeContactLists.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * position is offset by one from noticeContactLists. unRead set to true means read; null, as
     * in the adapter, means not read. It is stored per notice type and followed by an event to
     * refresh the unread count.
     */
    public void itemClick(int position) {
        if (!Boolean.TRUE.equals(noticeContactLists.get(position - 1).unRead)) {
            noticeContactLists.get(position - 1).unRead = true;
            DBManager.getInstance()
                .setNoticeUnread(true, noticeContactLists.get(position - 1).type);
            // Posts "1" on the unread-update tag so that its subscribers can refresh their counts.
            EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
            adapter.notifyDataSetChanged();
        }
        // Posted on every tap, whether or not the entry was already read.
        EventBus.getDefault()
            .post(noticeContactLists.get(position - 1), "noticeFragment.tag.changeFragment");
    }

    /**
     * Nothing is fetched here; onLoad just ends the pull animation.
     */
    @Override public void onRefresh() {
        onLoad();
    }

    @Override public void onLoadMore() {
        onLoad();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * Draws noticeContactLists, reading the field on each call so it follows the list replaced in
     * getNoticeList.
     */
    class MyAdapter extends BaseAdapter {

        @Override public int getCount() {
            return noticeContactLists.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {

            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            NoticeContactEntity noticeContactEntity = noticeContactLists.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.notice_list_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.desc_text_view = (TextView) convertView.findViewById(R.id.desc_text_view);
            holder.img_look = (ImageView) convertView.findViewById(R.id.img_look);
            holder.show_time = (TextView) convertView.findViewById(R.id.show_time);
            holder.user_icon = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);

            holder.user_name.setText(noticeContactEntity.getNickname());
            // time is passed to Date as milliseconds since the epoch.
            holder.show_time.setText(DateUtils.formatDate(new Date(noticeContactEntity.time)));

            // Without an avatar, the image view is left unchanged.
            if (!TextUtils.isEmpty(noticeContactEntity.getAvatar())) {
                holder.user_icon.setImageURI(Uri.parse(noticeContactEntity.getAvatar()));
            }

            // Types other than 11, 12 and 13 leave the description text as it was.
            if (noticeContactEntity.type == 11) {
                holder.desc_text_view.setText("编辑您的资料，将会吸引更多的异性...");
            } else if (noticeContactEntity.type == 12) {
                holder.desc_text_view.setText("上传你的图像，将会吸引更多的异性...");
            } else if (noticeContactEntity.type == 13) {
                holder.desc_text_view.setText("设置你的语音招呼，将会吸引更多的异性...");
            }

            // unread marker: shown unless the notice has been read
            if (noticeContactEntity.unRead == null) {
                holder.img_look.setVisibility(View.VISIBLE);
            } else if (noticeContactEntity.unRead) {
                holder.img_look.setVisibility(View.GONE);
            } else {
                holder.img_look.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Child views of one row, kept as the row view's tag.
     */
    class ViewHolder {
        ImageView img_look;
        SimpleDraweeView user_icon;
        TextView user_name;
        TextView desc_text_view;
        TextView show_time;
    }
}
