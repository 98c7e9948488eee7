/*
 * Sets a cached bitmap at once; otherwise it queues the fetch on a pool shared by every instance
 * and posts the result to the main thread. The static cache and view-to-URL map are guarded by the
 * cache lock, and the map keeps only the last URL asked for each view.
 */
package com.imagedm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets pictures fetched by URL on ImageViews. The fetch runs on a worker thread; a recycled row
 * that asked for another URL meanwhile keeps its newer picture.
 */
public class ImageDownloader {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	public ImageDownloader(Context context) {
	}

	public void download(final String url, final ImageView imageView) {
		Bitmap bitmap;
		synchronized (cache) {
			wanted.put(imageView, url);
			bitmap = cache.get(url);
		}
		// Setting null here clears a recycled view's old picture while the new one loads; null or
		// empty URLs stop after that.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null || url == null || url.length() == 0)
			return;
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap fetched = fetch(url);
				// A failed fetch caches nothing, so a later call for that URL tries again.
				if (fetched == null)
					return;
				mUIHandler.post(new Runnable() {
					public void run() {
						synchronized (cache) {
							cache.put(url, fetched);
							// The bitmap is cached even when the view has moved on: view asks A,
							// then B; A arrives, is cached, and the view keeps B's picture.
							if (!url.equals(wanted.get(imageView)))
								return;
						}
						imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
