/*
 * Keeps a concurrent map from string keys to soft references to drawables, so the VM may reclaim
 * any entry under memory pressure. On construction the cache registers itself with the
 * application, so a low-memory event empties the whole map and requests garbage collection.
 */
package com.telvenor.imagecache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache implements TelvenorApplication.OnLowMemoryListener {
	private static final String TAG = LogUtil.getTag(ImageCache.class);

	private final ConcurrentHashMap<String, SoftReference<Drawable>> drawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * The context's application context is cast to TelvenorApplication, so a context whose
	 * application is of another class throws ClassCastException.
	 */
	public ImageCache(Context context) {
		((TelvenorApplication) context.getApplicationContext())
				.addLowMemoryListener(this);
	}

	@Override
	public final void onLowMemoryReceived() {
		drawableCache.clear();
		System.gc();
	}
}
