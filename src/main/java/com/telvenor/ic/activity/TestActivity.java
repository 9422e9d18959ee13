/*
 * Builds one TroubleTest row per Tag in onCreate, sorts the rows with TroubleTestComparator and
 * keeps a map from tag id to Tag. Ticking a checkbox writes straight into its TroubleTest, so the
 * list data, not the views, holds the answers. Submitting starts TestResultCallback on an
 * AsyncDataLoader. computeScore reads the ticks, fills selectTag and improveTag, and writes the
 * user, the trouble, the new plan, the test result and the alarms, in that order. showResultPage
 * is fixed in onCreate from the calling activity.
 */
package com.telvenor.ic.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.common.UserUtil;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.TroubleTest;
import com.telvenor.ic.model.User;
import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.AsyncDataLoader;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.view.LoadingDialogView;
import com.telvenor.ic.view.TagExplainView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the trouble's tags as questions; the ticked ones give the score, the properties and a new
 * plan of treatments, then the result is shown or handed back to ResultActivity's retest.
 */
public class TestActivity extends BaseActivity {

	LoadingDialogView loadingDialog;
	/**
	 * False only when ResultActivity's retest (request 1001) waits for the score and tags.
	 */
	boolean showResultPage = true;
	/**
	 * Tag ids ticked at the last computeScore, in list order; both lists are cleared at its start.
	 */
	ArrayList<Integer> selectTag = new ArrayList<Integer>();
	/**
	 * Ids in the previous test's lasttags that are no longer ticked.
	 */
	ArrayList<Integer> improveTag = new ArrayList<Integer>();
	ArrayList<TroubleTest> testData;
	/**
	 * Keyed by tagID so computeScore can reach Tag.property; a repeated tagID keeps the last Tag
	 * read.
	 */
	private Map<Integer, Tag> tagMap = new HashMap<Integer, Tag>();
	private TagExplainView explainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_test);
		ComponentName caller = getCallingActivity();
		// getCallingActivity is null for a plain startActivity, as MainActivity uses, so only a
		// caller that used startActivityForResult from ResultActivity makes this false.
		showResultPage = caller == null || !caller.getClassName().equals(ResultActivity.class.getName());
		loadingDialog = new LoadingDialogView(this);
		explainView = new TagExplainView(this);

		testData = new ArrayList<TroubleTest>();
		try {
			for (Tag tag : app.tagDao.queryForAll()) {
				TroubleTest test = new TroubleTest();
				test.orderID = tag.orderId;
				test.tagID = tag.tagID;
				test.tag = tag.tag;
				test.explain = tag.explain;
				test.score = tag.score;
				testData.add(test);
				tagMap.put(tag.tagID, tag);
			}
		} catch (SQLException e) {
			e.getMessage();
		}
		// Sorting happens after all rows are built, so the adapter sees the final order.
		Collections.sort(testData, new TroubleTestComparator(this));
		((ListView) findViewById(R.id.list_test)).setAdapter(new TestAdapter());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_tag: {
			((TroubleTest) v.getTag()).checked = ((CheckBox) v).isChecked();
			break;
		}
		case R.id.btn_explain: {
			explainView.text = ((TroubleTest) v.getTag()).explain;
			explainView.show(v);
			break;
		}
		case R.id.btn_submit: {
			// Scoring and the database writes go to the background loader, not the UI thread.
			new AsyncDataLoader(new TestResultCallback(this)).execute();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Runs in the background: 100 less the ticked tags' scores (at least 0), the properties as the
	 * ticked scores summed by Tag.property, then user, trouble, plan, test result and alarms.
	 */
	int computeScore() {
		selectTag.clear();
		improveTag.clear();
		double sum = 0;
		Map<String, Double> properties = new HashMap<String, Double>();
		for (TroubleTest test : testData) {
			if (test.checked) {
				selectTag.add(test.tagID);
				sum += test.score;
				// Every row came from tagMap in onCreate, so the lookup finds its Tag; for
				// example, ticked scores 3 and 5 with the same property p give p mapped to 8.0.
				String property = tagMap.get(test.tagID).property;
				Double value = properties.get(property);
				properties.put(property, (value == null ? 0 : value) + test.score);
			}
		}
		// Example: ticked scores 12.4 and 30.3 sum to 42.7, which rounds to 43 and gives 57; any
		// sum above 100 gives 0.
		int score = Math.max(0, 100 - (int) Math.round(sum));

		UserUtil userUtil = new UserUtil(this);
		// UserUtil gets the ticks and the time before any of its methods run.
		userUtil.tagIds = selectTag;
		userUtil.testTime = new Date();
		try {
			// Read before updateTrouble, so lasttags still holds the previous test's tags: last
			// [101, 103] and ticked now [103] give improveTag [101].
			MyTrouble last = app.myTroubleDao.queryBuilder().queryForFirst();
			if (last != null && last.lasttags != null) {
				List<Integer> lastTags = JacksonUtil.getInstance().readValue(last.lasttags, new TypeReference<List<Integer>>() {
				});
				for (Integer tagId : lastTags) {
					if (!selectTag.contains(tagId)) {
						improveTag.add(tagId);
					}
				}
			}
			User user = app.userDao.queryBuilder().queryForFirst();
			// A user is created only when the table is empty.
			if (user == null) {
				user = userUtil.createUser();
			}
			MyTrouble trouble = userUtil.updateTrouble(user, score);

			List<Pair<Integer, Treatment>> treatments = new ArrayList<Pair<Integer, Treatment>>();
			for (Treatment treatment : app.treatmentDao.queryForAll()) {
				// Each treatment is paired with its getScoreFor value for the ticked tags, sorted
				// by TreatmentOrderComparator, and every pair is handed to createTreatments.
				treatments.add(new Pair<Integer, Treatment>(treatment.getScoreFor(selectTag), treatment));
			}
			Collections.sort(treatments, new TreatmentOrderComparator(this));
			List<String> ids = userUtil.createTreatments(trouble, treatments, treatments.size());
			userUtil.saveTestResult(score, trouble, ids, properties);
			// Alarms are set last, after the plan and the result are written.
			AlarmUtil.setAllAlarm(this);
		} catch (SQLException e) {
			e.getMessage();
		}
		// The score is computed before any database step, so it is returned even if those steps
		// fail.
		return score;
	}

	private final class TestAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return testData == null ? 0 : testData.size();
		}

		@Override
		public Object getItem(int position) {
			return testData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(TestActivity.this).inflate(R.layout.list_item_test, null);
			}
			TroubleTest test = testData.get(position);
			CheckBox check = (CheckBox) v.findViewById(R.id.check_tag);
			check.setText(test.tag);
			check.setChecked(test.checked);
			// convertView is reused, so the row's views are pointed at the current TroubleTest on
			// every bind.
			check.setTag(test);
			TextView explain = (TextView) v.findViewById(R.id.btn_explain);
			explain.setTag(test);
			return v;
		}
	}
}
