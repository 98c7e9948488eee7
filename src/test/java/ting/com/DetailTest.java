package ting.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailTest extends Harness {
	@Test
	public void eventDetailShowsPicturesRowsAndSignsUpOnce() {
		beforestart home = start(beforestart.class);
		// Home is left running with its lists loaded while the detail is open, and finished at the
		// end.
		waitFor("the home lists", () -> ((ExpandableListView) home.findViewById(R.id.listView_main)).getExpandableListAdapter() != null);
		Intent intent = new Intent().putExtra("spgl_type", 2).putExtra("spgl_grup", 1).putExtra("spgl_item", 1);
		beforestart_largdeta detail = start(beforestart_largdeta.class, intent);
		ListView rows = (ListView) detail.findViewById(R.id.listView_main);
		waitForRows(rows, 5);
		// Row 0 is the picture header with one dot per event picture.
		assertEquals(2, ((ViewGroup) row(rows, 0).findViewById(R.id.layout_circle_images)).getChildCount());
		assertEquals("洗车半价", text(row(rows, 0), R.id.textView_tile));
		assertEquals("每周六", text(row(rows, 1), R.id.textView1));
		assertEquals("15元", text(row(rows, 3), R.id.textView1));
		assertEquals("0555-12345678", text(row(rows, 4), R.id.textView1));

		// Clicking the contact row signs up; nobody is logged in, so the login dialog comes first.
		rows.performItemClick(row(rows, 4), 4, 3);
		loginInDialog(dialog(), "demo", "123456");
		waitFor("the sign-up answer", () -> "报名成功!".equals(toast()));
		// The second sign-up is refused by the station because demo is already on the list.
		rows.performItemClick(row(rows, 4), 4, 3);
		waitFor("the second sign-up's refusal", () -> "您已报名该活动!".equals(toast()));
		home.finish();
	}

	@Test
	public void leavingHomeOrDetailWhileTheyLoadCrashesNothing() throws Exception {
		List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
		// Exceptions from dying worker threads are collected here instead of being lost, so the
		// final assertion can see them.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			ActivityController<beforestart> home = Robolectric.buildActivity(beforestart.class).setup();
			waitFor("the home lists", () -> ((ExpandableListView) home.get().findViewById(R.id.listView_main)).getExpandableListAdapter() != null);
			// A reload is started so home is torn down while its threads are still fetching.
			home.get().findViewById(R.id.button_myflush).performClick();
			home.pause().stop().destroy();
			Intent intent = new Intent().putExtra("spgl_type", 2).putExtra("spgl_grup", 1).putExtra("spgl_item", 1);
			// Detail is destroyed straight after setup, while its first load is still running.
			Robolectric.buildActivity(beforestart_largdeta.class, intent).setup().pause().stop().destroy();
			// A second of looper runs lets callbacks posted by the late threads execute against
			// the destroyed screens.
			for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[]", crashes.toString());
		} finally {
			// Restores the default handler so later tests report crashes normally.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}
}
