/*
 * Backs one page of the emoticon grid. At construction it copies every resource id from
 * FaceResources.getFaces() into a list, in the map's iteration order. Each page shows
 * FacePNGFragment.NUM face cells, with a delete button in the extra last cell. getView turns a
 * page position into a global index using pageIndex and recycles cell views through FaceViewHolder
 * tags.
 */
package com.ixnetor.tongcheng.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.emoticon.face.DensityUtils;
import com.ixnetor.tongcheng.emoticon.face.FaceResources;
import com.ixnetor.tongcheng.fragment.FacePNGFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceAdapter extends BaseAdapter {
    /**
     * Flat list of face drawable ids, filled once by loadResIds. Its order is whatever order the
     * face map yields.
     */
    private List<Integer> resIds =  new ArrayList<>();
    private Map<String, Integer> faceMap;
    private LayoutInflater inflater;
    private int pageIndex = 0;
    Context context;

    public FaceAdapter(Context context,int pageIndex) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageIndex = pageIndex;
        this.faceMap = FaceResources.getFaces();
        loadResIds();
    }

    private void loadResIds(){
        for (Map.Entry<String, Integer> entry : faceMap.entrySet()) {
            resIds.add(entry.getValue());
        }
    }
    @Override
    public int getCount() {
        // The count is one more than NUM, so position NUM, the final cell, is always the delete
        // button rather than a face.
        return FacePNGFragment.NUM + 1;  //最后一格放删除图标
    }

    @Override
    public Object getItem(int position) {
        // Indexes resIds by the raw position, without the pageIndex offset that getView applies.
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder ;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.fragment_facepng_cell, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_facetv);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }

        // The delete cell gets 5dp padding on three sides and three times that on top, which sets
        // it lower in its cell than the face icons.
        if (position == FacePNGFragment.NUM) {
            holder.icon.setImageResource(R.drawable.face_delete_icon);
            int padding = DensityUtils.dpToPx( this.context , 5.0F);
            holder.icon.setPadding(padding, padding * 3, padding, padding);
        } else {
            // Converts the position on this page to a position in the whole face list. For
            // example, with NUM = 20, page 1, position 3 gives index 23. Indices from NUM*2 upward
            // are left blank, so at most two pages show faces.
            int index = FacePNGFragment.NUM * pageIndex +position;
            if(index < FacePNGFragment.NUM*2){
                holder.icon.setImageResource(resIds.get(index));
            }else {
                holder.icon.setImageDrawable(null);
            }
        }
        return convertView;
    }
}
