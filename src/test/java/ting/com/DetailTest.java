package ting.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

public class DetailTest extends Harness {
	@Test
	public void eventDetailShowsPicturesRowsAndSignsUpOnce() {
		beforestart home = start(beforestart.class);
		waitFor("the home lists", () -> beforestart.eventList_wajia.size() == 3);
		Intent intent = new Intent().putExtra("spgl_type", 2).putExtra("spgl_grup", 1).putExtra("spgl_item", 1);
		beforestart_largdeta detail = start(beforestart_largdeta.class, intent);
		ListView rows = (ListView) detail.findViewById(R.id.listView_main);
		waitForRows(rows, 5);
		assertEquals(2, ((ViewGroup) row(rows, 0).findViewById(R.id.layout_circle_images)).getChildCount());
		assertEquals("洗车半价", text(row(rows, 0), R.id.textView_tile));
		assertEquals("每周六", text(row(rows, 1), R.id.textView1));
		assertEquals("15元", text(row(rows, 3), R.id.textView1));
		assertEquals("0555-12345678", text(row(rows, 4), R.id.textView1));

		rows.performItemClick(row(rows, 4), 4, 3);
		loginInDialog(dialog(), "demo", "123456");
		waitFor("the sign-up answer", () -> "报名成功!".equals(toast()));
		rows.performItemClick(row(rows, 4), 4, 3);
		waitFor("the second sign-up's refusal", () -> "您已报名该活动!".equals(toast()));
		home.finish();
	}
}
