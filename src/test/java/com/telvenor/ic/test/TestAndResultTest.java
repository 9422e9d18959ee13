/*
 * Tests the health test screen and its result screen. answer ticks list rows, submits, and returns
 * the Tag rows ticked. The tests then recompute the expected score, tags, property sums and
 * treatment plan from the DAOs and compare them with what the app stored and displayed. AsyncTasks
 * are made to run inline before each test, so work started by a submit has finished by the time
 * the database is read. The retest test also passes the finished test's result back into
 * ResultActivity to check how that screen updates.
 */
package com.telvenor.ic.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telvenor.ic.PreferenceList;
import com.telvenor.ic.R;
import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.activity.ResultActivity;
import com.telvenor.ic.activity.TestActivity;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.TroubleTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The health test (TestActivity) and its result screen (ResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class TestAndResultTest {

    /**
     * The DAOs and preferences the activities write to are read here to check their output.
     */
    private final TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();
    /**
     * Parses the JSON strings the app stores for tag lists and property sums.
     */
    private final ObjectMapper json = new ObjectMapper();

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask on the calling thread, so database writes started by a submit
        // finish synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Ticks the rows at the given positions, submits, and answers the tags ticked. */
    private List<Tag> answer(TestActivity test, int... positions) throws Exception {
        ListView list = test.findViewById(R.id.list_test);
        List<Tag> ticked = new ArrayList<Tag>();
        for (int p : positions) {
            // A fresh row view is built for each position and its checkbox clicked, so each tick
            // goes through the adapter's own click handling.
            View row = list.getAdapter().getView(p, null, list);
            row.findViewById(R.id.check_tag).performClick();
            // The list item gives the tagID, which is used to look up the full Tag with its score,
            // property and type.
            int tagId = ((TroubleTest) list.getAdapter().getItem(p)).tagID;
            ticked.add(app.tagDao.queryBuilder().where().eq("ZTAGID", tagId).queryForFirst());
        }
        test.findViewById(R.id.btn_submit).performClick();
        // Runs main-looper messages posted by the submit; only after that must the activity be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
        return ticked;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ticksGiveScorePlanResultAndAlarms() throws Exception {
        List<Tag> tags = app.tagDao.queryForAll();
        List<Treatment> treatments = app.treatmentDao.queryForAll();
        // The test ticks positions 0, 2 and 3, so it needs at least 4 tags.
        assertTrue(tags.size() > 3);
        TestActivity test = Robolectric.setupActivity(TestActivity.class);
        ListView list = test.findViewById(R.id.list_test);
        assertEquals(tags.size(), list.getAdapter().getCount());
        List<Tag> ticked = answer(test, 0, 2, 3);

        // The score is recomputed as 100 minus the rounded sum of the ticked scores, floored at 0.
        // For example, scores 5.0, 7.5 and 10.0 sum to 22.5, which rounds to 23 and gives 77.
        // Scores are also summed per property.
        double sum = 0;
        List<Integer> ids = new ArrayList<Integer>();
        Map<String, Double> properties = new HashMap<String, Double>();
        for (Tag t : ticked) {
            sum += t.score;
            ids.add(t.tagID);
            properties.merge(t.property, t.score, Double::sum);
        }
        int score = Math.max(0, 100 - (int) Math.round(sum));
        // This needs the ticked tags' scores to round to at least 1.
        assertTrue(score < 100);

        // The submit must have created exactly one user.
        assertEquals(1, app.userDao.countOf());
        MyTrouble trouble = app.myTroubleDao.queryForAll().get(0);
        assertEquals(score, trouble.lastscore);
        // lasttags must be a JSON array of the ticked tag IDs in tick order.
        assertEquals(ids, json.readValue(trouble.lasttags, List.class));
        assertTrue(trouble.lastTestTime != null);

        // The comma-separated preference holds the time slots. The plan must have one treatment
        // for each slot, capped by the number of treatments available.
        List<String> slots = Arrays.asList(app.preferences.getObject("TreamentDotimes").toString().split(","));
        List<MyTreatment> plan = app.myTreatmentDao.queryForAll();
        assertEquals(Math.min(slots.size(), treatments.size()), plan.size());
        Set<String> times = new HashSet<String>();
        Set<String> planIds = new HashSet<String>();
        for (MyTreatment m : plan) {
            // doTime is trimmed before it is compared with the untrimmed slot strings.
            assertTrue(slots.contains(m.doTime.trim()));
            times.add(m.doTime);
            planIds.add(m.treatmentID);
        }
        // A set as large as the plan means no two planned treatments share a time.
        assertEquals(plan.size(), times.size());
        // the treatment that serves the ticked tags best is in the plan
        Treatment best = treatments.get(0);
        // The strict comparison keeps the earliest treatment when scores tie; that treatment must
        // be in the plan.
        for (Treatment t : treatments) {
            if (t.getScoreFor(ids) > best.getScoreFor(ids)) {
                best = t;
            }
        }
        assertTrue(planIds.contains(best.treatmentID));

        List<MyTestResult> results = app.myTestResultDao.queryForAll();
        assertEquals(1, results.size());
        assertEquals(score, results.get(0).score);
        // The stored property JSON must equal the per-property sums computed above.
        assertEquals(properties, json.readValue(results.get(0).propertys, Map.class));
        assertTrue(results.get(0).testTime != null);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One alarm is expected for each planned treatment.
        assertEquals(plan.size(), shadowOf(alarms).getScheduledAlarms().size());

        Intent shown = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), shown.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
        // After a first test, the result screen must offer change and hide retest.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_change).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_retest).getVisibility());
        assertTrue(text(result, R.id.text_tipTitle).length() > 0);
        ListView tagList = result.findViewById(R.id.list_selectTag);
        // The tag list has one extra row at position 0 besides the ticked tags.
        assertEquals(ticked.size() + 1, tagList.getAdapter().getCount());
        // The row at position 1 must be the ticked tag with the lowest type, with ties going to
        // the lowest tagID. For example, types 2, 1, 1 with IDs 9, 7, 4 give ID 4.
        Tag first = ticked.get(0);
        for (Tag t : ticked) {
            if (t.type < first.type || (t.type == first.type && t.tagID < first.tagID)) {
                first = t;
            }
        }
        View row = tagList.getAdapter().getView(1, null, tagList);
        assertEquals(first.tag, ((TextView) row.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void resultTextsJoinTwoReasonsAndReportColdAndHeatAsJiao() throws Exception {
        MyTrouble trouble = new MyTrouble();
        trouble.lastscore = 75;
        trouble.lasttags = "[]";
        app.myTroubleDao.create(trouble);
        MyTestResult result = new MyTestResult();
        result.score = 75;
        // 寒 and 火 are both present, and 湿 (5.0) outranks 虚 (2.0). The expected text is the 交
        // reason joined to the 湿 reason, then the 交 advice, then the band sentence.
        result.propertys = "{\"寒\":10.0,\"虚\":2.0,\"火\":8.0,\"湿\":5.0}";
        result.myTrouble = trouble;
        app.myTestResultDao.create(result);

        ResultActivity activity = Robolectric.setupActivity(ResultActivity.class);
        // The reasons are taken for the band the test expects at score 75.
        Map<String, String> reasons = PreferenceList.reasonsByLevel.get("轻");
        String tip = text(activity, R.id.text_tipTitle);
        assertTrue(tip, tip.startsWith(reasons.get("交") + "而且伴有" + reasons.get("湿") + "。\n\n"
                + PreferenceList.advices.get("交") + "\n\n你的颈椎目前处于需要警惕状态。"));
        // The retest button must be visible when the screen opens on a stored result.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retest).getVisibility());

        // a property with no reason text gives the band text alone
        result = new MyTestResult();
        result.score = 75;
        result.propertys = "{\"风\":3.0}";
        result.myTrouble = trouble;
        app.myTestResultDao.create(result);
        activity = Robolectric.setupActivity(ResultActivity.class);
        // 风 has no reason text, so the tip must equal the band sentence alone.
        assertEquals("你的颈椎目前处于需要警惕状态。", text(activity, R.id.text_tipTitle));
    }

    @Test
    public void retestWithNoTicksReturnsFullScoreAndAcceptReturnsOk() throws Exception {
        // The first test ticks rows 0 and 1; their IDs must later come back as improveTag.
        List<Tag> first = answer(Robolectric.setupActivity(TestActivity.class), 0, 1);
        ResultActivity result = Robolectric.setupActivity(ResultActivity.class);
        result.findViewById(R.id.btn_retest).performClick();
        ShadowActivity.IntentForResult request = shadowOf(result).getNextStartedActivityForResult();
        // Retest must start TestActivity for a result with request code 1001.
        assertEquals(1001, request.requestCode);

        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, request.intent);
        // The calling activity is set before setup, so TestActivity sees that it was started for a
        // result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(result, ResultActivity.class));
        TestActivity test = controller.setup().get();
        // Clears anything started during setup, so the null check below covers only what the
        // submit starts.
        shadowOf(test).clearNextStartedActivities();
        // Submitting with no ticks must give a score of 100 and no selected tags, and must start
        // no activity.
        answer(test);
        assertNull(shadowOf(test).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        Intent data = shadowOf(test).getResultIntent();
        assertEquals(100, data.getIntExtra("score", -1));
        assertTrue(data.getIntegerArrayListExtra("selectTag").isEmpty());
        assertEquals(Arrays.asList(first.get(0).tagID, first.get(1).tagID), data.getIntegerArrayListExtra("improveTag"));
        assertEquals(100, app.myTroubleDao.queryForAll().get(0).lastscore);

        // Delivering the result back must switch the screen to its improved state: change visible,
        // retest hidden, and only the extra tag row left.
        shadowOf(result).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_change).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_retest).getVisibility());
        assertTrue(text(result, R.id.text_tipTitle).startsWith("恭喜你"));
        assertEquals(1, ((ListView) result.findViewById(R.id.list_selectTag)).getAdapter().getCount());
        // Change must close the result screen with RESULT_OK.
        result.findViewById(R.id.btn_change).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
    }
}
