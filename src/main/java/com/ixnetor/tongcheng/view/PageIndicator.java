/*
 * A page indicator is just a ViewPager page-change listener and adds no methods.
 */
package com.ixnetor.tongcheng.view;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener {
}
