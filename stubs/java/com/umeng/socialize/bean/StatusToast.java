package com.umeng.socialize.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Stand-in for the social SDK's failure toast: the given text, else one for the status code.
 */
public final class StatusToast {
	public static void show(Context context, int status, String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = status < 0 ? "网络连接失败，请检查网络" : "操作失败（" + status + "）";
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
