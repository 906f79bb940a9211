/*
 * Maps each view to the URL last requested for it and clears the view, then fetches and decodes
 * that URL on a shared thread pool and posts the result to the main looper. The posted step sets
 * the bitmap only if the view's entry still holds the same URL, so a later request for a view wins
 * over an earlier one that finishes late.
 */
package com.project.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches list thumbnails off the main thread and sets each on its view on the main thread. A
 * recycled row keeps only the image of the last URL asked for it.
 */
public class ImageLoader {

	/**
	 * Static, so at most three fetches run at once across every ImageLoader instance.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let a view that is no longer referenced elsewhere drop out of the map.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageDrawable(null);
		if (url == null)
			return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap, from an IOException or a stream that did not decode,
						// leaves the view cleared; a changed entry means a newer URL was asked for
						// this view.
						if (bitmap != null && url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("ImageLoader", "Cannot load " + url, e);
			return null;
		}
	}
}
