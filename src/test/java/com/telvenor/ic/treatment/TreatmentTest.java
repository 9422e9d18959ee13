/*
 * Robolectric tests that drive the treatment screens end to end: the detail screen, timed play,
 * completion with its record and finish screen, reminder settings and the alarms they schedule,
 * the alarm notification, the alarm-restoring service and the reminder list. setUp seeds the
 * database through the application's DAOs. It stores one trouble holding every tag ID and a plan
 * of three treatments, one per entry of TIMES, which the tests read back through plan. Tests that
 * need network content start StubServer and stop it in finally, so a failed assertion still shuts
 * it down. The helpers open activities with a treatmentID extra and read scheduled alarms back as
 * H:mm text.
 */
package com.telvenor.ic.treatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.activity.AlertSettingActivity;
import com.telvenor.ic.activity.FinishMethodActivity;
import com.telvenor.ic.activity.FinishTipsActivity;
import com.telvenor.ic.activity.MainActivity;
import com.telvenor.ic.activity.TreatmentActivity;
import com.telvenor.ic.activity.TreatmentPlayActivity;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.Treatment_Tag;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.service.RestartAlarmService;
import com.telvenor.ic.stub.StubServer;
import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.view.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Treatment detail, play, done, finish screen, reminder settings, reminder, alarm service, reminder list. */
@RunWith(RobolectricTestRunner.class)
public class TreatmentTest {

    /**
     * Reminder times in plan order. The leading space in " 8:00" matches the padded form the app
     * stores (the settings test expects " 9:05"), and reminderListShowsThePlanByTime finds each
     * row's treatment by looking up its shown text in this array.
     */
    private static final String[] TIMES = {"20:00", " 8:00", "12:30"};
    /**
     * Robolectric's application instance, whose DAOs seed and query the database each test starts
     * from.
     */
    private final TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();
    /**
     * Filled by setUp in TIMES order, so plan.get(i) is the i-th stored treatment, with time
     * TIMES[i].
     */
    private final List<MyTreatment> plan = new ArrayList<MyTreatment>();

