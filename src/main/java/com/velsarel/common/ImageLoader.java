/*
 * Loads images from URLs into ImageViews through a memory map and a file folder. A call first
 * records which url the view now wants, then either sets a bitmap from memory at once or shows the
 * stub and queues a fetch. Fetches run on one background thread. Each fetch downloads to a file
 * unless that file already exists, then decodes the file. A fetched bitmap is cached in memory and
 * posted to the main thread, where it is set only if the view still wants the same url. clearCache
 * empties both caches, so the next request downloads again.
 */
package com.velsarel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images fetched over HTTP one at a time, kept in a memory cache and in a file cache in the
 * app's cache folder. Each ImageView shows the stub until the image of the url it last asked for
 * arrives.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view that is no longer referenced drop out of the map. The value is the url
	 * the view asked for last, so a reused view ignores replies for its earlier urls.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	/**
	 * A single thread means fetches run one at a time, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView, int stub) {
		// The url is recorded before the cache check, so a slower fetch for an older url cannot
		// overwrite this one.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stub);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap fetched = getBitmap(url);
				if (fetched == null) {
					return;
				}
				memoryCache.put(url, fetched);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread at delivery time, not at submit time.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(fetched);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				InputStream is = new URL(url).openStream();
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the copy.
				for (int n; (n = is.read(buffer)) > 0;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			}
		} catch (IOException e) {
			// Removes a partly written file, because a file that exists is never downloaded again.
			file.delete();
			return null;
		}
		// decodeFile gives null for bytes it cannot decode, and the caller then leaves the stub.
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		// listFiles gives null when the folder is missing.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
