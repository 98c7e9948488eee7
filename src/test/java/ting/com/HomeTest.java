/*
 * Tests the home screen beforestart against the station stubs. Each test opens it, waits for the
 * expandable list's adapter and keeps its header row, which holds the slide pager, its dots and
 * the slide title. Group and child clicks are given as packed positions and turned into flat ones,
 * so they pass through the list's own click handling.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;

public class HomeTest extends Harness {
	private beforestart home;
	private ExpandableListView list;
	private View header;

	@Before
	public void openHome() {
		home = start(beforestart.class);
		list = (ExpandableListView) home.findViewById(R.id.listView_main);
		waitFor("the home groups", () -> list.getExpandableListAdapter() != null);
		// For a header position the adapter returns the header view itself, so this is the live
		// view that later changes show up in.
		header = row(list, 0);
	}

	private void click(long packedPosition) {
		// The flat index counts the header and every expanded child before this group or child.
		int flat = list.getFlatListPosition(packedPosition);
		// Any view will do as the clicked row; only position and id matter to the click handling.
		list.performItemClick(new View(home), flat, list.getItemIdAtPosition(flat));
	}

	@Test
	public void showsSlidesAndGroups() {
		ViewPager pager = (ViewPager) header.findViewById(R.id.image_slide_page);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) header.findViewById(R.id.layout_circle_images)).getChildCount());
		// the sort "2" slide comes first
		assertEquals("955音乐节", text(header, R.id.textView_tile));
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals("955优惠", ((Group) groups.getGroup(0)).title);
		assertEquals("精彩活动", ((Group) groups.getGroup(1)).title);
		assertEquals("加油九折", ((Child) groups.getChild(1, 0)).name);
		assertEquals("亲子采摘", ((Child) groups.getChild(2, 0)).name);
		assertEquals(3, groups.getChildrenCount(2));
	}

	@Test
	public void refreshRebuildsTheSlidesAndSwipesBackToTheFirst() throws Exception {
		// Two added slides raise the dots from 3 to 5.
		restartStation(records("slide", 2, "activityname=新活动", "sort=1\nbigpicture=${base}/files/slide.png"));
		home.findViewById(R.id.button_myflush).performClick();
		waitFor("the reload", () -> !dialog().isShowing());
		assertEquals(5, ((ViewGroup) header.findViewById(R.id.layout_circle_images)).getChildCount());
		ViewPager pager = (ViewPager) header.findViewById(R.id.image_slide_page);
		// Jumping to 2 and back to 0 makes the title follow the pager, so it shows the first slide
		// after the rebuild.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		assertEquals("955音乐节", text(header, R.id.textView_tile));
	}

	@Test
	public void slidesAdvanceByTimerAndSwipe() {
		ViewPager pager = (ViewPager) header.findViewById(R.id.image_slide_page);
		// No swipe was made, so the move to slide 1 comes from the timer.
		waitFor("the timer's next slide", () -> pager.getCurrentItem() == 1);
		pager.setCurrentItem(2);
		assertEquals("交通安全进社区", text(header, R.id.textView_tile));
	}

	@Test
	public void slideAndChildOpenTheirDetail() {
		// Group 2, child 1 starts a detail whose extras carry type 2 plus that same group and
		// child.
		click(ExpandableListView.getPackedPositionForChild(2, 1));
		Intent child = shadowOf(home).getNextStartedActivity();
		assertEquals(2, child.getIntExtra("spgl_type", 0));
		assertEquals(2, child.getIntExtra("spgl_grup", 0));
		assertEquals(1, child.getIntExtra("spgl_item", 0));
		ViewPager pager = (ViewPager) header.findViewById(R.id.image_slide_page);
		pager.getChildAt(0).performClick();
		Intent slide = shadowOf(home).getNextStartedActivity();
		assertEquals(beforestart_largdeta.class.getName(), slide.getComponent().getClassName());
		// A slide's detail uses group 0xff, with the slide's index as item, here 0.
		assertEquals(0xff, slide.getIntExtra("spgl_grup", 0));
		assertEquals(0, slide.getIntExtra("spgl_item", -1));
	}

	@Test
	public void groupTitlesOpenAdsAndEvents() {
		// Group 0's title opens the ads; group 1's opens the events, with that group number as an
		// extra.
		click(ExpandableListView.getPackedPositionForGroup(0));
		assertEquals(ad_1st.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(ExpandableListView.getPackedPositionForGroup(1));
		Intent events = shadowOf(home).getNextStartedActivity();
		assertEquals(active_1st.class.getName(), events.getComponent().getClassName());
		assertEquals(1, events.getIntExtra("spgl_grup", 0));
	}
}
