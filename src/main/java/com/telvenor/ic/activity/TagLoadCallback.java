/*
 * Loads today's tip through the activity in onWork. When tipText is not empty, onFinish saves it
 * under the app's tip key, marks the tip section shown, refreshes the adapter if one exists and
 * expands group 1.
 */
package com.telvenor.ic.activity;

import android.text.TextUtils;

import com.telvenor.ic.util.AsyncDataLoader;

final class TagLoadCallback implements AsyncDataLoader.Callback {
    private MainActivity activity;

    TagLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWork() {
        activity.loadTipForToday();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        if (!TextUtils.isEmpty(activity.tipText)) {
            activity.showTip = true;
            activity.settings.saveTipForToday(activity.app.getTipKey(), activity.tipText);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.mainListView.expandGroup(1);
        }
    }

}
