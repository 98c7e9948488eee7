/*
 * Adds a refresh header and a more footer and watches touches: a press while the first row shows
 * arms a pull, moves update the header label, and a release past the header's height starts a
 * refresh. refresh and more each raise a busy flag that blocks repeat listener calls until
 * onRefreshComplete clears it, stamps the time and tells the wrapped adapter its data changed.
 */
package ting.com;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header and a more footer. Pulling the list down past the header's
 * height and letting go, or tapping the header, asks the listener to refresh; tapping the footer
 * asks for more. The owner calls onRefreshComplete(0) after a refresh and onRefreshComplete(1)
 * after more, once its list has changed.
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		public void onRefresh();

		public void onMore();
	}

	private OnRefreshListener mOnRefreshListener;
	private View mRefreshView, mMoreView;
	private TextView mRefreshText, mMoreText;
	private boolean mRefreshing = false, mLoadingMore = false;
	/**
	 * Y of the press that armed a pull, or -1 when no pull is armed.
	 */
	private float mDownY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mRefreshView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		mMoreView = inflater.inflate(R.layout.pull_to_more_header, this, false);
		mRefreshText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mMoreText = (TextView) mMoreView.findViewById(R.id.pull_to_more_text);
		mRefreshView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
		mMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				more();
			}
		});
		// Header and footer are added as unselectable rows, so any adapter set later is wrapped in
		// a HeaderViewListAdapter.
		addHeaderView(mRefreshView, null, false);
		addFooterView(mMoreView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press while the list's top row is in view can start a pull.
			mDownY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && !mRefreshing)
				mRefreshText.setText(pulledFarEnough(event) ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
			// A far enough release during a refresh reaches refresh(), which returns at once.
			if (mDownY >= 0 && pulledFarEnough(event))
				refresh();
			else if (!mRefreshing)
				mRefreshText.setText(R.string.pull_to_refresh_tap_label);
			mDownY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and taps keep working.
		return super.onTouchEvent(event);
	}

	private boolean pulledFarEnough(MotionEvent event) {
		// Needs a drag longer than the header: with a 60 px header, a press at y=100 counts from
		// y=161. Before layout the height is 0, so 1 px is the floor.
		return event.getY() - mDownY > Math.max(mRefreshView.getHeight(), 1);
	}

	private void refresh() {
		// When busy or without a listener nothing happens, so a second pull or tap during a
		// refresh doesn't call the listener again.
		if (mRefreshing || mOnRefreshListener == null)
			return;
		mRefreshing = true;
		mRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
		mRefreshView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
		mOnRefreshListener.onRefresh();
	}

	private void more() {
		if (mLoadingMore || mOnRefreshListener == null)
			return;
		mLoadingMore = true;
		mMoreText.setText(R.string.pull_to_refresh_refreshing_label);
		mMoreView.findViewById(R.id.pull_to_more_progress).setVisibility(View.VISIBLE);
		mOnRefreshListener.onMore();
	}

	/** which: 0 a refresh is done, 1 more is done. The list shows the owner's changed rows. */
	public void onRefreshComplete(int which) {
		String now = "更新于: " + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis());
		// Any value other than 0 is handled as more done.
		if (which == 0) {
			mRefreshing = false;
			mRefreshText.setText(R.string.pull_to_refresh_tap_label);
			mRefreshView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
			((TextView) mRefreshView.findViewById(R.id.pull_to_refresh_updated_at)).setText(now);
		} else {
			mLoadingMore = false;
			mMoreText.setText(R.string.pull_to_refresh_more_label);
			mMoreView.findViewById(R.id.pull_to_more_progress).setVisibility(View.GONE);
			((TextView) mMoreView.findViewById(R.id.pull_to_more_updated_at)).setText(now);
		}
		// getAdapter returns the header wrapper, so the owner's adapter, which must be a
		// BaseAdapter, is unwrapped to redraw the rows.
		if (getAdapter() != null)
			((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}
}
