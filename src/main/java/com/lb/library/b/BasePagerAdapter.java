/*
 * Recycles ViewPager pages. Holders of destroyed pages go into a pool, and instantiateItem binds a
 * pooled holder to the new position before it resorts to creating one. getItemPosition sends a
 * page for recreation when the data is empty, its position is past the end, or isPageValid says
 * so.
 */
package com.lb.library.b;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {
	public static class PageHolder {
		public PageHolder(View view) {
			this.view = view;
		}

		public View view;
		private int position;

		public int getPosition() {
			return position;
		}
	}

	private final List<PageHolder> pool = new LinkedList<>();
	private final List<PageHolder> active = new LinkedList<>();

	public abstract PageHolder createPage(ViewGroup container, int pos);

	public abstract void bindPage(PageHolder holder);

	// 返回true时该页面会被重新创建
	public abstract boolean isPageValid(PageHolder holder);

	public boolean isEmpty() {
		return this.getCount() == 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Example: when the count shrinks from 5 to 3, pages at positions 3 and 4 get
		// POSITION_NONE, so ViewPager destroys them into the pool.
		if(getCount() == 0) {
			return POSITION_NONE;
		} else {
			PageHolder holder = (PageHolder) object;
			return holder.getPosition() >= getCount() || this.isPageValid(holder)
					? POSITION_NONE: POSITION_UNCHANGED;
		}
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == ((PageHolder) object).view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		PageHolder holder;
		// A pooled holder may have been created for another position, so bindPage must fully reset
		// its view from getPosition().
		if(!this.pool.isEmpty()) {
			holder = this.pool.remove(0);
		} else {
			holder = this.createPage(container, pos);
		}

		holder.position = pos;
		this.bindPage(holder);
		container.addView(holder.view);
		this.active.add(holder);
		return holder;
	}

	@Override
	public void destroyItem(ViewGroup container, int pos, Object object) {
		PageHolder holder = (PageHolder) object;
		container.removeView(holder.view);
		this.active.remove(holder);
		this.pool.add(holder);
	}
}
