/*
 * Collects a tip's text and sends it with the logged-in username, the picked address and the saved
 * picture path on a worker thread. Picture and address come back through onActivityResult and sit
 * in imageUrl and baiduaddr, where an empty string means none; tapping their views resets them. A
 * main-thread handler closes the progress dialog, toasts the outcome and finishes only on success.
 */
package ting.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.demo.LocationOverlay;
import com.imagedm.ImageProc;

import java.io.FileOutputStream;

/**
 * Sends a tip (upLoadKeptImage): its text, an optional picture from the gallery or the camera and
 * an optional address from the address picker. Tapping the picture or the address drops it.
 */
public class baoliao extends Activity {
	private static final int ThrdMsg_OK = 12344;
	private static final int ThrdMsg_ER = 12355;
	private static final int GPS = 3020;
	private static final int PHOTO = 3021;
	private static final int CAMERA = 3023;
	private ProgressDialog mpd;
	private ImageView up_drab;
	private TextView up_addr;
	/**
	 * Path of the picture saved under /sdcard/ting/cammer, or empty when none is attached.
	 */
	private String imageUrl = "";
	/**
	 * Address returned by the picker, or empty when none.
	 */
	private String baiduaddr = "";

	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			mpd.dismiss();
			Toast.makeText(baoliao.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			if (msg.what == ThrdMsg_OK)
				finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baoliao);
		up_drab = (ImageView) findViewById(R.id.up_drab);
		up_addr = (TextView) findViewById(R.id.up_addr);
		findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_baoliao_cammer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(baoliao.this).setTitle("选择图片来源")
						.setItems(new String[] { "本地图片", "手机拍照" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Item 0 opens the gallery and answers under PHOTO; item 1 opens
								// the camera and answers under CAMERA.
								if (item == 0)
									startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PHOTO);
								else
									startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
		findViewById(R.id.button_baoliao_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mode 1 makes the picker return the typed address on OK.
				startActivityForResult(new Intent(baoliao.this, LocationOverlay.class).putExtra("mode", 1), GPS);
			}
		});
		up_drab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				up_drab.setImageBitmap(null);
				imageUrl = "";
			}
		});
		up_addr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				up_addr.setText("");
				baiduaddr = "";
			}
		});
		findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String content = ImageProc.Editable2String(((EditText) findViewById(R.id.editText_bl)).getText());
				// Only the text is required; picture and address are optional.
				if (content.length() == 0) {
					new msgDlg().show(baoliao.this, "请输入爆料内容!");
					return;
				}
				mpd = ProgressDialog.show(baoliao.this, "", "正在发送爆料...", true);
				new Thread(new Runnable() {
					public void run() {
						result mresult = new clienthttp(baoliao.this).uploadinfo_api(loginInfo.gresult.username,
								baiduaddr.length() > 0 ? "[" + baiduaddr + "]" : "", "SSBL001", "", content, imageUrl);
						mUIHandler.obtainMessage(mresult.resultInt ? ThrdMsg_OK : ThrdMsg_ER,
								mresult.resultInt ? "爆料成功!" : mresult.info).sendToTarget();
					}
				}).start();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's answer is read whatever the resultCode: a back press returns no extra, so
		// the old address stays.
		if (requestCode == GPS) {
			if (data != null && data.hasExtra("baiduaddr")) {
				baiduaddr = data.getStringExtra("baiduaddr");
				up_addr.setText(baiduaddr);
			}
			return;
		}
		// Gallery and camera answers both fall through to here, told apart by whether a URI came
		// back.
		if (resultCode != RESULT_OK || data == null)
			return;
		try {
			// The gallery answers with a URI, the camera with a small bitmap in the "data" extra.
			Bitmap bmp = data.getData() == null ? (Bitmap) data.getParcelableExtra("data")
					: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			// The current time in milliseconds names the file, so each picture gets its own.
			String path = "/sdcard/ting/cammer/" + System.currentTimeMillis() + ".jpg";
			FileOutputStream out = new FileOutputStream(path);
			// Both sources are re-encoded as JPEG at quality 90; an undecodable picture gives a
			// null bitmap, which throws here and ends in the toast below.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The path is recorded only after the file is written, so a failed save keeps the
			// previous picture.
			imageUrl = path;
			up_drab.setImageBitmap(bmp);
		} catch (Exception e) {
			Toast.makeText(this, "读取图片失败!", Toast.LENGTH_SHORT).show();
		}
	}
}
