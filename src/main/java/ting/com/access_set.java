/*
 * Fills the edit fields, sex buttons, points line and both pictures from the shared login result,
 * then writes edits back into that same object before sending it to the server on a worker thread.
 * A picked picture is copied to a fixed file and uploaded the same way. Both workers report
 * through one main-thread handler, which closes the progress dialog, reloads the head picture
 * after an upload and toasts the text.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.imagedm.ImageDownloader;
import com.imagedm.ImageProc;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The logged-in user's settings: the profile from login to edit and save (updateUser), the head
 * picture to replace (upLoadImage), the points and the code picture.
 */
public class access_set extends Activity {
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_ER = 12355;
	private static final int ThrdMsg_HEAD = 12356;
	private static final int PHOTO = 3021;
	private static final String HEADIMG = "/sdcard/ting/access/head.jpg";
	private ProgressDialog mpd;
	private ImageView imageView_headimg;
	private final ImageDownloader imageDownloader = new ImageDownloader(this);
	/**
	 * Read when the activity is made, so login must have filled loginInfo.gresult first; edits
	 * change that shared object itself.
	 */
	private final result user = loginInfo.gresult;
	/**
	 * The order here matches the values array in onCreate and the indices read back on save.
	 */
	private final int[] fieldIds = { R.id.editText_nick, R.id.editText_phone, R.id.editText_email,
			R.id.editText_age, R.id.editText_area, R.id.editText_brith, R.id.editText_work, R.id.editText_carNo };

	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the one progress dialog that the save or upload opened.
			mpd.dismiss();
			if (msg.what == ThrdMsg_HEAD)
				imageDownloader.download(user.headURL, imageView_headimg);
			Toast.makeText(access_set.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.access_set);
		String[] values = { user.nickname, user.phone, user.mail, user.age, user.area, user.birthtag,
				user.occupation, user.carnum };
		for (int i = 0; i < fieldIds.length; i++)
			((EditText) findViewById(fieldIds[i])).setText(values[i]);
		((RadioButton) findViewById(user.sex.equals("女") ? R.id.RadioButton02 : R.id.RadioButton01)).setChecked(true);
		((TextView) findViewById(R.id.textView_myjifen)).setText("积分:" + user.integral + "  等级:" + user.grade);
		imageView_headimg = (ImageView) findViewById(R.id.imageView_headimg);
		imageDownloader.download(user.headURL, imageView_headimg);
		imageDownloader.download(user.codeURL, (ImageView) findViewById(R.id.imageView_codeimg));

		findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imageView_take).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO);
			}
		});
		findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] edited = new String[fieldIds.length];
				for (int i = 0; i < fieldIds.length; i++)
					edited[i] = ImageProc.Editable2String(((EditText) findViewById(fieldIds[i])).getText());
				// Fields change before the server answers, so after a failure the shared object
				// still holds the edits.
				user.nickname = edited[0];
				user.phone = edited[1];
				user.mail = edited[2];
				user.age = edited[3];
				user.area = edited[4];
				user.birthtag = edited[5];
				user.occupation = edited[6];
				user.carnum = edited[7];
				user.sex = ((RadioButton) findViewById(R.id.RadioButton02)).isChecked() ? "女" : "男";
				mpd = ProgressDialog.show(access_set.this, "", "正在保存...", true);
				new Thread(new Runnable() {
					public void run() {
						result mresult = new clienthttp(access_set.this).modifyinfo_api(user);
						mUIHandler.obtainMessage(mresult.resultInt ? ThrdMsg_OK : ThrdMsg_ER,
								mresult.resultInt ? "保存成功!" : mresult.info).sendToTarget();
					}
				}).start();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picks that were cancelled or came back without a URI are ignored.
		if (requestCode != PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(HEADIMG);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "读取图片失败!", Toast.LENGTH_SHORT).show();
			// No upload starts if the copy fails.
			return;
		}
		mpd = ProgressDialog.show(this, "", "正在上传头像...", true);
		new Thread(new Runnable() {
			public void run() {
				result mresult = new clienthttp(access_set.this).uploadhead_api(user.username, HEADIMG);
				// headURL is set before the message is sent, so the handler's download sees the
				// new URL.
				if (mresult.resultInt)
					user.headURL = mresult.imgURL;
				mUIHandler.obtainMessage(mresult.resultInt ? ThrdMsg_HEAD : ThrdMsg_ER,
						mresult.resultInt ? "头像上传成功!" : mresult.info).sendToTarget();
			}
		}).start();
	}
}
