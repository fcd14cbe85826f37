/*
 * Holds one photo item's view and its SimpleDraweeView item_icon_sdv1, which the adapter binds,
 * along with a reference back to that adapter.
 */
package com.ixnetor.tongcheng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.R;

class OtherInfoViewHolder extends RecyclerView.ViewHolder {

    final OtherInfoImageAdapter adapter;

    public OtherInfoViewHolder(OtherInfoImageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        sdv_icon = (SimpleDraweeView) itemView.findViewById(R.id.item_icon_sdv1);
    }

    SimpleDraweeView sdv_icon;
}
