/*
 * Opens the URL and decodes its stream into a Drawable, closing the stream either way.
 */
package com.imagedm;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture by URL. It blocks, so callers run it on a worker thread.
 */
public class SimpleAsyncImageLoader {
	/** The picture at url, or null when it can't be fetched or decoded. */
	public static Drawable loadDrawable(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any failure, a bad URL included, yields null.
			return null;
		}
	}
}
