// Stand-in for androidx's PagerAdapter (androidx is not served here): the members that
// com.lb.library.b.BasePagerAdapter uses.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike androidx's PagerAdapter, this stub has no notifyDataSetChanged, startUpdate or
 * finishUpdate.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem");
    }
}
