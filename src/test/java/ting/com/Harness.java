package ting.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.demo.LocationOverlay;
import com.weibo.net.Weibo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;
import weiboapi.WeiboApiServer;

/**
 * What the tests share: the stand-ins of stubs/ started fresh for each test, the app's settings
 * pointed at them, an SD card, and waiting for the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	protected StationServer station;
	protected WeiboApiServer weibo;

	@Before
	public void startStandIns() throws Exception {
		station = StationServer.start(new File("stubs/station/station.data"));
		weibo = WeiboApiServer.start(new File("stubs/weibo/weibo.data"));
		// Mounted storage makes the app see an SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Folders the app expects under /sdcard/ting; mkdirs leaves existing ones alone.
		new File("/sdcard/ting/cammer").mkdirs();
		new File("/sdcard/ting/access").mkdirs();
		configfile.setConfigKey("ServiceAddr", station.base());
		configfile.setConfigKey("LiveAddr", new File("stubs/mmsplayer/live.wav").getAbsolutePath());
		Weibo.SERVER = weibo.base();
		// Static fields outlive a test in the same JVM, so the login and both players are reset
		// here.
		loginInfo.gresult = new result();
		radioex_online.mMmsPlayerActivity = null;
		radioex_retryline.mediaPlayer = null;
	}

	@After
	public void stopStandIns() {
		station.stop();
		weibo.stop();
	}

	/** Replaces the station stand-in by one whose content has the extra records appended. */
	void restartStation(String extra) throws IOException {
		// The stub file is read again rather than the running server's data, so extras from
		// earlier restarts are not carried over.
		startStation(Files.readString(Path.of("stubs/station/station.data")) + "\n" + extra);
	}

	/** Replaces the station stand-in by one with just the given content. */
	void startStation(String content) throws IOException {
		Path dir = Files.createTempDirectory("station");
		Files.writeString(dir.resolve("station.data"), content);
		Files.createSymbolicLink(dir.resolve("files"), Path.of("stubs/station/files").toAbsolutePath());
		// The old server stops first, and ServiceAddr is updated after, since the new server may
		// listen on a different base address.
		station.stop();
		station = StationServer.start(dir.resolve("station.data").toFile());
		configfile.setConfigKey("ServiceAddr", station.base());
	}

	/** count records of kind, each with the given key=value lines and name=prefix plus its number. */
	static String records(String kind, int count, String name, String lines) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= count; i++)
			sb.append('[').append(kind).append("]\n").append(name).append(i).append('\n').append(lines).append('\n');
		return sb.toString();
	}

	/**
	 * With 55 more records of kind on the station, the list opened by open shows the newest 50,
	 * more brings the 8 older ones, and after 2 newer records arrive, refresh puts them on top.
	 */
	void refreshAndMoreAddRows(String kind, String name, String lines, java.util.function.Supplier<ListView> open, int nameView)
			throws IOException {
		String older = records(kind, 55, name, lines);
		restartStation(older);
		ListView list = open.get();
		waitForRows(list, 50);
		// The last adapter row is the more footer.
		row(list, list.getAdapter().getCount() - 1).performClick();
		waitForRows(list, 58);
		// The 55 stay and 2 newer ones are added, named with 新 after the prefix.
		restartStation(older + records(kind, 2, name + "新", lines));
		// Row 0 is the header, whose click refreshes.
		row(list, 0).performClick();
		waitForRows(list, 60);
		// The key is stripped from name: for merchantname=影城加 this expects 影城加新2, the newest,
		// directly under the header.
		org.junit.Assert.assertEquals(name.substring(name.indexOf('=') + 1) + "新2", text(row(list, 1), nameView));
	}

	/** Pulls list down past its header and lets go, as a finger does. */
	static void pull(ListView list) {
		// Down at y 0 and up at y 1000 make one 1000-pixel drag with no moves between.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** Runs the main looper until cond holds, 10 s at most. */
	static void waitFor(String what, BooleanSupplier cond) {
		// Each round runs main-thread work the app's threads posted, then sleeps 20 ms so those
		// threads can progress.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The last toast is reported since the app shows most outcomes, errors included, as
		// toasts.
		fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
	}

	static <T extends Activity> T start(Class<T> activity) {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(activity).setup().get();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Starts, as the system would, the activity that from asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// next is checked for null first, so an empty queue fails with a message rather than
		// throwing.
		if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		return start(expected, next);
	}

	/** Logs demo in through the app's own login call. */
	static void login() {
		loginInfo.gresult = new clienthttp(null).login_api("demo", "123456");
	}

	/** Presses a dialog button and lets its click run. */
	static void press(Dialog dialog, int which) {
		((android.app.AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login dialog on screen. */
	static void loginInDialog(Dialog login, String username, String password) {
		((TextView) login.findViewById(R.id.editText_username)).setText(username);
		((TextView) login.findViewById(R.id.editText_password)).setText(password);
		login.findViewById(R.id.buttom_login).performClick();
	}

	/** Answers screen's last request for a picture with file, as the gallery does. */
	static void pickPicture(Activity screen, String file) throws IOException {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The URI differs per file path through its hash, and the resolver shadow serves the
		// file's bytes for it.
		Uri picture = Uri.parse("content://media/external/images/" + file.hashCode());
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new FileInputStream(file));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
	}

	/** Answers screen's last request for an address through the address picker. */
	static void pickAddress(Activity screen, String address) {
		Intent where = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The map screen is started with the request intent, and its own result is forwarded to
		// screen.
		LocationOverlay map = start(LocationOverlay.class, where);
		((TextView) map.findViewById(R.id.editTextbaiduaddr)).setText(address);
		map.findViewById(R.id.baidu_button_ok).performClick();
		shadowOf(screen).receiveResult(where, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row of list at adapter position (header rows counted), laid out. */
	static View row(ListView list, int position) {
		// A fresh view with no convert view, so it reflects the adapter's current data, not what
		// is laid out on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits for list to hold count rows besides its header and footer. */
	static void waitForRows(ListView list, int count) {
		// Header and footer are subtracted, so count is only data rows: a list of 3 ads with a
		// header and a footer has getCount 5.
		waitFor(count + " rows", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
	}
}
