/*
 * Wraps the system LocationManager, which init obtains only when fine or coarse location
 * permission is held. Without either permission, manager stays null, and stopUpdates and
 * LocationFinder check for null before using it.
 */
package com.umeng.socialize.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.umeng.socom.PermissionUtil;

/**
 * 地理位置管理
 * 
 */
public final class LocationHelper {
    
	/**
	 * 初始化 取得地址管理器
	 * @param context
	 */
	public final void init(Context context) {
		if ((PermissionUtil.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
				|| (PermissionUtil.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))) {
			this.manager = ((LocationManager) context.getSystemService("location"));
		}
		
	}

	/**
	 * 停止地理位置更新
	 * @param listener
	 */
	public final void stopUpdates(LocationListener listener) {
			// With no manager, because init was not called or permission is missing, nothing is
			// removed.
			if (this.manager != null)
				this.manager.removeUpdates(listener);
	}

	/**
	 * Package-private so that LocationFinder and LocationUpdateTask can use it directly.
	 */
	LocationManager manager = null;
	
}
