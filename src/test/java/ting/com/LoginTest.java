/*
 * Login tests over three entry points: the dialog opened from the more tab, the start screen, and
 * the startAbstractView page hosted in a debug activity. The tests drive the views and wait for
 * the asynchronous answers. They then check the saved-account database, the result handed back and
 * the static loginInfo.gresult, which keeps the logged-in user between activities.
 */
package ting.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class LoginTest extends Harness {
	/**
	 * Lists saved accounts as space-separated username:autoload pairs from the user table of the
	 * database TaxHelper opens under that name. One account saved without autoload reads
	 * "demo:false", and no accounts give an empty string.
	 */
	private static String savedAccounts(Activity context) {
		TaxHelper db = new TaxHelper(context, "user");
		Cursor c = db.rawQuery("select username, autoload from user", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext())
			sb.append(c.getString(0)).append(':').append(c.getString(1)).append(' ');
		c.close();
		db.close();
		return sb.toString().trim();
	}

	@Test
	public void loginDialogChecksFieldsAndPasswordThenSavesTheAccount() {
		more more = start(more.class);
		more.findViewById(R.id.imageView_more).performClick();
		AlertDialog login = (AlertDialog) dialog();
		// One dialog serves all three attempts (empty fields, a wrong password, then the right
		// one), each awaited by its toast or by the dialog closing.
		loginInDialog(login, "", "");
		waitFor("the empty-field message", () -> "请输用户名和密码!".equals(toast()));
		loginInDialog(login, "demo", "wrong");
		waitFor("the refusal", () -> "用户名或密码错误!".equals(toast()));
		loginInDialog(login, "demo", "123456");
		waitFor("the login", () -> !login.isShowing());
		assertEquals(access_set.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertEquals("demo:false", savedAccounts(more));

		more.findViewById(R.id.imageView_more).performClick();
		// A second click while logged in still sees demo in the static gresult. Replacing gresult
		// with a fresh result is what logs out, so the third click shows the login dialog again;
		// its search button opens a picker of the saved accounts.
		assertEquals("demo", loginInfo.gresult.username);
		loginInfo.gresult = new result();
		more.findViewById(R.id.imageView_more).performClick();
		dialog().findViewById(R.id.search_button).performClick();
		ListView picker = ((AlertDialog) dialog()).getListView();
		assertEquals("demo", picker.getAdapter().getItem(0));
	}

	@Test
	public void startScreenLogsInAndReturns() {
		start screen = start(start.class);
		((EditText) screen.findViewById(R.id.editText_username)).setText("demo");
		((EditText) screen.findViewById(R.id.editText_password)).setText("123456");
		screen.findViewById(R.id.buttom_login).performClick();
		waitFor("the login", screen::isFinishing);
		assertEquals(2003, shadowOf(screen).getResultCode());
		assertEquals("小李", loginInfo.gresult.nickname);
	}

	@Test
	public void startScreenRegistersAndOffersTheNewAccount() {
		start screen = start(start.class);
		screen.findViewById(R.id.button_sign).performClick();
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(access_sign.class.getName(), ask.getComponent().getClassName());
		// Hands back the answer access_sign would give, result code 2002 with the new username and
		// password, which the search picker must then offer first.
		shadowOf(screen).receiveResult(ask, 2002, new Intent().putExtra("username", "newbie").putExtra("password", "pw1"));
		screen.findViewById(R.id.search_button).performClick();
		assertEquals("newbie", ((AlertDialog) dialog()).getListView().getAdapter().getItem(0));
	}

	@Test
	public void loginPageOffersLogoutOnceLoggedIn() {
		Activity host = start(debug.class);
		startAbstractView page = new startAbstractView(host);
		host.setContentView(page.makeNewView());
		((EditText) host.findViewById(R.id.editText_username)).setText("demo");
		((EditText) host.findViewById(R.id.editText_password)).setText("123456");
		Button button = (Button) host.findViewById(R.id.buttom_login);
		button.performClick();
		// The same button toggles. After a login it shows the logout label and the username field
		// is disabled; a second click restores both and empties gresult.username.
		waitFor("the login", () -> "退出".contentEquals(button.getText()));
		assertFalse(host.findViewById(R.id.editText_username).isEnabled());
		button.performClick();
		assertEquals("登录", button.getText().toString());
		assertTrue(host.findViewById(R.id.editText_username).isEnabled());
		assertEquals("", loginInfo.gresult.username);
	}
}
