/*
 * Maps a remote URL to a cache path under "telvenor/ic/" on external storage, named by the MD5 of
 * the URL's trimmed key. GIF keys go to a ".GIF" subfolder and keep a ".gif" extension. Empty
 * input, or storage that is not mounted, returns the URL unchanged. isFileCached counts a file as
 * cached only above 1000 bytes.
 */
package com.telvenor.ic.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LocalStorage {
	private static final String logTag = LogUtil.getTag(LocalStorage.class);
	
	public static String getLocalPath(String remote_url) {
		if (TextUtils.isEmpty(remote_url)) {
			return remote_url;
		}
		String local_url = remote_url;
		boolean canUseLocal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!canUseLocal) {
			return local_url;
		}
		String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/telvenor/ic/";

		if (null != local_url && !"".equals(local_url)) {
			// Keeps the text after ".com/" up to any "!": a URL ending ".com/a/b.png!s" yields
			// "a/b.png". With no ".com" idx is -1, and with ".com" at index 0 idx stays 0; both
			// keep the whole URL.
			int idx = local_url.lastIndexOf(".com");
			if (idx > 0) {
				idx += 5;
			}
			if (idx != -1) {
				int e = local_url.indexOf("!");
				if (e == -1) {
					e = local_url.length();
				}
				local_url = local_url.substring(idx, e);
			}
		}
		
		// The extension test runs on the trimmed key, so a suffix after "!" does not affect it.
		if (local_url.endsWith(".gif") || local_url.endsWith(".GIF")) {
			local_url = baseDir + ".GIF/" + MD5Util.getMD5String(local_url) + ".gif";
		}
		else {
			local_url = baseDir + MD5Util.getMD5String(local_url);
		}
		
		return local_url;
	}

	public static boolean isFileCached(String remote_url) {
		String local_url = getLocalPath(remote_url);
		File file = new File(local_url);
		// Creates the parent folders as a side effect; a missing file has length 0 and so counts
		// as not cached.
		file.getParentFile().mkdirs();
		return file.length() > 1000;
	}
}
