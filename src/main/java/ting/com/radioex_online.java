/*
 * Shows the programme now on air and controls a live stream player. makeNewView binds the views,
 * creates the shared player once, wires the phone image to a confirm-then-call dialog, and starts
 * a worker thread that fetches the current programme for the logged-in user. That thread stores
 * the answer in myresult and posts a message, and mUIHandler then fills the title, time and host
 * fields or shows a toast. The play switch flips mp3Stus and starts or stops the stream on its own
 * thread.
 */
package ting.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelia.MmsPlayerActivity;

public class radioex_online extends AbstractView {
	private final static int ThrdMsg_OK = 12344;
	private final static int ThrdMsg_ER = ThrdMsg_OK + 11;
	private ProgressDialog mpd;
	private TextView textView_playertitle;
	private TextView textView_time;
	private TextView textView_host;
	private TextView textView_playerstus;
	private CustomGifView textView_telphone;
	/**
	 * The number offered in the call dialog and dialled on confirmation.
	 */
	private final String inputStr = "055512345678";
	private result myresult = null;
	private ImageView mMp3imageView_switch;
	private boolean mp3Stus = false;
	/**
	 * Static, so one player is shared by every instance; it is only created while null, so its
	 * callback keeps writing to the status view of the instance that created it.
	 */
	public static MmsPlayerActivity mMmsPlayerActivity = null;

	public radioex_online(radioex p) {
		super(p);
	}

	public View makeNewView() {
		View v = View.inflate(context, R.layout.radioex_online, null);
		textView_playertitle = (TextView) v.findViewById(R.id.textView_playertitle);
		textView_time = (TextView) v.findViewById(R.id.textView_time);
		textView_host = (TextView) v.findViewById(R.id.textView_host);
		textView_playerstus = (TextView) v.findViewById(R.id.textView_playerstus);
		mMp3imageView_switch = (ImageView) v.findViewById(R.id.imageView_switch);
		mMp3imageView_switch.setScaleType(ImageView.ScaleType.FIT_XY);
		textView_telphone = (CustomGifView) v.findViewById(R.id.textView_telphone);
		if (mMmsPlayerActivity == null)
			mMmsPlayerActivity = new MmsPlayerActivity(textView_playerstus, new MmsPlayerActivity.radioCallback() {
				public void sendRadioMsg(String msg, View view) {
					textView_playerstus.setText(msg);
				}

			});
		textView_telphone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setIcon(android.R.drawable.ic_dialog_info);
				b.setTitle("是否拨打此电话?");
				b.setMessage("号码:" + inputStr);
				b.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Skips dialling when the number is blank after trimming.
						if (inputStr.trim().length() > 0) {
							try {
								// ACTION_CALL places the call directly with a tel: URI; any
								// exception from starting it is ignored.
								Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inputStr));
								activity.startActivity(i);
							} catch (Exception e) {
							}
						}
					}
				});
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				b.create().show();
			}
		});

		mpd = ProgressDialog.show(context, "", "正在提交...", true);
		mpd.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				clienthttp mclienthttp = new clienthttp(context);
				// Relies on loginInfo.gresult already holding the logged-in user; myresult is read
				// by the handler only after the message below arrives.
				myresult = mclienthttp.getonlineinfo_api(loginInfo.gresult.username);
				if (myresult.resultInt) {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_OK, "获取节目信息成功");
					msg.sendToTarget();
				} else {
					Message msg = mUIHandler.obtainMessage(ThrdMsg_ER, "获取节目信息失败");
					msg.sendToTarget();
				}

			}

		}).start();
		mMp3imageView_switch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!mp3Stus) {
					mp3Stus = !mp3Stus ? true : false;
					// A Stopflg other than -1 is treated as a playback already running, so the
					// start is refused with a toast.
					if (mMmsPlayerActivity.Stopflg != -1) {
						Toast.makeText(context, "有播放正在运行,请先停止!", Toast.LENGTH_SHORT).show();
						return;
					}
					mMp3imageView_switch.setImageResource(R.drawable.l6_p);
					textView_playerstus.setText("正在播放");
					new Thread(new Runnable() {
						public void run() {
							// Plays the address configured under "LiveAddr", falling back to the
							// default given here, and runs off the UI thread.
							mMmsPlayerActivity.startpalyer(configfile.getConfigKey("LiveAddr", "mms://203.0.113.30/95502"));
						}

					}).start();

				} else {
					// Resets the label and icon at once, then stops the player on a separate
					// thread.
					textView_playerstus.setText("点击播放");
					mMp3imageView_switch.setImageResource(R.drawable.l6);
					mp3Stus = !mp3Stus ? true : false;
					new Thread(new Runnable() {
						public void run() {
							mMmsPlayerActivity.stoppalyer();
						}
					}).start();
				}

			}

		});
		return v;
	}

	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Dismisses the progress dialog whichever way the fetch ended.
			mpd.dismiss();
			switch (msg.what) {
			case ThrdMsg_OK:
				textView_playertitle.setText(myresult.program);
				textView_time.setText(myresult.broadcast);
				textView_host.setText(myresult.host);
				break;

			case ThrdMsg_ER:
				Toast.makeText(context, "获取节目信息失败!", Toast.LENGTH_SHORT).show();

				break;
			}
		}

		;
	};
}
