/*
 * Loads one picture on a worker thread with SimpleAsyncImageLoader, then posts back to the main
 * thread through a Handler to hide the progress bar and either show the picture or a failure
 * toast.
 */
package ting.com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.imagedm.SimpleAsyncImageLoader;

/**
 * Shows the picture at the extra LargeImageUrl, with a progress bar while it loads. A tap closes
 * it.
 */
public class zoonimage extends Activity {
	/**
	 * Created with the activity on the main thread, so anything posted to it from the loader
	 * thread runs there and may touch views.
	 */
	private Handler mUIHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoonimage2);
		final ImageView image_zoom = (ImageView) findViewById(R.id.image_zoom);
		final View progressBar1 = findViewById(R.id.progressBar1);
		final String url = getIntent().getStringExtra("LargeImageUrl");
		image_zoom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				// Returns the drawable directly, so the wait happens on this worker thread; null
				// takes the failure branch below.
				final Drawable drawable = SimpleAsyncImageLoader.loadDrawable(url);
				mUIHandler.post(new Runnable() {
					public void run() {
						progressBar1.setVisibility(View.GONE);
						if (drawable != null)
							image_zoom.setImageDrawable(drawable);
						else
							Toast.makeText(zoonimage.this, "图片加载失败!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
