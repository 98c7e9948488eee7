/*
 * Hosts four weibo pages in a ViewFlipper chosen by a RadioGroup: the signed-in account's own
 * timeline and three account lists named by clienthttp constants. All four views are built once in
 * onCreate. A radio change calls that page's updateView and then flips to it, so flipper indexes
 * must match the add order. Back must be pressed twice within Exit's window to finish, and two
 * buttons open weibosnd and aboutme.
 */
package ting.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

/**
 * The weibo tab: the station's own timeline, then the program, host and fun account lists. A page
 * loads the first time it is chosen; the send button opens weibosnd.
 */
public class weiboex extends Activity {
	weiboinfoex wb_955;
	weibouserex wb_jiemu, wb_host, wb_happy;
	private ViewFlipper vf;
	private Exit exit = new Exit();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is taken over; every other key keeps its default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// The first press arms Exit and shows a hint; a press while it is still armed finishes the
		// activity. Returning true consumes back in both cases.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出登录", 1000).show();
			exit.doExitInOneSecond();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboex_1st);
		vf = (ViewFlipper) findViewById(R.id.vf);
		// No uid or name: the timeline of the signed-in account, the station's.
		wb_955 = new weiboinfoex(this, "", "");
		wb_jiemu = new weibouserex(this, clienthttp.WeibUsr_Jiemu);
		wb_host = new weibouserex(this, clienthttp.WeibUsr_Host);
		wb_happy = new weibouserex(this, clienthttp.WeibUsr_happy);
		// Add order fixes the child indexes 0 to 3 that the radio listener passes to
		// setDisplayedChild.
		vf.addView(wb_955.makeNewView());
		vf.addView(wb_jiemu.makeNewView());
		vf.addView(wb_host.makeNewView());
		vf.addView(wb_happy.makeNewView());

		((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.weibo_955:
					wb_955.updateView(false);
					vf.setDisplayedChild(0);
					break;
				case R.id.weibo_jiemu:
					wb_jiemu.updateView();
					vf.setDisplayedChild(1);
					break;
				case R.id.weibo_host:
					wb_host.updateView();
					vf.setDisplayedChild(2);
					break;
				case R.id.weibo_happy:
					wb_happy.updateView();
					vf.setDisplayedChild(3);
					break;
				}
			}
		});
		findViewById(R.id.button_weibosnd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(weiboex.this, weibosnd.class));
			}
		});
		findViewById(R.id.button_about955).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(weiboex.this, aboutme.class));
			}
		});
		// The radio listener fires only on a change, so the first page, shown by default, is asked
		// to load here.
		wb_955.updateView(false);
	}
}
