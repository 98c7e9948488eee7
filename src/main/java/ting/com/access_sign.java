/*
 * Reads the registration form, checks that username and password are filled, and sends all fields
 * to the server on a worker thread. A main-thread handler closes the progress dialog, then on
 * success returns the credentials and finishes, else shows the server's message.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;

import com.imagedm.ImageProc;

/**
 * Registration. A registered account goes back to the opener as result 2002 with the extras
 * username and password, which the opener saves.
 */
public class access_sign extends Activity {
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_ER = 12355;
	private ProgressDialog mpd;
	/**
	 * Set on each tap of the send button and read by the handler when registration succeeds.
	 */
	private String username, password;

	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			mpd.dismiss();
			if (msg.what == ThrdMsg_OK) {
				Intent intent = new Intent();
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				setResult(2002, intent);
				finish();
			} else {
				// On failure the form stays open with its contents, so the user can correct it and
				// send again.
				new msgDlg().show(access_sign.this, msg.obj.toString(), 1);
			}
		}
	};

	private String text(int id) {
		return ImageProc.Editable2String(((EditText) findViewById(id)).getText());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.access_sign);
		findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_sign_post).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				username = text(R.id.editText_username);
				password = text(R.id.editText_password);
				// Only username and password are required; the other fields may be sent empty.
				if (username.length() == 0 || password.length() == 0) {
					new msgDlg().show(access_sign.this, "请输用户名和密码!");
					return;
				}
				// All fields are read on the main thread before the worker starts; the worker only
				// uses these final copies.
				final String nickname = text(R.id.editText_nick), phone = text(R.id.editText_phone),
						mail = text(R.id.editText_email), age = text(R.id.editText_age),
						area = text(R.id.editText_area), birthtag = text(R.id.editText_brith),
						occupation = text(R.id.editText_work), carnum = text(R.id.editText_carNo);
				final String sex = ((RadioButton) findViewById(R.id.RadioButton02)).isChecked() ? "女" : "男";
				mpd = ProgressDialog.show(access_sign.this, "", "正在注册...", true);
				new Thread(new Runnable() {
					public void run() {
						result mresult = new clienthttp(access_sign.this).register_api(username, nickname, sex,
								phone, mail, age, password, area, birthtag, occupation, carnum);
						// The server's info text travels with the message on either outcome; it is
						// shown only on failure.
						mUIHandler.obtainMessage(mresult.resultInt ? ThrdMsg_OK : ThrdMsg_ER, mresult.info)
								.sendToTarget();
					}
				}).start();
			}
		});
	}
}
