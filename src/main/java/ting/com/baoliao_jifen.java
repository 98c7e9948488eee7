/*
 * Inflates the baoliao_jifen layout as a page with no loading, listeners or state.
 */
package ting.com;

import android.app.Activity;
import android.view.View;

/**
 * 积分界面
 */
public class baoliao_jifen extends AbstractView {

	public baoliao_jifen(Activity mActivity) {
		super(mActivity);
		
	}

	
		public View makeNewView() {
			View view = View.inflate(context, R.layout.baoliao_jifen, null);		
			return view;
		}
}