    /** A plan as the test leaves it: the user has every tag, one treatment per time slot. */
    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted so the image cache under getExternalStorageDirectory
        // can be written and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> tagIds = new ArrayList<String>();
        // Collects every tag ID as a string; lasttags stores the list's toString form, such as
        // "[1, 2, 3]" for three tags.
        for (Tag tag : app.tagDao.queryForAll()) {
            tagIds.add("" + tag.tagID);
        }
        MyTrouble trouble = new MyTrouble();
        trouble.lasttags = tagIds.toString();
        app.myTroubleDao.create(trouble);
        // Takes the first TIMES.length treatments, so the database must hold at least three or
        // all.get throws.
        List<Treatment> all = app.treatmentDao.queryForAll();
        for (int i = 0; i < TIMES.length; i++) {
            MyTreatment mt = new MyTreatment();
            mt.treatment = all.get(i);
            mt.treatmentID = mt.treatment.treatmentID;
            mt.doTime = TIMES[i];
            // Every planned treatment points at the same trouble row.
            mt.myTrouble = trouble;
            app.myTreatmentDao.create(mt);
            plan.add(mt);
        }
    }

    /**
     * Builds an intent for cls with the ID under the "treatmentID" extra that the treatment
     * screens read.
     */
    private static Intent open(Class<?> cls, String treatmentId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("treatmentID", treatmentId);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the whole launch sequence through resume and visible, so views exist and
        // are laid out before the test inspects them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Casts the view to TextView, so an id that is missing or names another view type fails the
     * test with an exception.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The two has overloads predict from a field's type and content whether the detail screen
     * should include that field's section; null and empty both count as no content.
     */
    private static boolean has(Object[] array) {
        return array != null && array.length > 0;
    }

    private static boolean has(String s) {
        return s != null && s.length() > 0;
    }

    @Test
    public void detailShowsEverySectionTheRelatedTagsAndOneImagePagePerStep() throws Exception {
        // Serves the step images that the detail screen downloads; stopped in finally.
        StubServer.start();
        try {
            // Checks every stored treatment, each opened with the sosMethod extra set.
            for (Treatment t : app.treatmentDao.queryForAll()) {
                TreatmentActivity a = start(TreatmentActivity.class, open(TreatmentActivity.class, t.treatmentID)
                        .putExtra("sosMethod", true));
                // A section view is expected exactly when its field has content, so an empty field
                // must leave the view out of the layout instead of showing it blank.
                assertEquals(has(t.point), a.findViewById(R.id.text_point) != null);
                assertEquals(has(t.tools), a.findViewById(R.id.text_tool) != null);
                assertEquals(has(t.attention), a.findViewById(R.id.text_notes) != null);
                assertEquals(has(t.theory), a.findViewById(R.id.text_theory) != null);
                assertEquals(has(t.checkpoint), a.findViewById(R.id.text_checkpoint) != null);
                assertEquals(has(t.ref), a.findViewById(R.id.text_ref) != null);
                // Only tags of level 1 count as related; the list may be missing when there are
                // none, and the null check below treats that as zero rows.
                int related = 0;
                for (Treatment_Tag tt : t.tags) {
                    related += tt.level == 1 ? 1 : 0;
                }
                ListView tags = a.findViewById(R.id.list_tag);
                assertEquals(related, tags == null ? 0 : tags.getAdapter().getCount());
                ViewPager pager = a.findViewById(R.id.viewPager);
                // One pager page per step; with the network up, the first page is a GifView.
                assertEquals(t.steps.size(), pager.getAdapter().getCount());
                assertTrue(pager.getChildAt(0) instanceof GifView);
            }
            // The first page's image comes from the server replacement into the local cache.
            File cache = new File(Environment.getExternalStorageDirectory(), "telvenor/ic/.GIF");
            long size = 0;
            // Polls up to 100 times at 100 ms (about 10 seconds) until the first cached file grows
            // past 1000 bytes, because the image arrives while the test waits.
            for (int i = 0; i < 100 && size <= 1000; i++) {
                Thread.sleep(100);
                // listFiles returns null while the directory does not exist yet, which is treated
                // like an empty directory.
                File[] files = cache.listFiles();
                size = files == null || files.length == 0 ? 0 : files[0].length();
            }
            assertTrue(size > 1000);
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void stepImageCutOffByTheNetworkIsNotKeptAsCached() throws Exception {
        StubServer.start();
        try {
            // Makes the server cut image responses off, so the download fails partway.
            StubServer.dropImages = true;
            start(TreatmentActivity.class, open(TreatmentActivity.class, plan.get(0).treatmentID));
            // Waits up to about 5 seconds for the image request to reach the server, which proves
            // a download was attempted before the test checks what was left behind.
            for (int i = 0; i < 100 && !StubServer.requests.toString().contains("GET img."); i++) {
                Thread.sleep(50);
            }
            assertTrue(StubServer.requests.toString().contains("GET img."));
            // Gives the broken download a second to finish before the directories are listed.
            Thread.sleep(1000);
            File dir = new File(Environment.getExternalStorageDirectory(), "telvenor/ic");
            List<File> kept = new ArrayList<File>();
            // Looks in both the base directory and its .GIF subdirectory; only regular files
            // count, so leftover empty directories are allowed.
            for (File d : new File[] {dir, new File(dir, ".GIF")}) {
                File[] files = d.listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (f.isFile()) {
                        kept.add(f);
                    }
                }
            }
            // The list serves as the failure message, naming any partial file that was kept.
            assertEquals(kept.toString(), 0, kept.size());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void offlineStepPageIsTheNoNetworkPage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        TreatmentActivity a = start(TreatmentActivity.class, open(TreatmentActivity.class, plan.get(0).treatmentID));
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The first page is then a ViewGroup whose first child shows the no-network string in
        // place of an image.
        assertFalse(pager.getChildAt(0) instanceof GifView);
        TextView page = (TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(a.getString(R.string.treat_nonetwork), page.getText().toString());
    }

    @Test
    public void playCountsEachStepDownAndItsEndMarksDone() throws Exception {
        // Plays every planned treatment through to its end.
        for (MyTreatment mt : plan) {
            TreatmentPlayActivity a = start(TreatmentPlayActivity.class, open(TreatmentPlayActivity.class, mt.treatmentID));
            // Keeps every countdown text shown, starting with the one on launch, because the view
            // is overwritten as the steps advance.
            final Set<String> shown = new HashSet<String>();
            shown.add(text(a, R.id.text_time));
            ((TextView) a.findViewById(R.id.text_time)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    shown.add(s.toString());
                }
            });
            // Advances the main looper 10 seconds at a time, at most 100 times (1000 simulated
            // seconds), until the activity finishes itself after the last step.
            for (int s = 0; s < 100 && !a.isFinishing(); s++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            }
            for (Step step : mt.treatment.steps) {
                String first;
                // Rebuilds the first text each step should show. With times above 1 the repeat
                // form gets times-1 and duration/times, so times 3 and duration 30 give 2 and 10.
                // With times 1 the last-repeat form is used. Otherwise a duration up to 60 is
                // shown in seconds, an exact multiple of 60 in minutes (120 gives 2), and anything
                // else in minutes and seconds (90 gives 1 and 30).
                if (step.times > 1) {
                    first = a.getString(R.string.stepplay_timecountrepeat, step.times - 1, step.duration / step.times);
                } else if (step.times == 1) {
                    first = a.getString(R.string.stepplay_timecountlast, step.duration);
                } else if (step.duration <= 60) {
                    first = a.getString(R.string.stepplay_timecountsinglemiao, step.duration);
                } else if (step.duration % 60 == 0) {
                    first = a.getString(R.string.stepplay_timecountsinglefen, step.duration / 60);
                } else {
                    first = a.getString(R.string.stepplay_timecountsinglefenmiao, step.duration / 60, step.duration % 60);
                }
                // Only membership is checked, so the order in which the texts appeared does not
                // matter.
                assertTrue(shown + " lacks " + first, shown.contains(first));
            }
            // Finishing with RESULT_OK is the result that the done test feeds back to the detail
            // screen as a completed play.
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
    }

    @Test
    public void doneMakesOneRecordADayCountsUpUploadsAndOpensTheFinishScreenWhoseShareOpensTheChooser() throws Exception {
        StubServer.start();
        try {
            MyTreatment mt = plan.get(0);
            TreatmentActivity a = start(TreatmentActivity.class, open(TreatmentActivity.class, mt.treatmentID));
            // Play starts from the detail screen; its intent is kept so its result can be handed
            // back as if play had ended.
            a.findViewById(R.id.btn_play).performClick();
            Intent play = shadowOf(a).getNextStartedActivity();
            assertEquals(TreatmentPlayActivity.class.getName(), play.getComponent().getClassName());
            Intent finish = null;
            // Both rounds must end in the same state: one record dated today with status 1, and a
            // finish screen opened with dateNum "1".
            for (int round = 1; round <= 2; round++) {
                // The second play on the same day adds no record (MyTreatment.equals) and no day.
                shadowOf(a).receiveResult(play, Activity.RESULT_OK, null);
                List<MyRecord> records = app.myRecordDao.queryForAll();
                assertEquals(1, records.size());
                assertEquals(app.getCurrentDateStr(), records.get(0).dotimeStr);
                assertEquals(1, records.get(0).status);
                finish = shadowOf(a).getNextStartedActivity();
                assertEquals(FinishMethodActivity.class.getName(), finish.getComponent().getClassName());
                assertEquals("1", finish.getStringExtra("dateNum"));
            }
            // doCount is still 1 after both plays on the same day.
            assertEquals(1, app.myTreatmentDao.queryForEq("ZTREATMENTID", mt.treatmentID).get(0).doCount);
            FinishMethodActivity f = start(FinishMethodActivity.class, finish);
            // The expected content is the share prefix followed by each checkpoint on its own
            // line.
            String content = a.getString(R.string.share_finish_prefix);
            for (String c : mt.treatment.checkpoint) {
                content += "\n" + c;
            }
            assertEquals(content, text(f, R.id.text_content));
            assertEquals("1", text(f, R.id.number));
            // Share on the finish screen returns RESULT_OK; passing that result to the detail
            // screen makes it open the chooser with text that names the method.
            f.findViewById(R.id.btn_share).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
            shadowOf(a).receiveResult(finish, Activity.RESULT_OK, null);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(mt.treatment.methodName));
        } finally {
            StubServer.stop();
        }
    }

    /** The alarm set for the treatment, as "H:mm", or null when none is set. */
    private String alarmOf(String treatmentId) {
        // Matches on the saved intent's data "treatment:" plus the ID, which tells one treatment's
        // alarm from another's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (("treatment:" + treatmentId).equals(intent.getDataString())) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(alarm.getTriggerAtMs());
                // Also asserts that every alarm it reads repeats daily.
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                // Formats the trigger without hour padding (9:05), so it matches a TIMES entry
                // only after trim.
                return String.format("%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            }
        }
        return null;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** Opens the reminder settings from the detail screen, does what the user does there, saves. */
    private MyTreatment setReminder(TreatmentActivity a, String id, boolean tapCheck, String newTime) throws Exception {
        // The option button starts the settings screen; its intent is reused below to route the
        // result back.
        a.findViewById(R.id.btn_option).performClick();
        Intent option = shadowOf(a).getNextStartedActivity();
        AlertSettingActivity s = start(AlertSettingActivity.class, option);
        if (newTime != null) {
            s.findViewById(R.id.btn_changetime).performClick();
            // Sets the time through the dialog the change-time button opens, splitting "H:mm" into
            // hour and minute.
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            String[] hm = newTime.split(":");
            dialog.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The settings screen shows the new time without padding.
            assertEquals(newTime, text(s, R.id.text_time_alert));
        }
        if (tapCheck) {
            // The check box toggles the reminder, so the same call turns it off or on depending on
            // the stored state.
            s.findViewById(R.id.check_alert).performClick();
        }
        // Saving sets the settings result, which goes to the detail screen as its activity result;
        // the treatment is then re-read to see what was stored.
        s.findViewById(R.id.btn_right).performClick();
        shadowOf(a).receiveResult(option, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return app.myTreatmentDao.queryForEq("ZTREATMENTID", id).get(0);
    }

    @Test
    public void reminderSettingsChangeTheTimeAndTurnTheReminderOffAndOnAndTheAlarmFollows() throws Exception {
        String id = plan.get(1).treatmentID;
        TreatmentActivity a = start(TreatmentActivity.class, open(TreatmentActivity.class, id));
        // Sets 9:05 and leaves the check box alone.
        MyTreatment stored = setReminder(a, id, false, "9:05");
        // A one-digit hour is stored with a leading space, while the alarm reads back as 9:05.
        assertEquals(" 9:05", stored.doTime);
        assertEquals("9:05", alarmOf(id));
        stored = setReminder(a, id, true, null);
        // stopNotification 1 marks the reminder off, and its alarm is gone.
        assertEquals(1, stored.stopNotification);
        assertNull(alarmOf(id));
        // Back on without a new time: the stored time is scheduled again.
        stored = setReminder(a, id, true, null);
        assertEquals(0, stored.stopNotification);
        assertEquals(" 9:05", stored.doTime);
        assertEquals("9:05", alarmOf(id));
    }

    @Test
    public void treatmentAlarmPostsTheNotificationWithSoundUnlessDoneTodayAndItOpensPlay() throws Exception {
        MyTreatment mt = plan.get(0);
        // Schedules the alarm directly, then sends the broadcast it would deliver.
        AlarmUtil.scheduleTreatmentAlarm(app, AlarmUtil.parseTime(mt.doTime), mt.treatmentID);
        Intent alarm = shadowOf(shadowOf(alarmManager()).getNextScheduledAlarm().operation).getSavedIntent();
        app.sendBroadcast(alarm);
        // Idles the main looper so the receiver runs before notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The sound must be the app's raw alarm resource.
        assertEquals(Uri.parse("android.resource://com.telvenor.ic/" + R.raw.alarm), posted.get(0).sound);
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().contains(mt.treatment.methodName));
        // Tapping the notification opens play at step 1 of N, and its left button goes to
        // MainActivity.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        TreatmentPlayActivity p = start(TreatmentPlayActivity.class, tap);
        assertEquals(p.getString(R.string.stepplay_title, 1, mt.treatment.steps.size()), text(p, R.id.text_title));
        p.findViewById(R.id.btn_left).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        // Clears notifications and records a completion for today; the same alarm must then post
        // nothing.
        nm.cancelAll();
        MyRecord record = new MyRecord();
        record.dotimeStr = app.getCurrentDateStr();
        record.myTreatment = mt;
        app.myRecordDao.create(record);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void restartAlarmServiceSetsEveryStoredTreatmentsAlarm() {
        // Runs one start command with flags 0 and startId 1.
        Robolectric.buildService(RestartAlarmService.class).create().startCommand(0, 1);
        for (MyTreatment mt : plan) {
            assertEquals(mt.doTime.trim(), alarmOf(mt.treatmentID));
        }
        // Exactly one alarm per plan entry, so none is duplicated.
        assertEquals(plan.size(), shadowOf(alarmManager()).getScheduledAlarms().size());
    }

    @Test
    public void reminderListShowsThePlanByTime() {
        // Built without extras; the list shows the whole plan.
        FinishTipsActivity f = Robolectric.setupActivity(FinishTipsActivity.class);
        ListView list = f.findViewById(R.id.list_method);
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            times.add(((TextView) row.findViewById(R.id.tipid)).getText().toString());
            // indexOf gives -1 for a time not in TIMES, for example an unpadded " 8:00", and
            // plan.get then throws.
            MyTreatment mt = plan.get(Arrays.asList(TIMES).indexOf(times.get(i)));
            assertEquals(mt.treatment.methodName, ((TextView) row.findViewById(R.id.tipcontent)).getText().toString());
        }
        // Rows come in clock order, earliest first.
        assertEquals(Arrays.asList(" 8:00", "12:30", "20:00"), times);
    }
}
