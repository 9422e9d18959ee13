/*
 * onWork asks the activity to advance its trouble days, keeps whether a retest is needed, and
 * schedules the warning notification. onFinish shows the retest dialog only when that result was
 * true.
 */
package com.telvenor.ic.activity;

import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.AsyncDataLoader;

final class WarningLoadCallback implements AsyncDataLoader.Callback {
    private MainActivity activity;

    private boolean needsRetest = false;

    WarningLoadCallback(MainActivity activity) {
        this.activity = activity;
        needsRetest = false;
    }

    @Override
    public final void onWork() {
        needsRetest = activity.advanceTroubleDays();
        AlarmUtil.setWarningNotification(activity.context);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        if (needsRetest) {
            activity.reTestDialog.show();
        }
    }

}
