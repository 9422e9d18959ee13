/*
 * Turns alarm broadcasts into sounding status-bar notifications. An "IC_TREATMENT" broadcast
 * carries a treatment ID, which is looked up in both the user's treatment table and the treatment
 * table. If reminders are on for it and nothing is recorded for today, the notification gives the
 * total minutes and method name and opens the player screen. An "IC_WARNING" broadcast carries a
 * day count that picks one of three fixed messages, and its notification opens the main screen.
 * Both kinds post under the same notification ID, so a newer one replaces one still showing.
 */
package com.telvenor.ic.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.R;
import com.telvenor.ic.activity.MainActivity;
import com.telvenor.ic.activity.TreatmentPlayActivity;
import com.telvenor.ic.common.TreatmentUtil;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.util.LogUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String logTag = LogUtil.getTag(AlarmReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        // The actions and the "treatment:<id>" or "warning:<n>" data URIs are the ones AlarmUtil
        // puts on its PendingIntents.
        if (intent.getAction().equals("IC_TREATMENT")) {
            Uri data = intent.getData();
            // For the URI "treatment:42" the scheme-specific part is "42", the treatment ID.
            String tID = data.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(tID)) {
				QueryBuilder<MyTreatment, Integer> mtQb = app.myTreatmentDao.queryBuilder();
				QueryBuilder<Treatment, Integer> tQb = app.treatmentDao.queryBuilder();
                try {
					Where<MyTreatment, Integer> mtWhere = mtQb.where();
					// Matches the user's row by its treatment ID column; queryForFirst gives null
					// when no row matches, which the check below turns into no notification.
					mtWhere.eq("ZTREATMENTID", tID);
					MyTreatment myTreatment = mtQb.queryForFirst();
					Where<Treatment, Integer> tWhere = tQb.where();
				    // An in-clause with a single value acts as an equality test on the treatment
				    // table.
				    tWhere.in("ZTREATMENTID", tID);
				    Treatment treatment = tQb.queryForFirst();
	                // Only a stopNotification value of 0 lets the reminder through; any other
	                // value silences this treatment even though its alarm still fires.
	                if (myTreatment != null && myTreatment.stopNotification == 0) {
	                    // A record for the current date string means the treatment was done today,
	                    // so no reminder is shown.
	                    if (!TreatmentUtil.hasRecordOn(myTreatment, app.getCurrentDateStr())) {
	                        int totalTime = 0;
	                        // Sums step durations, and the sum is divided by 60 with integer
	                        // division below: steps of 90 and 150 give 240, shown as 4, and a sum
	                        // of 250 also shows 4.
	                        for (Step step : treatment.steps) {
	                            totalTime += step.duration;
	                        }
	                        String alertContent = String.format(context.getString(R.string.notificaition),
	                                totalTime / 60, treatment.methodName);
	                        // 声音
	                        NotificationManager notificationManager = (NotificationManager) context
	                                .getSystemService(Context.NOTIFICATION_SERVICE);
	                        // Old-style Notification built with an icon, app-name ticker text and
	                        // a when value of 0L.
	                        Notification screenLockNotification = new Notification(R.drawable.ic_launcher,
	                                context.getResources().getText(R.string.app_name), 0L);
	                        // The sound is the raw alarm resource, addressed by an
	                        // android.resource URI under the app's package name.
	                        screenLockNotification.sound = Uri
	                                .parse("android.resource://com.telvenor.ic/" + R.raw.alarm);
	                        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
	                        screenLockNotification.flags = Notification.FLAG_AUTO_CANCEL;
	                        Intent screenLockIntent = new Intent(context, TreatmentPlayActivity.class);
	                        // The player screen gets the treatment ID plus a flag saying it was
	                        // opened from a notification.
	                        screenLockIntent.putExtra("treatmentID", tID);
	                        screenLockIntent.putExtra("notification", true);
	                        // NEW_TASK is needed to start an activity from a receiver's context;
	                        // CLEAR_TOP reuses a player already in the task instead of stacking
	                        // another.
	                        screenLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        // The request code and the notification ID both reuse
	                        // R.string.app_name. FLAG_UPDATE_CURRENT rewrites the extras of the
	                        // matching PendingIntent, so a tap opens the most recently notified
	                        // treatment.
	                        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name,
	                                screenLockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	                        screenLockNotification.setLatestEventInfo(context, context.getResources()
	                                .getText(R.string.app_name), alertContent, pendingIntent);
	                        notificationManager.notify(R.string.app_name, screenLockNotification);
	                    }
	                }

                } catch (SQLException e) {
                	// A query failure is caught and only read, so the broadcast ends with no
                	// notification.
                	e.getMessage();
                }

            }
        } else if (intent.getAction().equals("IC_WARNING")) {
            Uri data = intent.getData();
            // For "warning:6" this is "6".
            String days = data.getSchemeSpecificPart();
            String alertContent = "";
            // Only "3", "6" and "7" produce text; any other count leaves alertContent empty and
            // nothing is posted.
            if (days.equals("3")) {
                alertContent = "据悉，你已经三天没有来保护你的颈椎了，这样三天打鱼两天晒网的可不行啊。";
            }
            if (days.equals("6")) {
                alertContent = "你已经六天没有保护你的颈椎了，您不难受啊。你的方法即将被停用，我这个应用也将失去存在的意义。";
            }
            if (days.equals("7")) {
                alertContent = "你已经七天对我不理不睬了，我打算启动自我毁灭程序了啊~ ";
            }
            if (!TextUtils.isEmpty(alertContent)) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification screenLockNotification = new Notification(R.drawable.ic_launcher, context
                        .getResources().getText(R.string.app_name), 0L);
                screenLockNotification.sound = Uri.parse("android.resource://com.telvenor.ic/" + R.raw.alarm);
                screenLockNotification.flags = Notification.FLAG_AUTO_CANCEL;
                // Tapping a warning opens MainActivity with no extras.
                Intent screenLockIntent = new Intent(context, MainActivity.class);
                screenLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name,
                        screenLockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                screenLockNotification.setLatestEventInfo(context, context.getResources().getText(
                        R.string.app_name), alertContent, pendingIntent);
                notificationManager.notify(R.string.app_name, screenLockNotification);
            }
        }
    }

}
