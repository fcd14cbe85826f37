/*
 * Keeps one inflated cell's views for ImageAdapter. sdv_icon shows the photo or add icon and
 * carries the click tag, and iv_top_photo shows the review badge. Each view is looked up once per
 * inflated cell.
 */
package com.ixnetor.tongcheng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    final ImageAdapter adapter;
    SimpleDraweeView sdv_icon;
    ImageView iv_top_photo;
    public MyViewHolder(ImageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        sdv_icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
        iv_top_photo = (ImageView) itemView.findViewById(R.id.iv_top_photo);
    }
}
