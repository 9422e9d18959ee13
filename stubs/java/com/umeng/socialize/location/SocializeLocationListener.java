package com.umeng.socialize.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stand-in for the social SDK's location listener: LocationFinder registers it so the provider
 * keeps fixing; the finder then reads the fresh fix as the provider's last known location.
 */
public class SocializeLocationListener implements LocationListener {
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
