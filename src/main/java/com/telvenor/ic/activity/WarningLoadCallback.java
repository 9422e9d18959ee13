package com.telvenor.ic.activity;

import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.AsyncDataLoader;

final class WarningLoadCallback implements AsyncDataLoader.Callback {
    private MainActivity activity;

    private boolean hasWarning = false;

    WarningLoadCallback(MainActivity activity) {
        this.activity = activity;
        hasWarning = false;
    }

    @Override
    public final void onWork() {
        hasWarning = activity.advanceTroubleDays();
        AlarmUtil.setWarningNotification(activity.context);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        if (hasWarning) {
            activity.reTestDialog.show();
        }
    }

}
