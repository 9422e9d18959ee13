/*
 * Polls a LocationFinder on a background thread, for a bounded number of rounds, and returns the
 * first fix as the task result. Each round asks with the finder's current provider choice, then
 * retries once with "network" forced.
 */
package com.umeng.socialize.location;

import android.location.Location;
import android.os.AsyncTask;

/**
 * 地址查询
 * 
 */

public class LocationPollTask extends AsyncTask<Object, Object, Object> {
    private LocationFinder finder;

    public LocationPollTask(LocationFinder finder) {
        this.finder = finder;
    }

    /**
     * 轮询获取地理位置，最多尝试10次
     * @return
     */
    private Location pollLocation() {
        // Up to 10 rounds with a 500 ms sleep after each failed one, so it waits about 5 seconds
        // at most before returning null.
        int i = 0;
        while (i < 10) {
            try {
                Location location = this.finder.getLocation();
                if (location == null) {
                    this.finder.setProvider("network");
                    location = this.finder.getLocation();
                    // Clearing the provider sends later calls back to best-provider selection.
                    this.finder.setProvider(null);
                }
                if (location != null) {
                    return location;
                }

                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // An interrupt ends polling early, and the method returns null.
                break;
            }
            i++;
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return pollLocation();
    }

}
