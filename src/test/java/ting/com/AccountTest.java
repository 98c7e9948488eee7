package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registration, the forgotten password, the More tab and the settings screen. */
public class AccountTest extends Harness {
	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/**
	 * Message of the newest AlertDialog, so each check sees whatever dialog the last click raised.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registeredAccountLogsInAndIsSavedByTheOpener() {
		more more = start(more.class);
		more.findViewById(R.id.imageView_feedback).performClick();
		// Feedback without a login raises a dialog whose sign button asks more for a result.
		dialog().findViewById(R.id.button_sign).performClick();
		Intent ask = shadowOf(more).getNextStartedActivityForResult().intent;
		// Registration is started with the exact intent more asked with, so its result can be
		// routed back to that request.
		access_sign sign = start(access_sign.class, ask);
		type(sign, R.id.editText_username, "demo");
		type(sign, R.id.editText_password, "pw1");
		sign.findViewById(R.id.button_sign_post).performClick();
		// demo already exists on the station, so the first post is refused; the answer is
		// asynchronous, hence the wait.
		waitFor("the refusal", () -> "用户名已存在!".equals(message()));
		type(sign, R.id.editText_username, "小吴");
		type(sign, R.id.editText_phone, "13900000002");
		type(sign, R.id.editText_nick, "吴桐");
		sign.findViewById(R.id.button_sign_post).performClick();
		waitFor("the registration", sign::isFinishing);
		assertEquals(2002, shadowOf(sign).getResultCode());
		// The code and intent registration set are handed back to more, as the system would after
		// finish.
		shadowOf(more).receiveResult(ask, 2002, shadowOf(sign).getResultIntent());
		// Reads what more wrote on receiving the result; both values are stored as text.
		TaxHelper db = new TaxHelper(more, "user");
		Cursor saved = db.rawQuery("select password, autoload from user where username = ?", new String[] { "小吴" });
		assertTrue(saved.moveToFirst());
		assertEquals("pw1", saved.getString(0));
		assertEquals("true", saved.getString(1));
		saved.close();
		db.close();
		// A fresh login through the app's client proves the station kept the phone and nickname
		// given at registration.
		result login = new clienthttp(more).login_api("小吴", "pw1");
		assertTrue(login.resultInt);
		assertEquals("13900000002", login.phone);
		assertEquals("吴桐", login.nickname);
	}

	@Test
	public void forgottenPasswordChecksItsFields() {
		start_forget forget = start(start_forget.class);
		// Fields are checked in order, name first and then phone or mail, before anything is sent.
		forget.findViewById(R.id.button_login_forget).performClick();
		assertEquals("请输入登录名", message());
		type(forget, R.id.editText_username, "demo");
		forget.findViewById(R.id.button_login_forget).performClick();
		assertEquals("请输入您的邮箱或手机号", message());
		type(forget, R.id.editText_phone, "13800000009");
		forget.findViewById(R.id.button_login_forget).performClick();
		// The station refuses an unknown number, and the reply arrives on a worker thread, so the
		// dialog is polled for.
		waitFor("the refusal", () -> "提交申请失败".equals(message()));
		type(forget, R.id.editText_phone, "13800000001");
		forget.findViewById(R.id.button_login_forget).performClick();
		waitFor("the answer", () -> "申请成功,新密码将发到您的手机或邮箱.".equals(toast()));
	}

	@Test
	public void moreSendsFeedbackAndOpensItsEntries() {
		login();
		more more = start(more.class);
		// Feedback with an empty box sends nothing to the station.
		more.findViewById(R.id.imageView_feedback).performClick();
		assertTrue(station.feedback.isEmpty());
		type(more, R.id.editText_back, "希望多播路况");
		more.findViewById(R.id.imageView_feedback).performClick();
		waitFor("the feedback", () -> "提交信息成功!".equals(toast()));
		assertEquals("[demo: 希望多播路况]", station.feedback.toString());
		assertEquals("", ((EditText) more.findViewById(R.id.editText_back)).getText().toString());

		// Parallel arrays: the entry at each index must start the activity at the same index.
		int[] entries = { R.id.imageView_access, R.id.imageView_about };
		Class<?>[] opens = { ad_1st.class, aboutme.class };
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
		more.findViewById(R.id.button_about955).performClick();
		aboutme about = follow(more, aboutme.class);
		assertTrue(text(about.findViewById(android.R.id.content), R.id.textView_aboutme).startsWith("交通955(FM95.5)"));
		about.findViewById(R.id.button_return).performClick();
		assertTrue(about.isFinishing());
		more.findViewById(R.id.imageView_look).performClick();
		// The look entry starts an activity whose data is this download address.
		assertEquals("http://www.download.example/1.apk", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingsShowSaveAndUploadTheProfile() throws Exception {
		login();
		access_set settings = start(access_set.class);
		// Fields show demo's profile as the station returned it at login.
		assertEquals("小李", ((EditText) settings.findViewById(R.id.editText_nick)).getText().toString());
		assertEquals("积分:120  等级:3", text(settings.findViewById(android.R.id.content), R.id.textView_myjifen));
		// The code picture loads in the background, so it is polled for rather than read at once.
		waitFor("the code picture", () -> ((ImageView) settings.findViewById(R.id.imageView_codeimg)).getDrawable() != null);

		type(settings, R.id.editText_nick, "老李");
		settings.findViewById(R.id.button_save).performClick();
		waitFor("the save", () -> "保存成功!".equals(toast()));
		// A second login shows the station stored the new nickname.
		assertEquals("老李", new clienthttp(settings).login_api("demo", "123456").nickname);

		settings.findViewById(R.id.imageView_take).performClick();
		// The new head picture arrives through a simulated gallery result.
		pickPicture(settings, "stubs/station/files/head.png");
		waitFor("the upload", () -> "头像上传成功!".equals(toast()));
		assertTrue(loginInfo.gresult.headURL.startsWith(station.base() + "/upload/"));
	}

	@Test
	public void debugOpensAndTheSettingsFileKeepsEveryKey() {
		ViewGroup content = (ViewGroup) start(debug.class).findViewById(android.R.id.content);
		assertEquals("debug", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
		// Setting one key must keep the others, such as ServiceAddr written by the harness, in the
		// file.
		configfile.setConfigKey("LiveAddr", "/tmp/other.wav");
		assertEquals("/tmp/other.wav", configfile.getConfigKey("LiveAddr"));
		assertEquals(station.base(), configfile.getConfigKey("ServiceAddr"));
	}
}
