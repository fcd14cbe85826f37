/*
 * Pages through a caller-supplied list of prebuilt views. The View overloads of instantiateItem
 * and destroyItem add and remove the page at that position in the ViewPager. The ViewGroup
 * overloads call super, which in PagerAdapter forwards to those View overloads. The page view
 * itself is the key object, so isViewFromObject compares by identity. Every other override just
 * calls the PagerAdapter implementation.
 */
package com.ixnetor.tongcheng.Adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FacePageSubAdeapter extends PagerAdapter {

	/**
	 * May be null; getCount then reports no pages.
	 */
	private List<View> pages;
	
	public FacePageSubAdeapter(List<View> pages) {
		this.pages = pages;
	}
	
	//销毁item
	@Override
	public void destroyItem(View container, int position, Object object) {		
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(View container) {
		super.finishUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default is POSITION_UNCHANGED, so notifyDataSetChanged keeps pages that
		// are already built.
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	//初始化item
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// Returning the view itself makes the identity check in isViewFromObject succeed for this
		// page.
		return pages.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(View container) {
		super.startUpdate(container);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

}
