/*
 * Splash screen. It shows the welcome layout, checks that external storage is mounted, and creates
 * the ting directories on it. After 2 seconds it opens main and finishes itself.
 */
package ting.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import java.io.File;

public class Ting95Activity extends Activity {
	private static final int LOAD_DISPLAY_TIME = 2000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tingwel);

		try {

			String sdStatus = Environment.getExternalStorageState();
			// A null state skips the warning and goes on to create the directories. A state other
			// than mounted shows a toast and returns before the delayed jump is posted.
			if (sdStatus != null && !sdStatus.equals(Environment.MEDIA_MOUNTED)) {

				Toast.makeText(this, "出错啦,SD卡不可用!\n", Toast.LENGTH_SHORT).show();

				return;
			} else // SD卡可用
			{
				// mkdirs also creates missing parents. Its boolean results are ignored.
				new File("/sdcard/ting/cammer").mkdirs();
				new File("/sdcard/ting/access").mkdirs();
				new File("/sdcard/ting/pic").mkdirs();

			}

		} catch (IllegalStateException e) {

			Toast.makeText(this, "出错啦,未检测到SD卡!\n", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

			Toast.makeText(this, "出错啦,检测到SD错误!\n", Toast.LENGTH_SHORT).show();
		}

		// The Handler posts to this thread's looper. Calling finish after starting main removes
		// the splash from the back stack.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(Ting95Activity.this,
						main.class);
				Ting95Activity.this.startActivity(mainIntent);
				Ting95Activity.this.finish();
			}
		}, LOAD_DISPLAY_TIME);
	}
}
