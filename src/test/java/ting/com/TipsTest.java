/*
 * Tip tests. The tip lists are gated on login, show tips and notices, refresh and page, and open a
 * tip's picture full size; tips are sent with and without a picture and address. Station data is
 * replaced per test. One test changes the JVM's default time zone, and every test puts it back
 * afterwards.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TipsTest extends Harness {
	private static ListView page(baoliao_1st tips, int i) {
		return (ListView) ((ViewGroup) tips.findViewById(R.id.viewFlipper)).getChildAt(i).findViewById(R.id.listView_bl_item);
	}

	/**
	 * Captured when JUnit builds the instance for a test, before the test changes the default
	 * zone, so restoreZone can restore it and later tests don't inherit the change.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void tipListsAreBehindLoginAndShowTheLastTwoDays() throws Exception {
		// a tip of 42 hours ago, in a time zone where it was sent at half past noon
		long sent = System.currentTimeMillis() - 42 * 3600000L;
		// Epoch millis modulo one day give the UTC time of day, so the offset is 12:30 minus that,
		// folded into (-12 h, 12 h]. A send time of 03:00 UTC gives +9:30; 20:00 UTC gives 16:30,
		// folded to -7:30; either way the local time is 12:30.
		long offset = Math.floorMod(12 * 3600000L + 30 * 60000L - sent, 24 * 3600000L);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * 3600000L ? offset - 24 * 3600000L : offset), "noon"));
		// In the station data format, noticetime=-42h means 42 hours before the data is loaded,
		// matching sent above.
		restartStation("[tip]\ntype=SSBL001\nnickname=小王\ncontent=正午堵车\naddress=\njgppath=\nheadURL=\nnoticetime=-42h\n");
		baoliao_1st tips = start(baoliao_1st.class);
		// Closes the dialog the tips page shows on start before the page is used.
		dialog().dismiss();
		tips.findViewById(R.id.bl_button_bl).performClick();
		assertEquals("请登陆955账号!", toast());
		tips.findViewById(R.id.button_login).performClick();
		AlertDialog login = (AlertDialog) dialog();
		loginInDialog(login, "demo", "123456");
		waitFor("the login", () -> !login.isShowing());
		ListView snaps = page(tips, 0);
		waitForRows(snaps, 3);
		assertEquals("正午堵车", text(row(snaps, 1), R.id.bl_content));
		View newest = row(snaps, 2);
		assertEquals("小李", text(newest, R.id.bl_name));
		assertEquals("解放桥施工绕行", text(newest, R.id.bl_content));
		assertEquals("东环路车流缓慢[东环路]", text(row(snaps, 3), R.id.bl_content));

		((RadioButton) tips.findViewById(R.id.bl_button_955)).setChecked(true);
		ListView notices = page(tips, 1);
		waitForRows(notices, 2);
		assertEquals("955提醒", text(row(notices, 1), R.id.bl_name));
		assertEquals("明天有雨, 出行注意安全", text(row(notices, 1), R.id.bl_content));
		((RadioButton) tips.findViewById(R.id.bl_button_jifen)).setChecked(true);
		assertEquals(2, ((ViewFlipper) tips.findViewById(R.id.viewFlipper)).getDisplayedChild());

		// Logs in for the client call that follows. The tip it posts appears only after clicking
		// row 0 refreshes the list, and it lands at row 1.
		login();
		new clienthttp(tips).uploadinfo_api("demo", "", "SSBL001", "", "北门堵车", "");
		row(snaps, 0).performClick();
		waitForRows(snaps, 4);
		assertEquals("北门堵车", text(row(snaps, 1), R.id.bl_content));

		row(snaps, 4).findViewById(R.id.bl_img).performClick();
		Intent zoom = shadowOf(tips).getNextStartedActivity();
		assertEquals(station.base() + "/files/tip.png", zoom.getStringExtra("LargeImageUrl"));
		zoonimage picture = start(zoonimage.class, zoom);
		waitFor("the picture", () -> picture.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertTrue(((ImageView) picture.findViewById(R.id.image_zoom)).getDrawable() != null);
	}

	@Test
	public void moreBringsOlderTipsAfterTheOtherListLoaded() throws Exception {
		restartStation(records("tip", 45, "content=旧闻", "type=SSBL001\nnickname=小李\naddress=\njgppath=\nheadURL=\nnoticetime=-1h"));
		login();
		baoliao_1st tips = start(baoliao_1st.class);
		ListView snaps = page(tips, 0);
		// Rows 1-40 hold tips 45 down to 6, newest first, so the first older tip paged in at row
		// 41 is tip 5.
		waitForRows(snaps, 40);
		((RadioButton) tips.findViewById(R.id.bl_button_955)).setChecked(true);
		// The notices list loads in between, yet the more click must still page the tips list from
		// its own oldest row.
		waitForRows(page(tips, 1), 2);
		row(snaps, 41).performClick();
		waitForRows(snaps, 48);
		assertEquals("旧闻5", text(row(snaps, 41), R.id.bl_content));
	}

	@Test
	public void aTipIsSentWithPictureAndAddressOrWithout() throws Exception {
		login();
		baoliao send = start(baoliao.class);
		send.findViewById(R.id.button_send).performClick();
		assertEquals("请输入爆料内容!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) send.findViewById(R.id.editText_bl)).setText("北门堵车");
		send.findViewById(R.id.button_baoliao_cammer).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickPicture(send, "stubs/station/files/tip.png");

		send.findViewById(R.id.button_baoliao_map).performClick();
		pickAddress(send, "北门");
		assertEquals("北门", text(send.findViewById(android.R.id.content), R.id.up_addr));

		send.findViewById(R.id.button_send).performClick();
		waitFor("the tip", send::isFinishing);
		assertEquals("爆料成功!", toast());

		baoliao plain = start(baoliao.class);
		((EditText) plain.findViewById(R.id.editText_bl)).setText("南门畅通");
		plain.findViewById(R.id.button_send).performClick();
		waitFor("the plain tip", plain::isFinishing);

		// Read back newest first: the plain tip at index 0 with an empty picture path, then the
		// first tip with its address in brackets and its picture under the station's /upload/
		// path.
		List<blinfo> sent = new clienthttp(plain).downloadinfo_api("demo", clienthttp.CUR_WEIBO, clienthttp.BL_SSB);
		assertEquals("南门畅通", sent.get(0).content);
		assertEquals("", sent.get(0).jgppath);
		assertEquals("北门堵车", sent.get(1).content);
		assertEquals("[北门]", sent.get(1).address);
		assertTrue(sent.get(1).jgppath.startsWith(station.base() + "/upload/"));
	}
}
