/*
 * Shows one user's timeline: the name extra becomes the title and, with the uid extra, builds a
 * weiboinfoex whose view is added to fill linearlayout_weibo before it is asked to load.
 */
package ting.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * The timeline of one weibo user, named by the extras WeiboUid and WeiboName.
 */
public class weiboex_2nd extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboex_2nd);
		// A missing extra gives null, which the title shows as empty text and which is passed on
		// to weiboinfoex unchanged.
		String name = getIntent().getStringExtra("WeiboName");
		((TextView) findViewById(R.id.textTile)).setText(name);
		weiboinfoex timeline = new weiboinfoex(this, getIntent().getStringExtra("WeiboUid"), name);
		((ViewGroup) findViewById(R.id.linearlayout_weibo)).addView(timeline.makeNewView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		timeline.updateView(false);
		findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Return only finishes; no result is sent back.
				finish();
			}
		});
	}
}
