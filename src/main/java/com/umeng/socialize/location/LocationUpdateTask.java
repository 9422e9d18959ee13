/*
 * Registers location updates for one provider and listener when run. LocationFinder posts it
 * through runOnUiThread. A 1 ms minimum interval and zero minimum distance ask for updates as
 * often as the provider supplies them.
 */
package com.umeng.socialize.location;

import android.location.LocationListener;

/**
 * 
 * 定位查询器
 *
 */
final class LocationUpdateTask implements Runnable {

   
	LocationUpdateTask(LocationHelper helper, String provider, LocationListener listener)  {
		this.helper = helper;
		minTime = 1L;
		minDistance = 0.0F;
		this.provider = provider;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// helper.manager must be non-null here. LocationFinder checks it before posting this task.
		this.helper.manager.requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	private LocationHelper helper;
	private final long minTime;
	private final float minDistance;
	private final String provider;
	private final LocationListener listener;
	
}
