/*
 * A ViewPager that can be locked. While it is locked, both touch hooks return false without
 * calling the superclass. An IllegalArgumentException from the superclass's intercept is swallowed
 * and treated as "not intercepting".
 */
package com.ixnetor.tongcheng.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @描述: 继承自viewpager
 */
public class HackyViewPager extends ViewPager {

    /**
     * Starts false in both constructors; only setLocked changes it.
     */
    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
        locked = false;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        // The exception is caught, and the method falls through to return false so the event is
        // not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(ev);

    }

    public void setLocked(boolean b) {
        locked = b;
    }

}
