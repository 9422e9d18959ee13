/*
 * Shows the latest health test result: a header with a score gauge and two tip texts, above a list
 * of the tags the user selected. onCreate reads the stored score and tag ids from the first
 * MyTrouble row. It then calls updateResultView, which builds the tip text from the newest
 * MyTestResult row and the score band, loads each selected Tag, and installs a TagAdapter over
 * tagList. A retest started from the retest button returns its score and tag ids through
 * onActivityResult, which clears tagList and rebuilds the same views. The score field feeds the
 * gauge, the tip text and the share message.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.PreferenceList;
import com.telvenor.ic.R;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.view.ScoreView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ResultActivity extends BaseActivity implements View.OnClickListener {
	private static final String logTag = LogUtil.getTag(ResultActivity.class);

	private ListView tagListView;
	/**
	 * Test score; it picks the score band in updateResultView and also feeds the gauge and the
	 * shared text.
	 */
	int score = 0;

	private ScoreView scoreView;
	/**
	 * Display width in pixels, passed to ScoreView.setScore together with the score.
	 */
	private int screenWidth = 0;
	private View headerView;
	private TextView tipTitleView, tipDetailView;
	/**
	 * selectedTagIds holds the tag ids chosen in the test; updateResultView looks up one Tag per
	 * id and iterates it without a null check, so it must be set first.
	 */
	private ArrayList<Integer> selectedTagIds, improveTagIds;
	/**
	 * Rows shown by TagAdapter; updateResultView only appends to it, so callers clear it before a
	 * rebuild.
	 */
	List<Tag> tagList;
	private ImageView shareImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		System.gc();
		setContentView(R.layout.activity_result);
		((TextView) findViewById(R.id.text_title)).setText(R.string.health_assesment);

		View btnRight = findViewById(R.id.btn_right);
		btnRight.setVisibility(View.GONE);

		// True when opened right after a test: the change button and share image are shown, and
		// the share, retest and back controls are hidden.
		boolean fromTest = getIntent().getBooleanExtra("test", false);

		headerView = getLayoutInflater().inflate(R.layout.header_result, null);

		scoreView = (ScoreView) headerView.findViewById(R.id.scoreview);
		tipTitleView = (TextView) headerView.findViewById(R.id.text_tipTitle);
		tipDetailView = (TextView) headerView.findViewById(R.id.text_tipDetail);
		shareImage = (ImageView) headerView.findViewById(R.id.shareforfriend);
		if (fromTest) {
			findViewById(R.id.btn_change).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			findViewById(R.id.btn_retest).setVisibility(View.GONE);
			findViewById(R.id.btn_left).setVisibility(View.GONE);
			findViewById(R.id.back_icon).setVisibility(View.INVISIBLE);
			shareImage.setVisibility(View.VISIBLE);
		}
		tagListView = (ListView) findViewById(R.id.list_selectTag);
		// The header is added before any adapter is set, which older ListView versions require.
		tagListView.addHeaderView(headerView);
		shareImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text embeds the score through %d when tapped, so it reflects the
				// current value, including one updated by a retest.
				String weibo = String.format(
						"我的颈椎健康测试得分：%d分。你的颈椎健康得分是多少？大家来试试「颈椎, 你好」这个应用吧，她还会帮你定制解决颈椎问题的方法哦。http://m.sample.example/neck", score);
				app.socializeController.setShareContent(weibo);
				app.socializeController.openShare(context);
			}
		});
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		tagList = new ArrayList<Tag>();
		try {
			// Only the first MyTrouble row is read; its lasttags field holds the selected tag ids
			// as a JSON integer array.
			MyTrouble lastTest = app.myTroubleDao.queryBuilder().queryForFirst();
			if (lastTest != null) {
				score = lastTest.lastscore;
				selectedTagIds = JacksonUtil.getInstance().readValue(lastTest.lasttags, new TypeReference<ArrayList<Integer>>() {
				});
				updateResultView();
				scoreView.setScore(score, screenWidth);
				System.gc();

			}
		} catch (SQLException e) {
			// If the query fails, updateResultView is never called, so the gauge and tip texts
			// stay unset and the tag list stays empty.
			e.getMessage();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving clears drawable callbacks and detaches the header's children before finishing.
		case R.id.btn_left: {
			recycleView(headerView);
			if (headerView != null) {
				headerView = null;
			}
			finish();
			System.gc();
			System.runFinalization();
			break;
		}
		case R.id.btn_share: {
			String weibo = String.format("我的颈椎健康测试得分：%d分。你的颈椎健康得分是多少？大家来试试「颈椎, 你好」这个应用吧，她还会帮你定制解决颈椎问题的方法哦。http://m.sample.example/neck",
					score);
			app.socializeController.setShareContent(weibo);
			app.socializeController.openShare(context);
			break;
		}
		case R.id.btn_retest: {
			Intent it = new Intent(this, TestActivity.class);
			// Request code 1001 is the one onActivityResult checks for.
			startActivityForResult(it, 1001);
			break;
		}
		case R.id.btn_change: {
			// RESULT_OK is set before finish so the calling activity receives it.
			this.setResult(RESULT_OK);
			recycleView(headerView);
			if (headerView != null) {
				headerView = null;
			}
			finish();
			System.gc();
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			scoreView.clearScore();
			// Keeps the previous score if the result carries no score extra.
			score = data.getIntExtra("score", score);
			findViewById(R.id.btn_change).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			findViewById(R.id.btn_retest).setVisibility(View.GONE);
			findViewById(R.id.btn_left).setVisibility(View.GONE);
			findViewById(R.id.back_icon).setVisibility(View.INVISIBLE);
			shareImage.setVisibility(View.VISIBLE);
			selectedTagIds = data.getIntegerArrayListExtra("selectTag");
			improveTagIds = data.getIntegerArrayListExtra("improveTag");
			// updateResultView appends to tagList, so without this clear the old tags would appear
			// twice.
			tagList.clear();

			updateResultView();

			scoreView.setScore(score, screenWidth);
		}
	}

	/**
	 * Builds the tip title from the top-ranked result properties plus a score-band sentence, and
	 * sets the detail text. It then reloads and sorts the selected tags and sets a new adapter.
	 */
	private void updateResultView() {
		String tipTitle = "";

		MyTestResult result = null;
		try {
			// Takes the newest result by descending id; a query failure is handled the same as
			// having no result.
			result = app.myTestResultDao.queryBuilder().orderBy("id", false).queryForFirst();
		} catch (SQLException e) {
			e.getMessage();
		}
		if (result != null) {
			String p = result.propertys;
			if (!TextUtils.isEmpty(p)) {

				// propertys holds a JSON object that maps names to numeric weights.
				Map<String, Double> rMap = JacksonUtil.getInstance().readValue(p, new TypeReference<Map<String, Double>>() {
				});
				if (rMap != null && rMap.size() > 0) {
					int testScore = score;
					// Sorting by descending value and taking up to three entries gives topKeys;
					// with only two entries, topSize is 2.
					List<Entry<String, Double>> sortedEntries = new ArrayList<Entry<String, Double>>(rMap.entrySet());
					Collections.sort(sortedEntries, new EntryValueComparator(this));
					int topSize = 3;
					if (rMap.size() < 3) {
						topSize = rMap.size();
					}
					List<Entry<String, Double>> topEntries = sortedEntries.subList(0, topSize);

					ArrayList<String> topKeys = new ArrayList<String>();
					for (Entry<String, Double> entry : topEntries) {
						topKeys.add(entry.getKey());
					}

					Map<String, String> reasonMap;
					// A non-negative score selects the 轻 reason texts, a negative one the 重 texts.
					if (testScore >= 0) {
						reasonMap = PreferenceList.reasonsByLevel.get("轻");
					} else {
						reasonMap = PreferenceList.reasonsByLevel.get("重");
					}
					String reasonString = "";
					int canJiao = 0;
					ArrayList<String> keys = new ArrayList<String>();
					ArrayList<String> values = new ArrayList<String>();
					// When both 寒 and 火 rank among the top keys, they are reported once as 交
					if (topKeys.contains("寒") && topKeys.contains("火")) {
						canJiao = 1;
					}
					// At most two of the top keys are considered, even if one has no reason text
					int counted = 0;
					// Example: for sorted keys [寒, 火, a], with a in reasonMap, 寒 adds 交 (counted
					// 1). 火 is then skipped by continue without counting. Finally a adds its
					// reason (counted 2) and the loop stops with two values.
					for (String key : topKeys) {
						if (canJiao == 1 && (key.equals("火") || key.equals("寒"))) {
							if (!keys.contains("交")) {
								keys.add("交");
								values.add(reasonMap.get("交"));
								counted++;
							} else {
								continue;
							}
						} else {
							if (reasonMap.containsKey(key)) {
								keys.add(key);
								values.add(reasonMap.get(key));
							} else {
							}
							counted++;
						}
						if (counted >= 2) {
							break;
						}
					}
					// Two reasons are joined with 而且伴有, a single reason is used alone, and no
					// reasons leave the string empty.
					if (values.size() == 2) {
						reasonString = values.get(0) + "而且伴有" + values.get(1);
					} else if (values.size() == 1) {
						reasonString = values.get(0);
					}
					if (!TextUtils.isEmpty(reasonString)) {
						reasonString += "。";
					}
					// With no key that had a reason, there is no advice either.
					String advise = keys.isEmpty() ? null : PreferenceList.advices.get(keys.get(0));
					// Advice is looked up only for the first kept key; for example, it is 交 when 寒
					// ranked first and 火 also ranked.
					if (!TextUtils.isEmpty(advise)) {
						reasonString += "\n\n" + advise;
					}
					if (!TextUtils.isEmpty(reasonString)) {
						tipTitle += reasonString + "\n\n";
					}

				}
			}

		}

		String tipDetail = "";
		// The bands below 60, 60–69, 70–79, 80–94 and 95 or more do not overlap, so exactly one
		// sentence is appended; a score of 75 gets the 70–79 text.
		if (score < 60) {
			tipTitle += "你自己应该已经感觉到颈椎病的厉害了。";
			tipDetail = "你的颈椎问题可能已经不仅仅表现在肩颈的疼痛上，你的颈动脉或颈神经很可能已经受到了压迫，不管不顾只会让问题更严重，逐步出现睡眠质量下降、头晕头痛、恶心胸闷等问题。其实不必仅仅依赖于医疗器械，最有帮助的反而是简单的日常活动，只要坚持，就一定会有改善。";
		}
		if (score >= 60 && score < 70) {
			tipTitle += "你的颈椎目前处于高度患病风险状态。";
			tipDetail = "你可能存在以下问题：\n1.很难真正站直，肩膀高低不平\n2.肩颈部温度比周围皮肤温度偏低（血液循环不畅）\n3.习惯性端肩，难以放松\n\n颈椎不适已经成为你的困扰，出现了肌肉劳损和关节紊乱的状况，妨碍了正常的工作生活，令你成为患上颈椎病的高危人群，若不注意保护，不仅目前的症状会加重，还可能因颈动脉和神经受到压迫发生头晕乏力、情绪焦躁、视力减退、颈椎间盘脱出或骨质增生等问题，请务必通过日常的颈椎锻炼保护你的颈椎。";
		}
		if (score >= 70 && score < 80) {
			tipTitle += "你的颈椎目前处于需要警惕状态。";
			tipDetail = "你可能存在以下问题：\n1.习惯从一侧转头\n2.鞋跟容易磨偏\n3.容易疲劳、犯困\n\n这种程度的颈椎不适最不容易引起重视，因为一切都在可忍受范围，但若不注意保护，很快就会加重，会从肌肉的不适发展成颈椎关节的错位和紊乱，甚至影响颈动脉甚至颈神经，从而妨碍日常活动、经常落枕、甚至令睡眠不佳、头晕头痛，保证每天定时对颈椎进行合适的锻炼，则会缓解目前的颈椎状况。";
		}
		if (score >= 80 && score < 95) {
			tipTitle += "亚健康你明白吧？就是你的颈椎不是那么健康了。";
			tipDetail = "你可能并没有在意偶尔的不舒服，但如果继续坚持那些错误的习惯，肩颈问题就会逐渐加重。起初的肩颈部肌肉疲劳还是容易缓解的，进而坏习惯可能会导致颈椎和胸椎关节紊乱，不但令日常活动受限，甚至会影响整体健康。如果能保持日常的锻炼，会帮助你的颈椎恢复健康状态。";
		}
		// At 95 or above there is no detail text.
		if (score >= 95) {
			tipTitle += "恭喜你，根据你的回答，目前你的颈椎健康状况良好，而且没有影响颈椎健康的坏习惯 。保持良好身姿，常做几个简单的保健动作，并避免着凉，便可以让你的颈椎持续保持灵活、健康。";
			tipDetail = "";
		}
		tipTitleView.setText(tipTitle);
		tipDetailView.setText(tipDetail);

		try {
			QueryBuilder<Tag, Integer> tagQueryBuilder = app.tagDao.queryBuilder();
			// One query runs per id, and ids with no matching ZTAGID row are dropped from the
			// list.
			for (int tagId : selectedTagIds) {
				Tag tag = tagQueryBuilder.where().eq("ZTAGID", tagId).queryForFirst();
				if (tag != null) {
					tagList.add(tag);
				}
			}
		} catch (SQLException e) {
			e.getMessage();
		}

		// Orders tags by type, then by tagID within a type, both ascending; for example, type 1 id
		// 5 comes before type 2 id 3.
		Collections.sort(tagList, new Comparator<Object>() {

			@Override
			public int compare(Object o1, Object o2) {
				Tag t1 = (Tag) o1;
				Tag t2 = (Tag) o2;
				if (t1.type == t2.type) {
					return t1.tagID - t2.tagID;
				}
				return t1.type - t2.type;
			}
		});
		// A fresh adapter is set on each rebuild so the list reflects the refilled tagList.
		tagListView.setAdapter(new TagAdapter());

	}

	/**
	 * Walks the view tree depth first, clearing each background drawable's callback so it no
	 * longer points at its view. Each ViewGroup is emptied after its children have been handled.
	 */
	private void recycleView(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
				recycleView(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	/**
	 * Reads the enclosing activity's tagList on every call, so it follows changes to that list;
	 * item ids are simply positions.
	 */
	private final class TagAdapter extends BaseAdapter {
		private ResultActivity activity;

		TagAdapter() {
			this.activity = ResultActivity.this;
		}

		@Override
		public final Object getItem(int position) {
			return getTagAt(position);
		}

		@Override
		public final int getCount() {
			return this.activity.tagList.size();
		}

		private Tag getTagAt(int position) {
			return this.activity.tagList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			// Reuses the recycled row view when one is given and inflates a new one only
			// otherwise.
			if (v == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				v = inflater.inflate(R.layout.list_item_result, null);
			}
			TextView titleView = (TextView) v.findViewById(R.id.text_title);
			TextView detailView = (TextView) v.findViewById(R.id.text_detail);
			titleView.setText(getTagAt(position).tag);
			detailView.setText(getTagAt(position).explain);
			return v;
		}
	}

}
