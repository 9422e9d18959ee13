/*
 * Robolectric tests that drive MainActivity through whole flows. One goes from a first start
 * through the test to the plan, the tip and the done markers. Others cover the day counters and
 * the retest dialog, the alarms and warning notifications, and advice from the server. Background
 * tasks run at once and their results arrive on the next idle. launch builds and resumes the
 * activity and then idles. trouble seeds a MyTrouble with days 5 and continueDays 2. child builds
 * a fresh row from the adapter, and click goes through the list's own click path.
 */
package com.telvenor.ic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.ic.R;
import com.telvenor.ic.SettingPreference;
import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.activity.MainActivity;
import com.telvenor.ic.activity.TestActivity;
import com.telvenor.ic.activity.TreatmentActivity;
import com.telvenor.ic.activity.WebViewActivity;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.service.RestartAlarmService;
import com.telvenor.ic.stub.StubServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One day in milliseconds, used to shift seeded dates.
	 */
	private static final long DAY = AlarmManager.INTERVAL_DAY;
	private TelvenorApplication app;

	@Before
	public void setUp() throws Exception {
		// background work runs at once, its onFinish on the next idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the preferences singleton outlives the application of an earlier test
		Field instance = SettingPreference.class.getDeclaredField("instance");
		// Clears the private static singleton by reflection so getInstance builds one for this
		// test's application.
		instance.setAccessible(true);
		instance.set(null, null);
		app = (TelvenorApplication) RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		// Runs the main looper's queued work, including the loaders' results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class);
		// setup runs create, start and resume, so onCreate and onResume have both run.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller;
	}

	/**
	 * trouble(1, 8), for example, means last active yesterday and last tested 8 days ago.
	 */
	private MyTrouble trouble(long activeDaysAgo, long testDaysAgo) throws Exception {
		MyTrouble trouble = new MyTrouble();
		trouble.troubleID = app.troubleDao.queryForAll().get(0).troubleID;
		trouble.addTime = new Date();
		trouble.days = 5;
		trouble.continueDays = 2;
		trouble.lastActiveDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() - activeDaysAgo * DAY));
		trouble.lastTestTime = new Date(System.currentTimeMillis() - testDaysAgo * DAY);
		app.myTroubleDao.create(trouble);
		return trouble;
	}

	private static ExpandableListView list(MainActivity main) {
		return (ExpandableListView) main.findViewById(R.id.list_main);
	}

	private static View child(MainActivity main, int group, int child) {
		ExpandableListView list = list(main);
		// A null convertView makes the adapter build a fresh row instead of returning one on
		// screen.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(MainActivity main, int group, int child) {
		ExpandableListView list = list(main);
		// Converts the packed group/child position to a flat one so the click reaches
		// onChildClick.
		list.performItemClick(null,
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void firstStartLeadsThroughTheTestToThePlanAndTip() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		// With no MyTrouble row yet, MainActivity opens TestActivity first.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());

		TestActivity test = Robolectric.buildActivity(TestActivity.class, next).setup().get();
		idle();
		ListView questions = (ListView) test.findViewById(R.id.list_test);
		// Ticks the first two questions before submitting.
		questions.getChildAt(0).findViewById(R.id.check_tag).performClick();
		questions.getChildAt(1).findViewById(R.id.check_tag).performClick();
		test.findViewById(R.id.btn_submit).performClick();
		idle();
		// Pause and resume run onResume, which reloads the plan the test just wrote.
		controller.pause().resume();
		idle();

		List<MyTreatment> plan = app.myTreatmentDao.queryBuilder().orderBy("ZDOTIME", true).query();
		ExpandableListAdapter adapter = list(main).getExpandableListAdapter();
		assertTrue(plan.size() > 1);
		assertEquals(plan.size(), adapter.getChildrenCount(0));
		for (int i = 0; i < plan.size(); i++) {
			View row = child(main, 0, i);
			assertEquals(plan.get(i).doTime, text(row, R.id.text_time));
			assertEquals(plan.get(i).treatment.methodName, text(row, R.id.text_name));
			assertEquals(View.GONE, row.findViewById(R.id.text_done).getVisibility());
		}
		// today's tip: a tip of one of the ticked tags, kept for today
		assertTrue(list(main).isGroupExpanded(1));
		String tip = text(child(main, 1, 0), R.id.text_name);
		String lastTags = app.myTroubleDao.queryForAll().get(0).lasttags;
		// The tip shown must belong to a tag id found in lasttags.
		assertTrue(lastTags, lastTags.contains("" + app.tipDao.queryForEq("ZTIP", tip).get(0).tagId));
		// The tip is saved as tipKey followed by its text.
		assertEquals(app.getTipKey() + tip, SettingPreference.getInstance(app).getTipForToday());

		// a treatment done today is marked
		MyRecord record = new MyRecord();
		// The record is dated today and points at plan row 1, so only row 1 should be marked.
		record.dotimeStr = app.getCurrentDateStr();
		record.doTime = new Date();
		record.myTreatment = plan.get(1);
		app.myRecordDao.create(record);
		controller.pause().resume();
		idle();
		assertEquals(View.GONE, child(main, 0, 0).findViewById(R.id.text_done).getVisibility());
		assertEquals(View.VISIBLE, child(main, 0, 1).findViewById(R.id.text_done).getVisibility());

		// Tapping row 1 passes that row's treatmentID.
		click(main, 0, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TreatmentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(plan.get(1).treatmentID, open.getStringExtra("treatmentID"));
	}

	@Test
	public void dayCountersMoveOnOnceADayAndAWeekOldTestAsksForARetest() throws Exception {
		// Days go from 5 to 6 and the streak from 2 to 3; a test 8 days old is at least 7 days, so
		// the retest dialog shows.
		trouble(1, 8);
		MainActivity main = launch().get();
		MyTrouble trouble = app.myTroubleDao.queryForAll().get(0);
		assertEquals(6, trouble.days);
		assertEquals(3, trouble.continueDays);
		assertEquals(app.getCurrentDateStr(), trouble.lastActiveDate);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The feelno button closes the dialog and starts TestActivity.
		dialog.findViewById(R.id.feelno).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second launch on the same day leaves days at 6.
		launch();
		assertEquals(6, app.myTroubleDao.queryForAll().get(0).days);
	}

	@Test
	public void aMissedDayRestartsTheStreakAndARecentTestAsksNothing() throws Exception {
		// Last active 3 days ago resets the streak to 1; a test 2 days old is under 7 days, so no
		// dialog shows.
		trouble(3, 2);
		launch();
		MyTrouble trouble = app.myTroubleDao.queryForAll().get(0);
		assertEquals(6, trouble.days);
		assertEquals(1, trouble.continueDays);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void warningsAndTreatmentAlarmsAreSetAndAWarningOpensTheMainScreen() throws Exception {
		// One plan row at 20:00 for every treatment, each expected as a treatment:<id> alarm.
		MyTrouble trouble = trouble(0, 0);
		List<String> expected = new ArrayList<String>();
		for (Treatment treatment : app.treatmentDao.queryForAll()) {
			MyTreatment myTreatment = new MyTreatment();
			myTreatment.treatmentID = treatment.treatmentID;
			myTreatment.doTime = "20:00";
			myTreatment.treatment = treatment;
			myTreatment.myTrouble = trouble;
			app.myTreatmentDao.create(myTreatment);
			expected.add("treatment:" + treatment.treatmentID);
		}
		launch();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(RestartAlarmService.class.getName(), service.getComponent().getClassName());
		// The recorded start intent is run through the service by hand to set the alarms.
		Robolectric.buildService(RestartAlarmService.class, service).create().startCommand(0, 1);

		// Three warning alarms, identified by data string, are expected as well.
		expected.add("warning:3");
		expected.add("warning:6");
		expected.add("warning:7");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		List<String> set = new ArrayList<String>();
		ShadowAlarmManager.ScheduledAlarm warning = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			String data = shadowOf(alarm.operation).getSavedIntent().getDataString();
			set.add(data);
			if (data.equals("warning:3")) {
				warning = alarm;
			}
		}
		// containsAll allows alarms beyond the expected ones.
		assertTrue(set.toString(), set.containsAll(expected));

		// Firing warning:3 must post exactly one notification whose text holds the expected
		// wording and whose tap opens MainActivity.
		alarms.fireAlarm(warning);
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertTrue(shadowOf(posted.get(0)).getContentText().toString().contains("三天"));
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void adviceFromTheServerIsStoredOnceAndOpensAsAWebPage() throws Exception {
		// The finally block stops the server even when an assertion fails.
		StubServer.start();
		try {
			trouble(0, 0);
			MainActivity main = launch().get();
			long stored = app.adviceDao.countOf();
			assertTrue(stored > 0);
			assertTrue(list(main).isGroupExpanded(1));
			AdviceInfo advice = app.adviceDao.queryForAll().get(0);
			// The seeded trouble has no lasttags, so loadTipForToday finds no tip and the advice
			// is the first child of group 1.
			assertEquals(advice.title, text(child(main, 1, 0), R.id.text_name));
			click(main, 1, 0);
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(advice.link, open.getStringExtra("url"));

			launch();
			// A second launch leaves the advice count unchanged, so advice is stored only once.
			assertEquals(stored, app.adviceDao.countOf());
		} finally {
			StubServer.stop();
		}
	}
}
