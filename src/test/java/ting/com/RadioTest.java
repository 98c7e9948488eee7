/*
 * Radio tab tests over the four children of its ViewFlipper: live programme, replays, hosts and
 * the week's schedule. They wait for station data, check list-row text, and drive playback through
 * Robolectric's audio and media player shadows. The players are reached through the static fields
 * radioex_online.mMmsPlayerActivity and radioex_retryline.mediaPlayer.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends Harness {
	/**
	 * Returns flipper child i whether or not it is displayed, after checking that page's radio
	 * button; a button of 0 checks nothing.
	 */
	private static View page(radioex radio, int button, int i) {
		if (button != 0)
			((RadioButton) radio.findViewById(button)).setChecked(true);
		return ((ViewGroup) radio.findViewById(R.id.vf)).getChildAt(i);
	}

	@Test
	public void liveShowsTheProgramOnAirPlaysStopsAndDials() {
		radioex radio = start(radioex.class);
		View online = page(radio, 0, 0);
		waitFor("the program on air", () -> text(online, R.id.textView_playertitle).length() > 0);
		// The expected programme follows the hour the test runs in: before 7 the first slot,
		// before 12 the second, otherwise the third. At 09:00, for example, both asserts expect
		// the 07:00-12:00 programme and its host.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertEquals(hour < 7 ? "夜间音乐" : hour < 12 ? "早高峰路况" : "城市生活", text(online, R.id.textView_playertitle));
		assertEquals(hour < 7 ? "小雨" : hour < 12 ? "晓峰" : "老王", text(online, R.id.textView_host));

		// Synchronized because the listener's writes may come from the player's thread while
		// waitFor reads the list on the test thread.
		List<byte[]> pcm = Collections.synchronizedList(new ArrayList<byte[]>());
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> pcm.add(data);
		ShadowAudioTrack.addAudioDataListener(listener);
		View sw = online.findViewById(R.id.imageView_switch);
		sw.performClick();
		assertEquals("正在播放", text(online, R.id.textView_playerstus));
		waitFor("PCM from the live WAV", () -> !pcm.isEmpty());
		assertEquals(4096, pcm.get(0).length);

		// A second radioex starting the live stream while the first still plays must be refused
		// with a toast.
		page(start(radioex.class), 0, 0).findViewById(R.id.imageView_switch).performClick();
		assertEquals("有播放正在运行,请先停止!", toast());

		sw.performClick();
		assertEquals("点击播放", text(online, R.id.textView_playerstus));
		waitFor("the stream to stop", () -> !radioex_online.mMmsPlayerActivity.isPlaying());
		// The listener is registered statically on ShadowAudioTrack, so it is removed before the
		// test goes on.
		ShadowAudioTrack.removeAudioDataListener(listener);

		online.findViewById(R.id.textView_telphone).performClick();
		// Confirming the dial dialog must start a CALL intent for the station's number.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(radio).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:055512345678", call.getDataString());
	}

	@Test
	public void liveStreamThatCannotOpenStopsAndStartsAgain() throws Exception {
		// Pointing LiveAddr at a missing file makes the stream fail to open. The status must then
		// read stopped, and later presses, the last one half a second after the one before, must
		// show the playing status again.
		configfile.setConfigKey("LiveAddr", "/nonexistent/live.wav");
		View online = page(start(radioex.class), 0, 0);
		View sw = online.findViewById(R.id.imageView_switch);
		sw.performClick();
		waitFor("the stream to stop", () -> !radioex_online.mMmsPlayerActivity.isPlaying()
				&& "播放停止".equals(text(online, R.id.textView_playerstus)));
		sw.performClick();
		Thread.sleep(500);
		sw.performClick();
		assertEquals("正在播放", text(online, R.id.textView_playerstus));
	}

	@Test
	public void replayPlaysTheChosenRow() {
		radioex radio = start(radioex.class);
		View retry = page(radio, R.id.rb02, 1);
		ListView list = (ListView) retry.findViewById(R.id.radio_list_retry);
		// Data rows start at position 1; position 0 is the row other tests click to refresh.
		waitForRows(list, 3);
		assertEquals("早高峰路况 第3期", text(row(list, 1), R.id.textView_atext_title));
		assertEquals("2026-12-13", text(row(list, 1), R.id.textView_atext_time));
		// Gives the replay URL a 500 ms duration and no preparation delay so the shadow player can
		// prepare it; the seek bar's maximum must then equal that 500.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.base() + "/files/replay.wav"),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// Playing position 2 must turn its title pure blue, rgb(0, 0, 255).
		list.performItemClick(row(list, 2), 2, 1);
		MediaPlayer player = radioex_retryline.mediaPlayer;
		waitFor("the replay to play", player::isPlaying);
		assertEquals(Color.rgb(0, 0, 255), ((TextView) row(list, 2).findViewById(R.id.textView_atext_title)).getCurrentTextColor());
		waitFor("the seek bar", () -> ((SeekBar) retry.findViewById(R.id.seekBar1)).getMax() == 500);

		View button = retry.findViewById(R.id.button_player);
		// The first press must stop playback on this same player, and the second must start it
		// again.
		button.performClick();
		assertFalse(player.isPlaying());
		button.performClick();
		waitFor("the replay to play again", player::isPlaying);
	}

	@Test
	public void replayRefreshAndMore() throws Exception {
		refreshAndMoreAddRows("replay", "subject=重听加", "content=x",
				() -> (ListView) page(start(radioex.class), R.id.rb02, 1).findViewById(R.id.radio_list_retry), R.id.textView_atext_title);
	}

	@Test
	public void hostsShowNamesIntrosAndPictures() {
		ListView list = (ListView) page(start(radioex.class), R.id.rb03, 2).findViewById(R.id.radio_list_host);
		waitForRows(list, 3);
		View first = row(list, 1);
		assertEquals("老王", text(first, R.id.textView_hostname));
		assertEquals("晚间谈话主持", text(first, R.id.textView_hostintro));
		waitFor("the host's picture", () -> ((ImageView) first.findViewById(R.id.imageView_hosticon)).getDrawable() != null);
	}

	@Test
	public void hostsRefreshAndMore() throws Exception {
		refreshAndMoreAddRows("host", "hostname=主持加", "introshort=x",
				() -> (ListView) page(start(radioex.class), R.id.rb03, 2).findViewById(R.id.radio_list_host), R.id.textView_hostname);
	}

	@Test
	public void scheduleShowsSevenDaysFromSeven() {
		radioex radio = start(radioex.class);
		ExpandableListView menu = (ExpandableListView) page(radio, R.id.rb04, 3).findViewById(R.id.radio_list_menu);
		assertEquals(3, ((ViewFlipper) radio.findViewById(R.id.vf)).getDisplayedChild());
		waitFor("the schedule", () -> menu.getExpandableListAdapter() != null);
		ExpandableListAdapter week = menu.getExpandableListAdapter();
		// There are seven day groups, and group 6 carries the last day's separator. Each day's
		// child 0 is the 07:00-12:00 slot, so days are ordered from seven o'clock, with
		// 00:00-07:00 pushed to child 2 on day 0.
		assertEquals(7, week.getGroupCount());
		assertEquals("星期 天 节目表", ((java.util.Map<?, ?>) week.getGroup(6)).get("separator"));
		for (int day = 0; day < 7; day++)
			assertEquals("07:00-12:00", ((java.util.Map<?, ?>) week.getChild(day, 0)).get("broadcast"));
		assertEquals("00:00-07:00", ((java.util.Map<?, ?>) week.getChild(0, 2)).get("broadcast"));
	}

	@Test
	public void scheduleKeepsADayWithoutSevenOClock() throws Exception {
		// A station with one all-day slot, none starting at seven, must still give one day group
		// whose only child is that slot.
		startStation("[program]\nday=1\nbroadcast=00:00-24:00\nprogram=全天音乐\nhost=小雨");
		ExpandableListView menu = (ExpandableListView) page(start(radioex.class), R.id.rb04, 3).findViewById(R.id.radio_list_menu);
		waitFor("the schedule", () -> menu.getExpandableListAdapter() != null);
		assertEquals(1, menu.getExpandableListAdapter().getGroupCount());
		assertEquals("00:00-24:00", ((java.util.Map<?, ?>) menu.getExpandableListAdapter().getChild(0, 0)).get("broadcast"));
	}
}
