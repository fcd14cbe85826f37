/*
 * Shows a list of image URLs in a swipeable pager, one SimpleDraweeView per page, starting at a
 * given index. initView needs view_pager and tv_ImagePage bound first, which ImageActivity_ does
 * after setContentView. The adapter creates and removes page views as the pager asks. The activity
 * itself listens for page changes to keep the n/total label current.
 */
package com.ixnetor.tongcheng.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetor.tongcheng.base.BaseActivity;
import com.ixnetor.tongcheng.view.HackyViewPager;
import com.ixnetor.tongcheng.view.PageIndicator;

import java.util.ArrayList;

/**
 * Full-screen viewer of the "ImageUrls" list, opened at "position". A tap closes it, and the
 * indicator shows the page as "n/total". Start ImageActivity_.
 */
public class ImageActivity extends BaseActivity implements PageIndicator {

    HackyViewPager view_pager;
    TextView tv_ImagePage;
    private ArrayList<String> imageUrls;

    void initView() {
        Bundle extras = getIntent().getExtras();
        // The extras and their ImageUrls list must be present, since both are used without a null
        // check.
        imageUrls = extras.getStringArrayList("ImageUrls");
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view is made fresh and returned as the page key. isViewFromObject
                // compares that key by identity, and destroyItem removes the same view.
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                String url = imageUrls.get(position);
                // My album marks photos under review with an "up" prefix.
                image.setImageURI(Uri.parse(url.startsWith("up") ? url.substring(2) : url));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        view_pager.addOnPageChangeListener(this);
        int position = extras.getInt("position", 0);
        view_pager.setCurrentItem(position);
        // The label is set directly because no page change is reported when the pager already sits
        // at the start position; opening at position 2 of 5 shows 3/5.
        onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are 0-based, so index 0 of 4 images reads 1/4.
        tv_ImagePage.setText((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
