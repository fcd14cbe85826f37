/*
 * Turns the activity's shared mPhotos list into photo cells. The adapter reads the list live, so
 * the activity must call notifyDataSetChanged after it changes the list. An entry equal to "up"
 * becomes the add cell. An entry longer than three characters that starts with "up" is a photo
 * awaiting review: its URI follows the prefix and it gets a badge. Any other entry longer than
 * three characters is a plain URI. Clicking the add cell opens the activity's picker dialog, and
 * clicking a photo opens ImageActivity_ at that position.
 */
package com.ixnetor.tongcheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongcheng.R;

class ImageAdapter extends RecyclerView.Adapter<MyViewHolder> {

    /**
     * Owns the photo list and the dialog, and serves as the Context for inflating cells and
     * starting activities.
     */
    final MyPhotoAlbumActivity activity;

    ImageAdapter(MyPhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.mPhotos.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag "up" marks the add button. Every other cell is tagged with its position, which
        // the click handler casts back to int. A recycled holder's badge is cleared first.
        holder.iv_top_photo.setImageDrawable(null);
        if("up".equals(activity.mPhotos.get(position))){
            holder.sdv_icon.setImageResource(R.drawable.addph);
            holder.sdv_icon.setTag("up");
        }
        else{

            // Entries of three characters or fewer, other than "up", get no image or tag here and
            // keep whatever an earlier bind left on the holder.
            if(activity.mPhotos.get(position).length()>3){
                String str = activity.mPhotos.get(position).substring(0,2);
                if("up".equals(str)){
                    holder.sdv_icon.setImageURI(Uri.parse(activity.mPhotos.get(position).substring(2)));
                    holder.sdv_icon.setTag(position);
                    holder.iv_top_photo.setImageResource(R.drawable.shenhezhong_87x58);//审核中标记
                }
                else {
                    holder.sdv_icon.setImageURI(Uri.parse(activity.mPhotos.get(position)));
                    holder.sdv_icon.setTag(position);
                }
            }
        }
        holder.sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("up".equals(v.getTag())){
                    activity.showDialog();
                }
                else {
                    Intent intent = new Intent(activity, ImageActivity_.class);
                    Bundle bundle = new Bundle();
                    // The tag is the Integer position set in onBindViewHolder, so the cast unboxes
                    // it.
                    bundle.putInt("position", (int) v.getTag());
                    // The viewer gets the raw list, so pending entries keep their "up" prefix and
                    // the trailing "up" add marker is included.
                    bundle.putStringArrayList("ImageUrls", activity.mPhotos);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.item, parent, false));
    }
}
