/*
 * Weibo tab tests against the weibo API server and the station. They cover the timeline and
 * account lists, empty lists filled by a pull refresh, paging of older accounts and posts,
 * comments and reposts, posting from weibosnd, and row recycling in both weibo adapters. Results
 * are checked on screen and by reading the timeline back through getWeiboInfo, whose lists put the
 * newest post at index 0.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.weibo.net.Weibo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import weiboapi.WeiboApiServer;

public class WeiboTest extends Harness {
	private static ListView page(weiboex tab, int button, int i, int list) {
		((RadioButton) tab.findViewById(button)).setChecked(true);
		return (ListView) ((ViewGroup) tab.findViewById(R.id.vf)).getChildAt(i).findViewById(list);
	}

	/**
	 * With empty uid and name this returns the station timeline, as these tests use it; otherwise
	 * it returns that account's posts.
	 */
	private static List<weiboinfo> timeline(Activity context, String uid, String name) throws Exception {
		return new getWeiboInfo().findWeiboById(context, getWeiboInfo.CUR_WEIBO, uid, name);
	}

	@Test
	public void tabShowsTheStationTimelineAndTheAccountLists() {
		weiboex tab = start(weiboex.class);
		ListView station = page(tab, R.id.weibo_955, 0, R.id.listView_weibo_item);
		waitForRows(station, 3);
		View repost = row(station, 1);
		assertEquals("交通955", text(repost, R.id.wbuser));
		assertEquals("主持人晓峰说", text(repost, R.id.wbtext));
		assertEquals("明早七点见!", text(repost, R.id.wbtext2));
		// The post time must be shown in the form yyyy-MM-dd HH:mm:ss.
		assertTrue(text(repost, R.id.wbtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		View withPicture = row(station, 3);
		// Row 3 has its own picture, so the picture view shows while relativeLayout1 stays gone;
		// row 1 is a repost, its text split over wbtext and wbtext2.
		assertEquals("评论2|转发0", text(withPicture, R.id.cmcnttext));
		assertEquals(View.VISIBLE, withPicture.findViewById(R.id.wbimage).getVisibility());
		assertEquals(View.GONE, withPicture.findViewById(R.id.relativeLayout1).getVisibility());

		int[] buttons = { R.id.weibo_jiemu, R.id.weibo_host, R.id.weibo_happy };
		String[] newest = { "955音乐台", "主持人小雨", "955开心一刻" };
		for (int i = 0; i < 3; i++) {
			ListView users = page(tab, buttons[i], i + 1, R.id.listView_usr);
			// The third button's list, the last flipper child, has one row and the others two;
			// each list's newest account is at row 1.
			waitForRows(users, i == 2 ? 1 : 2);
			assertEquals(newest[i], text(row(users, 1), R.id.textView_wbuser));
		}
		ListView programs = page(tab, R.id.weibo_jiemu, 1, R.id.listView_usr);
		programs.performItemClick(row(programs, 2), 2, 1);
		weiboex_2nd user = follow(tab, weiboex_2nd.class);
		assertEquals("955早高峰", text(user.findViewById(android.R.id.content), R.id.textTile));
		ListView posts = (ListView) user.findViewById(R.id.listView_weibo_item);
		waitForRows(posts, 1);
		assertEquals("早高峰路况: 东环路缓行", text(row(posts, 1), R.id.wbtext));

		tab.findViewById(R.id.button_weibosnd).performClick();
		follow(tab, weibosnd.class);

		// Opening weiboex_2nd with only a uid and an empty name must still find that account's
		// posts.
		ListView byId = (ListView) start(weiboex_2nd.class, new Intent().putExtra("WeiboUid", "2003").putExtra("WeiboName", ""))
				.findViewById(R.id.listView_weibo_item);
		waitForRows(byId, 1);
		assertEquals("明早七点见!", text(row(byId, 1), R.id.wbtext));
	}

	@Test
	public void emptyListsShowWhatARefreshBrings() throws Exception {
		// Swaps in a weibo server whose data holds one user and no posts and points Weibo.SERVER
		// at it; with empty station data as well, the timeline starts empty.
		Path data = Files.createTempFile("weibo", ".data");
		Files.writeString(data, "[user]\nid=1001\nscreen_name=交通955\n");
		weibo.stop();
		weibo = WeiboApiServer.start(data.toFile());
		Weibo.SERVER = weibo.base();
		startStation("");
		weiboex tab = start(weiboex.class);
		ListView station = (ListView) tab.findViewById(R.id.listView_weibo_item);
		waitFor("the empty timeline", () -> "没有更多的微博!".equals(toast()));
		getWeiboInfo.upload(null, "", "第一条");
		pull(station);
		waitForRows(station, 1);

		ListView fun = page(tab, R.id.weibo_happy, 3, R.id.listView_usr);
		waitFor("the empty accounts", () -> !dialog().isShowing());
		// Two added blog records of type WBLX003 must appear after a pull; newest first, so row 1
		// is the second record, 开心2.
		restartStation(records("blog", 2, "blogname=开心", "blogtype=WBLX003"));
		pull(fun);
		waitFor("the refreshed accounts", () -> fun.getAdapter() != null && fun.getAdapter().getCount() > 2);
		assertEquals("开心2", text(row(fun, 1), R.id.textView_wbuser));
	}

	@Test
	public void aRecycledRowOpensOnlyItsOwnLargePicture() {
		// large has both pictures and both large versions; small has both pictures but no large
		// ones.
		weiboinfo large = new weiboinfo();
		large.haveImage = large.haveLargeImage = large.haveImage2 = large.haveLargeImage2 = true;
		large.LargeimageIcon = large.LargeimageIcon2 = "http://127.0.0.1:1/large.png";
		weiboinfo small = new weiboinfo();
		small.haveImage = small.haveImage2 = true;
		weiboex tab = start(weiboex.class);
		weiboinfoex.gweiboinfo = large;
		weibocomm comm = start(weibocomm.class);
		weibocomm.WeiBoAdapater comments = comm.new WeiBoAdapater(comm);
		comments.setData(new java.util.LinkedList<weiboinfo>(List.of(large, small)));
		android.widget.BaseAdapter[] adapters = { new weiboinfoex(tab, "", "").new WeiBoAdapater(tab, List.of(large, small)), comments };
		Activity[] screens = { tab, comm };
		// For each adapter and picture view, a fresh row for large must open zoonimage. The same
		// row view recycled for small at position 1 must start nothing, so a listener bound for
		// large must not survive rebinding.
		for (int i = 0; i < 2; i++)
			for (int image : new int[] { R.id.wbimage, R.id.wbimage2 }) {
				View row = adapters[i].getView(0, null, null);
				row.findViewById(image).performClick();
				assertEquals(zoonimage.class.getName(), shadowOf(screens[i]).getNextStartedActivity().getComponent().getClassName());
				adapters[i].getView(1, row, null).findViewById(image).performClick();
				assertNull(shadowOf(screens[i]).getNextStartedActivity());
			}
	}

	@Test
	public void accountListMoreBringsOlderAccounts() throws Exception {
		restartStation(records("blog", 100, "blogname=节目", "blogtype=WBLX001"));
		ListView programs = page(start(weiboex.class), R.id.weibo_jiemu, 1, R.id.listView_usr);
		// The more row at 101 pages in that list's two older accounts, for 102 rows; the newer of
		// them, the list's usual newest, lands at row 101.
		waitForRows(programs, 100);
		row(programs, 101).performClick();
		waitForRows(programs, 102);
		assertEquals("955音乐台", text(row(programs, 101), R.id.textView_wbuser));
	}

	@Test
	public void timelineRefreshFetchesNewerAndMoreOlder() throws Exception {
		for (int i = 1; i <= 20; i++)
			getWeiboInfo.upload(null, "", "路况" + i);
		weiboex tab = start(weiboex.class);
		ListView station = (ListView) tab.findViewById(R.id.listView_weibo_item);
		// Twenty uploads fill the first page, newest at row 1. Clicking the last row, the more
		// row, adds the timeline's three other posts, the oldest at row 23.
		waitForRows(station, 20);
		assertEquals("路况20", text(row(station, 1), R.id.wbtext));
		row(station, station.getAdapter().getCount() - 1).performClick();
		waitForRows(station, 23);
		assertEquals("955音乐节本周六开票", text(row(station, 23), R.id.wbtext));
		getWeiboInfo.upload(null, "", "最新路况");
		// The refresh puts the newest upload at row 1 and pushes the previous newest to row 2;
		// clicking row 2 must open weibocomm with that post.
		row(station, 0).performClick();
		waitForRows(station, 24);
		assertEquals("最新路况", text(row(station, 1), R.id.wbtext));
		station.performItemClick(row(station, 2), 2, 1);
		assertEquals(weibocomm.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		assertEquals("路况20", weiboinfoex.gweiboinfo.text);
	}

	@Test
	public void commentsAreShownPostedRepostedAndPaged() throws Exception {
		weiboex tab = start(weiboex.class);
		weiboinfo post = timeline(tab, "", "").get(2);
		for (int i = 1; i <= 20; i++)
			new getWeiboInfo().CommentWeiboById(tab, post.id, "评论" + i);
		// Fetched again after commenting, so gweiboinfo carries the updated comment count.
		weiboinfoex.gweiboinfo = timeline(tab, "", "").get(2);
		weibocomm comm = start(weibocomm.class);
		ListView list = (ListView) comm.findViewById(R.id.mlistView);
		// The 22 rows are the post at 0, the 20 new comments at 1-20, and a more row at 21. The
		// post already had 2 comments, so its count reads 22, and the more click adds those two
		// older comments at 21-22, giving 24 rows.
		waitFor("the comments", () -> list.getAdapter().getCount() == 22);
		assertEquals("955音乐节本周六开票", text(row(list, 0), R.id.wbtext));
		assertEquals("评论22|转发0", text(row(list, 0), R.id.cmcnttext));
		assertEquals("评论20", text(row(list, 1), R.id.wbtext));
		list.performItemClick(row(list, 21), 21, 20);
		waitFor("the older comments", () -> list.getAdapter().getCount() == 24);
		assertEquals("票价多少?", text(row(list, 21), R.id.wbtext));
		assertEquals("一定去!", text(row(list, 22), R.id.wbtext));

		comm.findViewById(R.id.radio_button_main).performClick();
		Dialog write = dialog();
		// Confirming with empty text must post nothing, leaving the count at 22.
		press(write, DialogInterface.BUTTON_POSITIVE);
		assertEquals("22", timeline(tab, "", "").get(2).comments_count);
		comm.findViewById(R.id.radio_button_main).performClick();
		write = dialog();
		((EditText) write.findViewById(R.id.editText1)).setText("支持!");
		((CheckBox) write.findViewById(R.id.checkBox1)).setChecked(true);
		// With the box checked, the comment is also reposted. The timeline grows from 3 to 4
		// posts, and the commented post moves from index 2 to 3, with 23 comments and 1 repost.
		press(write, DialogInterface.BUTTON_POSITIVE);
		waitFor("the comment and its repost", () -> timelineSize() == 4);
		row(list, 0).findViewById(R.id.image_reflush).performClick();
		waitFor("the new comment", () -> "支持!".equals(text(row(list, 1), R.id.wbtext)));
		weiboinfo counted = timeline(tab, "", "").get(3);
		assertEquals("23", counted.comments_count);
		assertEquals("1", counted.reposts_count);

		comm.findViewById(R.id.radio_button_radio).performClick();
		write = dialog();
		((EditText) write.findViewById(R.id.editText1)).setText("转给大家");
		press(write, DialogInterface.BUTTON_POSITIVE);
		waitFor("the repost", () -> timelineSize() == 5);
		// The repost's text becomes the newest, fifth, timeline post.
		assertEquals("转给大家", timeline(tab, "", "").get(0).text);

		// Row 3 is a comment; clicking it opens weiboex_2nd for the commenter.
		list.performItemClick(row(list, 3), 3, 2);
		weiboex_2nd commenter = follow(comm, weiboex_2nd.class);
		assertEquals("交通955", commenter.getIntent().getStringExtra("WeiboName"));
	}

	/**
	 * Gives -1 when the fetch throws, so a waitFor on the size keeps polling instead of failing.
	 */
	private static int timelineSize() {
		try {
			return timeline(null, "", "").size();
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void weibosndPostsTextPictureAndAddress() throws Exception {
		weibosnd send = start(weibosnd.class);
		send.findViewById(R.id.button_weibosnd).performClick();
		waitFor("the empty-text message", () -> "没有输入微博内容!".equals(toast()));

		((EditText) send.findViewById(R.id.editText_content)).setText("晚高峰");
		send.findViewById(R.id.button_weibosnd).performClick();
		waitFor("the post", () -> "微博分享成功!".equals(toast()));
		assertEquals("晚高峰", timeline(send, "", "").get(0).text);

		((EditText) send.findViewById(R.id.editText_content)).setText("现场照片");
		send.findViewById(R.id.imageView_camr).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickPicture(send, "stubs/station/files/tip.png");
		send.findViewById(R.id.button_weibosnd).performClick();
		// The picture post is awaited by the content field being emptied.
		waitFor("the picture post", () -> text(send.findViewById(android.R.id.content), R.id.editText_content).isEmpty());
		assertTrue(timeline(send, "", "").get(0).haveImage);

		((EditText) send.findViewById(R.id.editText_content)).setText("路口事故");
		send.findViewById(R.id.imageView_map).performClick();
		pickAddress(send, "人民路口");
		send.findViewById(R.id.button_weibosnd).performClick();
		// Three earlier posts plus the three sent here make six; the picked address is appended to
		// the text in brackets.
		waitFor("the post with address", () -> timelineSize() == 6);
		assertEquals("路口事故[人民路口]", timeline(send, "", "").get(0).text);
	}
}
