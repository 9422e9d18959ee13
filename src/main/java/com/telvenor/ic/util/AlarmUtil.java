/*
 * Schedules and cancels the AlarmManager broadcasts handled by AlarmReceiver. A treatment alarm is
 * a daily repeating RTC_WAKEUP alarm at an "H:mm" time, identified by action "IC_TREATMENT", a
 * "treatment:<id>" URI and request code 0. Scheduling and cancelling build that same intent, which
 * is how cancel finds what was set. setAllAlarm and cancelAllAlarms walk every row of the user's
 * treatment table. setWarningNotification arms three one-shot "IC_WARNING" alarms.
 */
package com.telvenor.ic.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.bean.AlarmTime;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.receiver.AlarmReceiver;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class AlarmUtil {
    private static final String logTag = LogUtil.getTag(AlarmUtil.class);

    /**
     * The first trigger is today at the given time, or tomorrow if that minute has already come:
     * at 14:30, a time of 15:00 fires today, while 14:30 and 09:00 fire tomorrow.
     */
    public static void scheduleTreatmentAlarm(Context context, AlarmTime time, String treatmentID) {

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);

        if (time.getHour() < nowHour || (time.getHour() == nowHour && time.getMinute() <= nowMinute)) { // 要定的时间在现在之前，闹钟为明天
            now.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Zeroing seconds and milliseconds makes the alarm fire on the minute.
        now.set(Calendar.HOUR_OF_DAY, time.getHour());
        now.set(Calendar.MINUTE, time.getMinute());
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        intentAlarm.setAction("IC_TREATMENT");
        Uri mUri = Uri.parse("treatment" + ":" + treatmentID);
        intentAlarm.setData(mUri);
        // PendingIntents with equal action, data and component are the same, so scheduling one ID
        // again replaces its alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY repeats every 24 hours from the first trigger.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                broadcast); // 每24小时重复一次
    }

    /**
     * Removes spaces, then splits on ":", so " 7 : 05" gives hour 7 and minute 5. A string with no
     * ":" returns an AlarmTime with nothing set, and non-numeric parts make Integer.valueOf throw
     * NumberFormatException.
     */
    public static AlarmTime parseTime(String timeString) {
        timeString = timeString.replace(" ", "");
        AlarmTime time = new AlarmTime();
        if (timeString.contains(":")) {
            final String[] timeArray = timeString.split(":");
            if (timeArray.length > 0) {
                time.setHour(Integer.valueOf(timeArray[0]));
                time.setMinute(Integer.valueOf(timeArray[1]));
            }
        }
        return time;
    }

    /**
     * Pads only the minute: hour 7, minute 5 gives "7:05", which parseTime reads back; a null time
     * gives null.
     */
    public static String formatTime(AlarmTime time) {
        String text = null;
        if (time != null) {
            String minute = time.getMinute() + "";
            if (time.getMinute() < 10) {
                minute = "0" + time.getMinute();
            }
            text = time.getHour() + ":" + minute;
        }
        return text;
    }

    /**
     * The action and URI must match scheduleTreatmentAlarm exactly, or cancel matches no alarm.
     */
    public static void cancelTreatmentAlarm(Context context, String treatmentID) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("IC_TREATMENT");
        Uri mUri = Uri.parse("treatment" + ":" + treatmentID);
        intent.setData(mUri);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Applies the same trigger calculation as scheduleTreatmentAlarm to each row's doTime and
     * treatmentID. Rows are scheduled whatever their stopNotification value, because AlarmReceiver
     * checks that value when the alarm fires.
     */
    public static void setAllAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        TelvenorApplication app = TelvenorApplication.getInstance();

        try {
            List<MyTreatment> mt = app.myTreatmentDao.queryForAll();
            for (MyTreatment myTreatment : mt) {

                AlarmTime time = parseTime(myTreatment.doTime);
                // Calendar.getInstance already holds the current time.
                Calendar now = Calendar.getInstance();

                int nowHour = now.get(Calendar.HOUR_OF_DAY);
                int nowMinute = now.get(Calendar.MINUTE);

                if (time.getHour() < nowHour || (time.getHour() == nowHour && time.getMinute() <= nowMinute)) { // 要定的时间在现在之前，闹钟为明天
                    now.add(Calendar.DAY_OF_YEAR, 1);
                }

                now.set(Calendar.HOUR_OF_DAY, time.getHour());
                now.set(Calendar.MINUTE, time.getMinute());
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);

                Intent intentAlarm = new Intent(context, AlarmReceiver.class);
                intentAlarm.setAction("IC_TREATMENT");
                Uri mUri = Uri.parse("treatment" + ":" + myTreatment.treatmentID);
                intentAlarm.setData(mUri);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, broadcast); // 每24小时重复一次

            }
        } catch (SQLException e) {
            // A query failure is caught before any row is scheduled.
            e.getMessage();
        }

    }

    /**
     * Only alarms whose treatment row still exists are cancelled.
     */
    public static void cancelAllAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        TelvenorApplication app = TelvenorApplication.getInstance();
        try {
            List<MyTreatment> mt = app.myTreatmentDao.queryForAll();

            for (MyTreatment myTreatment : mt) {

                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("IC_TREATMENT");
                Uri mUri = Uri.parse("treatment" + ":" + myTreatment.treatmentID);
                intent.setData(mUri);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                alarmManager.cancel(pendingIntent);

            }
        } catch (SQLException e) {
            e.getMessage();
        }
    }

    /**
     * Called at 10:15:30, this arms alarms at 22:00:30 two, six and seven days later. The "3"
     * alarm comes first, "6" comes 4 days after it and "7" one day after that. Seconds and
     * milliseconds keep their current values because only hour and minute are set.
     */
    public static void setWarningNotification(Context context) {
        // 闹钟警告

        AlarmManager alarmMgr;
        PendingIntent pendingIntent;
        Calendar calendar;
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 2);

        Intent threeDayIntent = new Intent(context, AlarmReceiver.class);
        threeDayIntent.setAction("IC_WARNING");
        Uri threeDayUri = Uri.parse("warning" + ":" + "3");
        threeDayIntent.setData(threeDayUri);
        // Each warning has its own data URI, so the three are separate alarms, and calling this
        // again replaces each of them.
        pendingIntent = PendingIntent.getBroadcast(context, 0, threeDayIntent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        calendar.add(Calendar.DAY_OF_YEAR, 4);

        Intent sixDayIntent = new Intent(context, AlarmReceiver.class);
        sixDayIntent.setAction("IC_WARNING");
        Uri sixDayUri = Uri.parse("warning" + ":" + "6");
        sixDayIntent.setData(sixDayUri);
        pendingIntent = PendingIntent.getBroadcast(context, 0, sixDayIntent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        calendar.add(Calendar.DAY_OF_YEAR, 1);

        Intent sevenDayIntent = new Intent(context, AlarmReceiver.class);
        sevenDayIntent.setAction("IC_WARNING");
        Uri sevenDayUri = Uri.parse("warning" + ":" + "7");
        sevenDayIntent.setData(sevenDayUri);
        pendingIntent = PendingIntent.getBroadcast(context, 0, sevenDayIntent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
