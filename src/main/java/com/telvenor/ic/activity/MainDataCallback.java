/*
 * Adapts the activity's syncData to the loader callback: onWork calls it, and onStart and onFinish
 * do nothing.
 */
package com.telvenor.ic.activity;

import com.telvenor.ic.util.AsyncDataLoader;

final class MainDataCallback implements AsyncDataLoader.Callback {
    private MainActivity activity;

    MainDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWork() {
        activity.syncData();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {

    }

}
