/*
 * Runs the app end to end under Robolectric: local station and Weibo API servers start from their
 * data files, the app's config keys and Weibo.SERVER point at them, and the manifest's launcher
 * activity is built. The main looper moves only when the test advances it, so the splash handover
 * and the update check run at the two idle calls. The home tab's header and groups are printed in
 * between, and the alert dialogs at the end.
 */
package ting.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weibo.net.Weibo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import station.StationServer;
import weiboapi.WeiboApiServer;

/**
 * Starts the app the way a phone would, with Robolectric as the phone: the stand-ins of stubs/ run
 * on this machine and the app's settings point at them. It launches the manifest's launcher
 * activity, lets the 2 s splash hand over to main, prints what the home tab shows, then waits for
 * the update check. README: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StationServer station = StationServer.start(new File("stubs/station/station.data"));
		WeiboApiServer weibo = WeiboApiServer.start(new File("stubs/weibo/weibo.data"));
		// The app keeps its files under /sdcard/ting, so storage is reported mounted and the
		// folder is made before anything launches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard/ting").mkdirs();
		// Config keys and the Weibo server are set before any activity is built, so code run at
		// start already sees the local servers.
		configfile.setConfigKey("ServiceAddr", station.base());
		configfile.setConfigKey("LiveAddr", new File("stubs/mmsplayer/live.wav").getAbsolutePath());
		Weibo.SERVER = weibo.base();

		Application phone = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows whatever activity
		// the manifest marks as launcher; setup() takes it through create, start and resume.
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("started " + splash.getLocalClassName());
		// Advancing the paused main looper by 2 s runs the splash's delayed handover; without it
		// no activity would be started.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Robolectric only records started intents, so main is built here from the recorded one.
		Intent next = shadowOf(splash).getNextStartedActivity();
		main tabs = Robolectric.buildActivity(main.class, next).setup().get();
		System.out.println("then " + tabs.getLocalClassName() + " with " + tabs.getTabHost().getTabWidget().getTabCount() + " tabs");

		Activity home = tabs.getCurrentActivity();
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.listView_main);
		Harness.waitFor("the home groups", () -> list.getExpandableListAdapter() != null);
		// Position 0 of the list's flat adapter is its header view, which holds the slide pager
		// and the title.
		View header = list.getAdapter().getView(0, null, list);
		ViewPager slides = (ViewPager) header.findViewById(R.id.image_slide_page);
		System.out.println("home: " + slides.getAdapter().getCount() + " slides, the first "
				+ ((TextView) header.findViewById(R.id.textView_tile)).getText());
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			System.out.println("  " + label(groups.getGroupView(g, true, null, list), R.id.textView1));
			// Child 0 of group 0 is skipped; every other child is printed.
			for (int c = g == 0 ? 1 : 0; c < groups.getChildrenCount(g); c++) {
				View child = groups.getChildView(g, c, false, null, list);
				System.out.println("    " + label(child, R.id.textView_event) + "  " + label(child, R.id.textView_detail));
			}
		}

		// the update check asks the station on a worker thread 5 s after the start
		int shown = ShadowDialog.getShownDialogs().size();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The count taken before the 5 s advance means only a dialog shown after it ends the wait.
		Harness.waitFor("the update check", () -> ShadowDialog.getShownDialogs().size() > shown);
		// getShownDialogs keeps every dialog ever shown, so only alert dialogs still showing are
		// printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing())
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
		station.stop();
		weibo.stop();
	}

	/**
	 * Returns the text of the TextView with that id inside view; the cast fails if the id names
	 * another kind of view.
	 */
	private static CharSequence label(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
