package com.umeng.socom.res;

import android.content.Context;

import com.umeng.socom.ResourceLookup;

/**
 * Looks up view ids for the progress text, progress bar and title by resource name.
 */
public final class ProgressResources {

	/** 获取进度文本控件id **/
	public static int progressTextId(Context context) {
		// Each method initializes ResourceLookup with the given context first, so no earlier setup
		// call is needed.
		ResourceLookup.init(context);
		return ResourceLookup.getId("umeng_common_progress_text");
	}

	/** 获取进度条控件id **/
	public static int progressBarId(Context context) {
		ResourceLookup.init(context);
		return ResourceLookup.getId("umeng_common_progress_bar");
	}

    /** 获取标题控件id **/
    public static int titleId(Context context) {
        ResourceLookup.init(context);
        return ResourceLookup.getId("umeng_common_title");
    }
}
