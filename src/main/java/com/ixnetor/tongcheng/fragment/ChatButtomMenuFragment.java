/*
 * Shows the chat's extra-action menu as a three-column grid of icon-and-label cells and hands the
 * tapped cell's id to the hosting MessageActivity. initChatMenu fills menuList, which GridAdapter
 * reads directly for its count, items and cells, so filling it before the view is built puts those
 * entries in the grid. onCreateView inflates the layout, styles the grid, attaches the adapter and
 * then takes the host activity that the click listener calls. The appraise flag only changes how a
 * cell with the appraise id is tinted the next time that cell is drawn.
 */
package com.ixnetor.tongcheng.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.doMain.Code;

import java.util.ArrayList;
import java.util.List;

public class ChatButtomMenuFragment extends Fragment {

    // 插入图片
    public static final int CHAT_NEMU_ID_PIC = 0;
    // 拍照
    public static final int CHAT_NEMU_ID_CAMERA = 1;
    // 评价
    public static final int CHAT_NEMU_ID_APPRAISE = 2;
    // 发位置
    public static final int CHAT_NEMU_ID_LOCATION = 3;
    // 发名片
    public static final int CHAT_NEMU_ID_NAMECARD = 4;


    private GridView gridView;
    private int msgType;
    /**
     * Backing list for GridAdapter; each Code carries the menu id in code, the text in label and a
     * drawable resource id in count.
     */
    List<Code> menuList = new ArrayList<Code>();
    /**
     * Read only in GridAdapter.getView for appraise cells; false greys that cell's icon.
     */
    boolean apraiseBtnEnable;

    /**
     * Set in onCreateView by casting the host, so the fragment must sit in a MessageActivity; the
     * item click listener calls it.
     */
    MessageActivity activity;

    /**
     * Consumes every ACTION_MOVE so the grid cannot be dragged or scrolled, while returning false
     * for other actions lets the grid still detect taps.
     */
    private OnTouchListener forbidenScroll() {
        return new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        };
    }

    private GridView setGridView(GridView gridView) {
        gridView.setNumColumns(3);
        // A transparent selector with a transparent background and cache colour hint leaves no
        // coloured highlight behind pressed cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setCacheColorHint(0);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setGravity(Gravity.CENTER);

        GridAdapter adapter = new GridAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnTouchListener(forbidenScroll());
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's getItem returns the Code at that position, so the click forwards
                // its menu id, for example 1 for the camera cell.
                Code code = (Code) parent.getAdapter().getItem(position);
                activity.onChatMenuClick(code.code);
            }
        });

        return gridView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 初始化聊天菜单
     */
    public void initChatMenu(int chat_Type) {
        msgType = chat_Type;
        // Clearing first means repeated calls rebuild the list instead of appending duplicate
        // cells; afterwards it holds exactly the photo and camera entries.
        menuList.clear();
        menuList.add(new Code(CHAT_NEMU_ID_PIC, "照片", R.drawable.ic_memu_pic));
        menuList.add(new Code(CHAT_NEMU_ID_CAMERA, "拍照", R.drawable.ic_memu_camera));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_pic, null, false);
        gridView = (GridView) view.findViewById(R.id.chat_pic_gridivew);
        setGridView(gridView);
        // Assigned after setGridView, which is fine because only the click listener uses it and
        // clicks can only arrive after the view is returned.
        activity = (MessageActivity) this.getActivity();
        return view;
    }

    class GridAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        GridAdapter() {
            mInflater = LayoutInflater.from(ChatButtomMenuFragment.this.getActivity());
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Code code = menuList.get(position);

            ViewHolder holder;
            // Holder pattern: a new cell stores its two child views in the tag and a recycled cell
            // reads them back, so both branches must use the same holder type.
            if (view == null) {
                view = mInflater.inflate(R.layout.chat_button_menu_item, null);
                holder = new ViewHolder();

                holder.mIv = (ImageView) view.findViewById(R.id.iv_menu_item);
                holder.mTv = (TextView) view.findViewById(R.id.tv_menu_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // count is used as the icon's drawable resource id.
            holder.mIv.setImageResource(code.count);
            holder.mTv.setText(code.label);

            // Recycled cells may still carry an earlier grey filter, so the enabled branch clears
            // it explicitly.
            if (code.code == ChatButtomMenuFragment.CHAT_NEMU_ID_APPRAISE) {// 评价
                if (apraiseBtnEnable) {
                    holder.mIv.clearColorFilter();
                } else {
                    Drawable drawable = holder.mIv.getDrawable();
                    // MULTIPLY with grey darkens the icon's colours so the appraise entry looks
                    // disabled.
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    holder.mIv.setImageDrawable(drawable);
                }
            }

            return view;
        }


        class ViewHolder {
            ImageView mIv;
            TextView mTv;
        }
    }

    public boolean isAppraiseBtnEnable() {
        return apraiseBtnEnable;
    }

    /**
     * Only stores the flag; cells already on screen keep their tint until the grid draws them
     * again.
     */
    public void setAppraiseBtnEnable(boolean apraiseBtnEnable) {
        this.apraiseBtnEnable = apraiseBtnEnable;
    }
}
