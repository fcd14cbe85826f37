/*
 * Shows verification ratings for the signed-in user. initData reads that user from AppSession,
 * turns the photo count and profile completeness into the photo and data rating bars, and adds
 * them into the overall bar. click opens the album or material page, and initView posts 3 under
 * the tag "mine.tag.fragment.inithead" on the default EventBus.
 */
package com.ixnetor.tongcheng.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.activity.MyPhotoAlbumActivity;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.UserInfo;

import org.simple.eventbus.EventBus;

/**
 * 认证页面
 */
public class AttestationFragment extends BaseFragment {

    /**
     * Photo count from the last initData; it keeps its previous value when pic_list is null.
     */
    private int size;
    protected RatingBar rb_all;
    protected RatingBar rb_photo;

    protected TextView tv_renzhen_photo;
    protected TextView tv_renzhen_ziliao;
    protected RatingBar rb_data;

    public void initView() {
        EventBus.getDefault().post(3, "mine.tag.fragment.inithead");
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_camer:
                Intent intent = new Intent(getActivity(), MyPhotoAlbumActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_material:

                Intent intent2 = new Intent(getActivity(), EditFragment.class);
                startActivity(intent2);
                break;
        }
    }
    @Override
    public void initData() {
        super.initData();
        UserInfo user= AppSession.getInstance().getUser();
        int complate=user.complete;
        Log.d("completephoto",complate+"-----"+user.pic_list);
        if(user.pic_list!=null){
            // 照片地址以 $ 分隔
            size=user.pic_list.split("\\$").length;
            tv_renzhen_photo.setText(size+"");
        }
        Log.d("completephoto",complate+"-----"+user.pic_list);
        // Photo rating: three or more photos give 3, and one or two give 2. With none the bar is
        // left unchanged.
        if(size>=3){
            rb_photo.setRating(3);
        }
        if(size==2){
            rb_photo.setRating(2);
        }
        if(size==1){
            rb_photo.setRating(2);
        }
        if(!TextUtils.isEmpty(complate+"")){
            // Data rating: 61 to 89 percent gives 1, 90 or more gives 2, and 60 or less leaves the
            // bar unchanged.
            if(complate>60&&complate<90){
                rb_data.setRating(1);
            }
            if(complate>=90){
                rb_data.setRating(2);
            }
            tv_renzhen_ziliao.setText(complate+"%");
        }
        // For example, 4 photos and 95 percent give 3 + 2 = 5.
        rb_all.setRating(rb_data.getRating()+rb_photo.getRating());
    }
}
