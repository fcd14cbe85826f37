/*
 * Caches the icon view of one face grid cell, kept as the cell's view tag.
 */
package com.ixnetor.tongcheng.Adapter;

import android.widget.ImageView;

public class FaceViewHolder {
    ImageView icon;
}
