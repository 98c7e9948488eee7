package ting.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

public class AdsTest extends Harness {
	private static ListView page(ad_1st ads, int i) {
		// Pages sit in the same order as the category buttons below, so index i matches button i.
		return (ListView) ((ViewGroup) ads.findViewById(R.id.viewFlipper)).getChildAt(i).findViewById(R.id.listV_ad);
	}

	@Test
	public void eachCategoryListsItsOwnAds() {
		ad_1st ads = start(ad_1st.class);
		int[] buttons = { R.id.bl_button_dyz, R.id.bl_button_cany, R.id.bl_button_yule, R.id.bl_button_qiche, R.id.bl_button_fangc };
		String[] kinds = { "影城", "餐厅", "KTV", "汽车", "楼盘" };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) ads.findViewById(buttons[i])).setChecked(true);
			ListView list = page(ads, i);
			// Checking a category loads its page; the stub holds three ads for each.
			waitForRows(list, 3);
			// Position 1 is the first ad under the header, and the highest-numbered ad is listed
			// first.
			assertEquals(kinds[i] + "3号", text(row(list, 1), R.id.textView_name));
		}
		// after the other categories, more on the first asks from its own oldest row
		row(page(ads, 0), 4).performClick();
		// Position 4 follows the header and three ads, so it is the more row.
		waitFor("more", () -> "更多:0,合计:3".equals(toast()));
	}

	@Test
	public void cinemaRowsBuyAndOpenTheirOwnAd() {
		ad_1st ads = start(ad_1st.class);
		ListView list = page(ads, 0);
		waitForRows(list, 3);
		View third = row(list, 3);
		third.findViewById(R.id.button_buy).performClick();
		// The buy button opens the ad's shop address in another activity.
		assertEquals("http://shop.example/", shadowOf(ads).getNextStartedActivity().getDataString());
		// Clicking the row itself asks for the detail screen, which is then started by hand with
		// that intent.
		list.performItemClick(third, 3, list.getItemIdAtPosition(3));
		Intent open = shadowOf(ads).getNextStartedActivity();
		beforestart_largdeta detail = start(beforestart_largdeta.class, open);
		ListView rows = (ListView) detail.findViewById(R.id.listView_main);
		waitForRows(rows, 4);
		assertEquals("影城路1号", text(row(rows, 1), R.id.textView1));
	}

	@Test
	public void refreshAndMoreAddRows() throws Exception {
		refreshAndMoreAddRows("ad", "merchantname=影城加", "type=GGLX005", () -> page(start(ad_1st.class), 0), R.id.textView_name);
	}

	@Test
	public void emptyCategoryShowsTheAdsARefreshBrings() throws Exception {
		// The station starts empty, so the house page's first load brings nothing and just closes
		// its wait dialog.
		startStation("");
		ad_1st ads = start(ad_1st.class);
		((RadioButton) ads.findViewById(R.id.bl_button_fangc)).setChecked(true);
		waitFor("the empty first load", () -> !dialog().isShowing());
		restartStation(records("ad", 2, "merchantname=新楼盘", "type=GGLX004"));
		ListView list = page(ads, 4);
		// A pull reloads from the restarted station, which now holds two house ads.
		pull(list);
		// More than the header and footer alone means the refreshed ads have arrived.
		waitFor("the refreshed ads", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("新楼盘2", text(row(list, 1), R.id.textView_name));
	}
}
