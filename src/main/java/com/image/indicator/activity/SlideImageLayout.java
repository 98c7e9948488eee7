/*
 * Holds parallel lists of pictures and titles and makes, on request, one page view and one dot
 * view per index. Callers set the lists, the dot count and the page index before asking for views.
 */
package com.image.indicator.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ting.com.R;

/**
 * Builds the views of a picture slide show: one page per picture and one indicator dot per page.
 * The dot of the page set by setPageIndex starts selected.
 */
public class SlideImageLayout {
	private Activity activity;
	private ArrayList<Drawable> mDrawable = new ArrayList<Drawable>();
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ImageView[] circleImages = null;
	private int pageIndex = 0;

	public SlideImageLayout(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Both lists are stored as given and read by the same index, so they must be the same length.
	 */
	public void setListDrawable(ArrayList<Drawable> drawables, ArrayList<String> titles) {
		mDrawable = drawables;
		mTitle = titles;
	}

	/**
	 * Must run before getCircleImageLayout, which writes into this array; the array is null until
	 * then.
	 */
	public void setCircleImageLayout(int count) {
		circleImages = new ImageView[count];
	}

	/** Page i: its picture filling the width at the given height; the default one when it failed. */
	public View getSlideImageLayout(int i, int height) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (mDrawable.get(i) != null)
			imageView.setImageDrawable(mDrawable.get(i));
		else
			imageView.setImageResource(R.drawable.default_image);
		imageView.setContentDescription(mTitle.get(i));
		return imageView;
	}

	public ImageView getCircleImageLayout(int i) {
		circleImages[i] = new ImageView(activity);
		// The selected look is fixed when the dot is made, so setPageIndex has to come first.
		circleImages[i].setBackgroundResource(i == pageIndex ? R.drawable.dot_selected : R.drawable.dot_none);
		return circleImages[i];
	}

	/** The dot in a w x h box with a small gap to its neighbours. */
	public LinearLayout getLinearLayout(View dot, int w, int h) {
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		// 4 px on each side leaves 8 px between neighbouring dots.
		params.setMargins(4, 0, 4, 0);
		layout.addView(dot, params);
		return layout;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}
}
