/*
 * Launch-path tests. The splash activity must hand over to the tab host after its delay. Each of
 * the five radio buttons must switch the tab host to its own activity. On the home tab, a first
 * back press only warns by toast and a second one finishes the activity.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RadioButton;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class LaunchTest extends Harness {
	@Test
	public void splashHandsOverToMainWithFiveTabs() {
		Ting95Activity splash = start(Ting95Activity.class);
		// Runs main-looper tasks due within the next two seconds, so the splash's delayed handover
		// has fired before main is expected.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		main tabs = follow(splash, main.class);
		assertTrue(splash.isFinishing());
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		assertTrue(tabs.getLocalActivityManager().getActivity(main.TAB_ITEM_1) instanceof beforestart);
	}

	@Test
	public void radioButtonsSwitchTabs() {
		main tabs = start(main.class);
		// Buttons and pages pair by index: clicking buttons[i] must leave pages[i] as the current
		// tab activity, and the home button comes last.
		int[] buttons = { R.id.radio_button_radio, R.id.radio_button_baoliao, R.id.radio_button_weibo, R.id.radio_button_more,
				R.id.radio_button_main };
		Class<?>[] pages = { radioex.class, baoliao_1st.class, weiboex.class, more.class, beforestart.class };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) tabs.findViewById(buttons[i])).performClick();
			assertEquals(pages[i], tabs.getCurrentActivity().getClass());
		}
	}

	@Test
	public void backTwiceLeaves() {
		main tabs = start(main.class);
		Activity home = tabs.getCurrentActivity();
		// The first press must only show the prompt toast and leave home running; the second
		// press, sent to the same activity, must finish it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出登录", toast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
