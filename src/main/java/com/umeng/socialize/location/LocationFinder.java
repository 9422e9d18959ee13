/*
 * Obtains a device location on demand. start creates the listener and stores the context, then
 * getLocation checks fine and then coarse permission and calls requestLocation with the matching
 * accuracy. requestLocation asks the helper's LocationManager for the best enabled provider,
 * unless setProvider forced one, and takes its last known fix. If there is no fix and the context
 * is an Activity, it schedules updates on the UI thread. setHelper must be called before
 * getLocation runs with a permission granted, because requestLocation reads helper.manager.
 */
package com.umeng.socialize.location;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.text.TextUtils;

import com.umeng.socom.PermissionUtil;

/**
 * 地址查询类
 *
 */
public class LocationFinder {
    /**
     * Cached fix. Once it is non-null, getLocation returns it without querying again.
     */
    private Location location; 
    /**
     * When set, replaces the best-provider choice in requestLocation. LocationPollTask sets it to
     * "network" for a fallback attempt and then clears it.
     */
    private String provider;
    private LocationHelper helper;
    /**
     * Created in start and null until then. While it is null, requestLocation never registers
     * updates and stopLocation does nothing.
     */
    private SocializeLocationListener listener = null;
    private Context context;
    private static final String TAG = LocationFinder.class.getName();

    
    /**
     * The accuracy is ACCURACY_FINE when fine permission is held, ACCURACY_COARSE for coarse only.
     */
    private void requestLocation( Context context,int accuracy) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy);
        String provider;
        if (this.helper.manager == null) {
            provider = null;
        } else {
            provider = this.helper.manager.getBestProvider(criteria, true);
        }

        // A forced provider wins even when there is no manager.
        if (this.provider != null) {
            provider = this.provider;
        }

        // With no manager and no forced provider, or no enabled provider that meets the criteria,
        // the request ends and location stays unchanged.
        if (TextUtils.isEmpty(provider))
            return;

        Location location = null;
        if (this.helper.manager != null) {
            location = this.helper.manager.getLastKnownLocation(provider);
        }
        // A last known fix is used at once, and no updates are requested.
        if (location != null) {
            this.location = location;
        } else {
            boolean enabled = this.helper.manager != null && this.helper.manager.isProviderEnabled(provider);
            // Updates need an enabled provider, a listener from start and an Activity whose UI
            // thread can run the task. Otherwise the call returns without a location.
            if ((enabled) && (this.listener != null) && ((context instanceof Activity))) {
                // 位置更新需在主线程上注册
                if (this.helper.manager != null) {
                    ((Activity) context).runOnUiThread(new LocationUpdateTask(this.helper, provider, this.listener));
                }
            }
        }
    }

    /**
     * Does nothing when no helper is set or start was never called.
     */
    public final void stopLocation() {
        if (this.helper != null && this.listener != null) {
            this.helper.stopUpdates(this.listener);
        }
    }

    public final void start(Context context) {
    	this.listener = new SocializeLocationListener();
    	this.context = context;
        getLocation();
    }

    protected final void setLocation(Location location) {
        this.location = location;
    }

    public final void setHelper(LocationHelper helper) {
        this.helper = helper;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final Location getLocation() {
        if (this.location == null) {
            // Fine permission is checked first, so with both granted ACCURACY_FINE is used. With
            // neither granted, location stays null.
            if (PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) 
                requestLocation(this.context, Criteria.ACCURACY_FINE);
            else if (PermissionUtil.checkPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION"))  
                requestLocation(this.context, Criteria.ACCURACY_COARSE);
            
        }
        return this.location;
    }

   

    protected final LocationHelper getHelper() {
        return this.helper;
    }
    
}
