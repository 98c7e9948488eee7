/*
 * Screen for requesting a password reset: it checks that a login name and an email or phone number
 * were entered, then calls clienthttp.forgetpassword_api on a worker thread behind a progress
 * dialog. The thread reports the outcome to mUIHandler by message code. The handler dismisses the
 * dialog on the main thread and shows a toast or an error dialog. Two other buttons open aboutme
 * or close the screen.
 */
package ting.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.imagedm.ImageProc;

public class start_forget extends Activity {
	private String username;
	private String phone_mail;
	private Button  button_login_forget; 
	/**
	 * Message codes from the worker thread; handleMessage switches on them to pick the success or
	 * failure path.
	 */
	private static final int ThrdMsg_OK = 12344;	
	private static final int ThrdMsg_ER = 12355;
	private EditText editText_phone;
	private EditText editText_username;
	/**
	 * Set on each submit and dismissed by mUIHandler, so a message must only arrive after a dialog
	 * was shown.
	 */
	private ProgressDialog mpd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 强制隐藏当前Title
		setContentView(R.layout.start_forget);
		// 关于
		Button button_about955 = (Button) findViewById(R.id.button_about955);

		button_about955.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent signIntent = new Intent();
				signIntent.setClass(start_forget.this, aboutme.class);
				start_forget.this.startActivity(signIntent);
			}
		});
		// 返回
		Button button_return = (Button) findViewById(R.id.button_return);

		button_return.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_username = (EditText) findViewById(R.id.editText_username);
		button_login_forget = (Button) findViewById(R.id.button_login_forget);
		button_login_forget.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				username = ImageProc.Editable2String(editText_username
						.getEditableText());
				phone_mail = ImageProc.Editable2String(editText_phone
						.getEditableText());
				// The login name is checked first, so with both fields empty only its prompt
				// appears; no request is sent unless both fields are non-empty.
				if (username == null || username.length() < 1) {
					new msgDlg().show(start_forget.this, "请输入登录名");
				} else if (phone_mail == null || phone_mail.length() < 1) {
					new msgDlg().show(start_forget.this, "请输入您的邮箱或手机号");
				} else {
					mpd = ProgressDialog.show(start_forget.this, "", "正在提交信息...",
							true);
					// Cancelling only closes the dialog; the worker thread still runs and its
					// message is still handled.
					mpd.setCancelable(true);
					// The network call runs off the UI thread, and its result reaches the views
					// only through mUIHandler.
					new Thread(new Runnable() {
						public void run() {
							Message msg;
							clienthttp mclienthttp = new clienthttp(
									start_forget.this);
							result myresult = mclienthttp
									.forgetpassword_api(username, phone_mail);
							if (myresult.resultInt == true) {
								msg = mUIHandler.obtainMessage(ThrdMsg_OK, "提交申请成功");
								msg.sendToTarget();
							} else {
								msg = mUIHandler.obtainMessage(ThrdMsg_ER, "提交申请失败");
								msg.sendToTarget();
							}
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Created with no looper argument during construction, so it handles messages on the thread
	 * that built the activity.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			mpd.dismiss();

			switch (msg.what) {
			case ThrdMsg_OK:
				Toast.makeText(start_forget.this, "申请成功,新密码将发到您的手机或邮箱.", Toast.LENGTH_SHORT).show();

				break;
			case ThrdMsg_ER:
				// Shows the failure text that the worker thread put in obj.
				new msgDlg().show(start_forget.this,msg.obj.toString());
				break;
			default:
				break;

			}
		}
	};
}
