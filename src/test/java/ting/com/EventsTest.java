/*
 * Tests active_1st for group 1: its flipper holds two event grids that both load at start with the
 * first shown, the new button reloads the first grid, and a cell opens that event's detail.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;

public class EventsTest extends Harness {
	@Test
	public void bothGridsRefreshAndOpenTheirEvent() {
		active_1st events = start(active_1st.class, new Intent().putExtra("spgl_grup", 1));
		ViewFlipper vf = (ViewFlipper) events.findViewById(R.id.vf);
		GridView first = (GridView) ((ViewGroup) vf.getChildAt(0)).findViewById(R.id.listV_active);
		GridView second = (GridView) ((ViewGroup) vf.getChildAt(1)).findViewById(R.id.listV_active);
		waitFor("both grids", () -> first.getAdapter() != null && second.getAdapter() != null);
		assertEquals(0, vf.getDisplayedChild());
		// Cells are built straight from the adapter; a grid has no header rows, so index 0 is the
		// first event.
		assertEquals("电影票特惠", text(first.getAdapter().getView(0, null, first), R.id.textView_active));
		assertEquals("读书会", text(second.getAdapter().getView(0, null, second), R.id.textView_active));

		vf.getChildAt(0).findViewById(R.id.button_new).performClick();
		// The reload is finished once its wait dialog closes.
		waitFor("the reload", () -> !dialog().isShowing());
		assertEquals(3, first.getAdapter().getCount());

		// Cell 1 is the second event; the intent it starts is replayed into the detail screen.
		first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
		Intent open = shadowOf(events).getNextStartedActivity();
		ListView rows = (ListView) start(beforestart_largdeta.class, open).findViewById(R.id.listView_main);
		waitForRows(rows, 5);
		assertEquals("15元", text(row(rows, 3), R.id.textView1));
	}
}
