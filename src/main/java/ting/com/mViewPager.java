/*
 * A ViewPager that claims every touch stream it sees, so an enclosing list or scroller never takes
 * its swipes away.
 */
package ting.com;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The slide pager of the grouphead layout. It sits in a list header, so it keeps the list from
 * taking its horizontal swipes.
 */
public class mViewPager extends ViewPager {
	public mViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Called on every intercept check, since the parent clears this flag at each new gesture's
		// down event.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
