/*
 * Radio screen with four pages in a ViewFlipper. Each page comes from a helper object's
 * makeNewView: online, retryline, host and menu. A radio group picks the page, and
 * changeViewByHorizontalnAnim slides it in from the side that matches the direction of travel.
 * Back uses the same press-twice exit as more, stopping both static players before finish.
 */
package ting.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bramelia.MmsPlayerActivity;

public class radioex extends Activity {
	ViewFlipper vf;
	RadioGroup rg;
	radioex_online online;
	radioex_retryline retryline;
	radioex_host host;
	radioex_menu menu;
	Context context;
	public static MmsPlayerActivity  mMmsPlayerActivity = null; 
	private Exit exit = new Exit();

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pressAgainExit() {
		if (exit.isExit()) {
			if(radioex_retryline.mediaPlayer!=null)
			{
				if (radioex_retryline.mediaPlayer.isPlaying()) {
					radioex_retryline.mediaPlayer.stop();
				}
			}
			if(radioex_online.mMmsPlayerActivity!=null)
			{
				if (radioex_online.mMmsPlayerActivity.isPlaying()) {
					radioex_online.mMmsPlayerActivity.stoppalyer();
				}
			}
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出登录",
				1000)
				.show();
			exit.doExitInOneSecond();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radioex);
		// 获取控件
		vf = (ViewFlipper) findViewById(R.id.vf);
		rg = (RadioGroup) findViewById(R.id.rg);
		// Kept for the helper objects and for loading animations in changeViewByHorizontalnAnim.
		context = this;

		// 初始化表格
		online = new radioex_online(this);
		retryline = new radioex_retryline(this);
		host = new radioex_host(this);
		menu = new radioex_menu(this);
		

		// 设置表格
		vf.addView(online.makeNewView());
		vf.addView(retryline.makeNewView());
		vf.addView(host.makeNewView());
		vf.addView(menu.makeNewView());
		
		final Button button_about955 = (Button) this.findViewById(R.id.button_about955);
		button_about955.setOnClickListener(new View.OnClickListener(){//注册按钮事件监听器
			public void onClick(View v)
			{
				Intent signIntent = new Intent();
				signIntent.setClass(radioex.this, aboutme.class);
				startActivity(signIntent);
			}
		});

		// 根据选中的RadioButton切换界面
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to the page index it was given when the pages were
				// added.
				int idx = -1;
				if (checkedId == R.id.rb01)
					idx = 0;
				else if (checkedId == R.id.rb02)
					idx = 1;
				else if (checkedId == R.id.rb03)
					idx = 2;
				else if (checkedId == R.id.rb04)
					idx = 3;
				changeViewByHorizontalnAnim(vf, idx);
			}
		});
	}

	/**
	 * 切换界面函数
	 * 
	 * @param vf
	 * @param idx
	 */
	public void changeViewByHorizontalnAnim(ViewFlipper vf, int idx) {
		// Going to a higher index uses the left_in/left_out pair and going to a lower one uses
		// right_in/right_out; for example, going from page 0 to page 2 loads the left pair.
		// Choosing the page already shown sets no animation and changes nothing.
		int currentIdx = vf.getDisplayedChild();
		Animation in, out;
		if (idx == currentIdx) {
			// Taking no action.
		} else {
			if (idx > currentIdx) {
				in = AnimationUtils.loadAnimation(context, R.anim.left_in);
				out = AnimationUtils.loadAnimation(context, R.anim.left_out);
			} else if (idx < currentIdx) {
				in = AnimationUtils.loadAnimation(context, R.anim.right_in);
				out = AnimationUtils.loadAnimation(context, R.anim.right_out);
			} else {
				return;
			}
			// 动画执行
			vf.setInAnimation(in);
			vf.setOutAnimation(out);
			vf.setDisplayedChild(idx);
		}
	}
}
