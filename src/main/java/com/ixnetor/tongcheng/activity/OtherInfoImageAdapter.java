/*
 * Shows the activity's myPhones entries as photo items in a RecyclerView. It reads the activity's
 * list directly, inflates other_info_photo_item for each holder, and on each bind chooses the
 * image and tag for that position before giving the view a new ImageClickListener.
 */
package com.ixnetor.tongcheng.activity;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;

class OtherInfoImageAdapter extends RecyclerView.Adapter<OtherInfoViewHolder> {

    final OtherInfoActivity activity;

    OtherInfoImageAdapter(OtherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.myPhones.size();
    }

    @Override
    public void onBindViewHolder(OtherInfoViewHolder holder, int i) {
        if ("getPhone".equals(activity.myPhones.get(i))) {//显示获取联系方式按钮
            holder.sdv_icon.setImageResource(R.drawable.get_mobile_btn);
            holder.sdv_icon.setTag("getPhone");
        } else {
            holder.sdv_icon.setImageURI(Uri.parse(activity.myPhones.get(i)));
            // The tag here is the position as an Integer, while the button's tag is the String
            // "getPhone", so the two kinds differ by tag type.
            holder.sdv_icon.setTag(i);
        }
        holder.sdv_icon.setOnClickListener(new ImageClickListener(OtherInfoImageAdapter.this));
    }

    @Override
    public OtherInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OtherInfoViewHolder(OtherInfoImageAdapter.this, LayoutInflater.from(activity).inflate(R.layout.other_info_photo_item, viewGroup, false));
    }
}
