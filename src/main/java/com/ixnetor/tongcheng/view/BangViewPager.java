/*
 * A ViewPager whose touch paging can be switched off. While scrollable is false, both touch hooks
 * return false without reaching the superclass, so swipes are not intercepted from children and do
 * not move pages.
 */
package com.ixnetor.tongcheng.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BangViewPager extends ViewPager {
    //是否可以进行滑动
    private boolean scrollable = true;

    public BangViewPager(Context context) {
        super(context);
    }

    public BangViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to child views.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /***
     * 设置可以滑动 默认true
     */
    public void setScrollable(boolean b) {
        scrollable = b;
    }
}
