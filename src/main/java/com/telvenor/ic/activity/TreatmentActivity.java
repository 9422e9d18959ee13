/*
 * Shows one treatment method. onCreate loads the Treatment and the user's MyTreatment by the
 * "treatmentID" extra, fills the optional detail sections from ViewStubs, and builds one image URL
 * per sorted step for a ViewPager. The "sosMethod" extra hides the footer and skips the
 * MyTreatment-bound views, and it is passed on to the play screen. A finish-button click or a
 * RESULT_OK from the play screen (request 1001) runs finishTreatment. finishTreatment records
 * today at most once and then opens the finish screen (1003), whose RESULT_OK opens sharing. The
 * alert settings screen (1002) returns a time and a notification flag, which reschedule or cancel
 * the alarm and are saved to MyTreatment.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.common.DataSyncer;
import com.telvenor.ic.common.TreatmentUtil;
import com.telvenor.ic.json.Step;
import com.telvenor.ic.json.Tag;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.Treatment_Tag;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.DateUtil;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.ListViewUtil;
import com.telvenor.ic.util.LocalStorage;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.view.GifView;
import com.telvenor.ic.view.UnderlinePageIndicator;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TreatmentActivity extends BaseActivity implements View.OnClickListener {

	private Button playButton = null;
	private Treatment treatment;
	private MyTreatment myTreatment;
	private TextView timeText;
	private String treatmentId = null;
	/**
	 * Filled once in onCreate from the sorted steps; ImagePagerAdapter reads this list directly,
	 * so its size is the page count.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	private UnderlinePageIndicator pageIndicator;
	private ViewPager viewPager;
	private View finishLayout;
	/**
	 * Set from the intent extra; when true, the time text and the finished state are skipped, and
	 * tags come from the first MyTrouble row instead of the treatment's own trouble.
	 */
	private boolean sosMethod = false;
	private static final String TAG = LogUtil.getTag(TreatmentActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_treatment);

		findViewById(R.id.btn_right).setVisibility(View.GONE);

		playButton = (Button) findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);
		TextView textViewDetail = (TextView) findViewById(R.id.text_viewdetail);
		treatmentId = getIntent().getStringExtra("treatmentID");
		if (getIntent().getBooleanExtra("sosMethod", false)) {
			findViewById(R.id.layout_footer).setVisibility(View.GONE);
			sosMethod = true;
		}
		finishLayout = findViewById(R.id.layout_finish);
		try {
			QueryBuilder<Treatment, Integer> treatmentBuilder = app.treatmentDao
					.queryBuilder();
			treatmentBuilder.where().eq("ZTREATMENTID", treatmentId);
			treatment = treatmentBuilder.queryForFirst();

			QueryBuilder<MyTreatment, Integer> myTreatmentBuilder = app.myTreatmentDao
					.queryBuilder();
			myTreatmentBuilder.where().eq("ZTREATMENTID",
					treatmentId);
			myTreatment = myTreatmentBuilder.queryForFirst();

			// The user's last chosen tags are kept in lasttags as a JSON array of integers; in SOS
			// mode they stay null when there is no MyTrouble row, which leaves the tag list empty.
			ArrayList<Integer> myTags;
			
			if (sosMethod) {
				MyTrouble myTrouble = app.myTroubleDao.queryBuilder().queryForFirst();
				myTags = myTrouble == null ? null : JacksonUtil
						.getInstance()
						.readValue(myTrouble.lasttags,
								new TypeReference<ArrayList<Integer>>() {
								});
				
			} else {
				myTags = JacksonUtil
						.getInstance()
						.readValue(myTreatment.myTrouble.lasttags,
								new TypeReference<ArrayList<Integer>>() {
								});
			}
			QueryBuilder<Tag, Integer> tagsBuilder = app.tagDao.queryBuilder();
			ArrayList<String> tags = new ArrayList<String>();
			// Only level-1 tags of this treatment that the user also chose are shown, each looked
			// up by ZTAGID for its short text; e.g. user tags [3,7] against treatment tags 3
			// (level 1) and 7 (level 2) yield only tag 3.
			for (Treatment_Tag treatment_tag : treatment.tags) {
				if (myTags != null && myTags.contains(treatment_tag.tagID)
						&& treatment_tag.level == 1) {
					tagsBuilder.where().eq("ZTAGID",
							treatment_tag.tagID);
					Tag tag = tagsBuilder.queryForFirst();
					if (tag != null) {
						tags.add(tag.shortTag);
					}
				}
			}

			if (!sosMethod) {
				// When today already has a record, the finished state is shown and the finish
				// button hidden, so the same day cannot be completed again from here.
				if (TreatmentUtil.hasRecordOn(myTreatment, app.getCurrentDateStr())) {
					finishLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_finish).setVisibility(View.GONE);
				}

				timeText = (TextView) findViewById(R.id.text_time);
				// The stored doTime may carry a leading space (request 1002 prepends one to a
				// 4-character time), so spaces are stripped for display.
				timeText.setText(myTreatment.doTime.replace(" ", ""));
			}

			// Each optional section sits in a ViewStub that is inflated only when its content
			// exists; its inner views can be found only after inflate.
			if (treatment.point != null && treatment.point.length > 0) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsPoint);
				stub.inflate();

				TextView text_point = (TextView) findViewById(R.id.text_point);
				text_point.append(getString(R.string.important));
				// Points are numbered from 1 after the heading, e.g. two points give heading, then
				// "1. a", then "2. b" on new lines.
				for (int i = 1; i <= treatment.point.length; i++) {
					text_point.append("\n" + i + ". " + treatment.point[i - 1]);
				}
			}

			if (tags.size() > 0) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsTags);
				stub.inflate();
				ListView list_tag = (ListView) findViewById(R.id.list_tag);
				list_tag.setAdapter(new TagListAdapter(tags));
				ListViewUtil.calculateListViewHeight(list_tag);
			}

			if (!TextUtils.isEmpty(treatment.methodName)) {
				((TextView) findViewById(R.id.text_title))
						.setText(treatment.methodName);
			}

			if (!TextUtils.isEmpty(treatment.tools)) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsTool);
				stub.inflate();
				((TextView) findViewById(R.id.text_tool))
						.setText(treatment.tools);
			}

			if (!TextUtils.isEmpty(treatment.attention)) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsNote);
				stub.inflate();
				((TextView) findViewById(R.id.text_notes))
						.setText(treatment.attention);
			}

			if (!TextUtils.isEmpty(treatment.theory)) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsKnowledge);
				stub.inflate();
				((TextView) findViewById(R.id.text_theory))
						.setText(treatment.theory);
			}

			if (treatment.checkpoint != null && treatment.checkpoint.length > 0) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsCheckpoint);
				stub.inflate();

				TextView text_checkpoint = (TextView) findViewById(R.id.text_checkpoint);
				// Checkpoints are appended back to back with no separator or numbering, unlike the
				// points above.
				for (int i = 1; i <= treatment.checkpoint.length; i++) {
					text_checkpoint.append(treatment.checkpoint[i - 1]);
				}
			}

			if (!TextUtils.isEmpty(treatment.ref)) {
				ViewStub stub = (ViewStub) findViewById(R.id.vsRef);
				stub.inflate();

				((TextView) findViewById(R.id.text_ref)).setText(treatment.ref);
			}
		} catch (SQLException e) {
			e.getMessage();
		}

		// Steps are copied before sorting by ascending order, so treatment.steps keeps its own
		// order.
		if (treatment.steps != null) {
			List<Step> steps = new ArrayList<Step>(treatment.steps);
			Collections.sort(steps, new Comparator<Step>() {
				public final int compare(Step lhs, Step rhs) {
					return lhs.order - rhs.order;
				}
			});
			// The step count appears in the detail label only for two or more steps; one step or
			// none uses the plain label.
			int stepSize = treatment.steps.size();
			if (stepSize > 1) {
				textViewDetail.setText(String.format(getString(R.string.view_treatment_detail_format), stepSize));
			} else {
				textViewDetail.setText(R.string.view_treatment_detail);
			}

			// Image choice per step: a non-empty xuewei gives its _4 GIF, else a non-empty
			// meridian gives its GIF, else the step's img is appended to a base path.
			for (Step step : steps) {
				String url = "";
				if (!TextUtils.isEmpty(step.xuewei)) {
					url = String.format(
							"http://img.vendor.example/data/xuewei/%s_4.gif",
							step.xuewei);
				} else if (!TextUtils.isEmpty(step.meridian)) {
					url = String.format(
							"http://img.vendor.example/data/xuewei/%s.gif",
							step.meridian);
				} else {
					url = "http://img.vendor.example/data/jiankangrenwu/"
							+ step.img;
				}

				// Every branch above yields a non-empty string, so each step adds exactly one URL
				// and pages match steps one to one.
				if (!TextUtils.isEmpty(url)) {
					imageUrls.add(url);
				}
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ImagePagerAdapter());
		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.pageIndicator);
		// The indicator is bound after the adapter is set so it tracks the pager's pages.
		pageIndicator.setViewPager(viewPager);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			// Request 1001: a RESULT_OK from the play screen counts as completing the treatment.
			Intent intent = new Intent(this, TreatmentPlayActivity.class);
			intent.putExtra("sosMethod", sosMethod);
			intent.putExtra("treatmentID", treatmentId);
			startActivityForResult(intent, 1001);
			break;

		case R.id.btn_finish:
			finishTreatment();
			break;

		case R.id.btn_option:
			// Request 1002 passes the time without spaces, the method name and the notification
			// flag for the settings screen to show.
			Intent optionIntent = new Intent(this, AlertSettingActivity.class);
			optionIntent.putExtra("doTime", myTreatment.doTime.replace(" ", ""));
			optionIntent.putExtra("treatmentID", treatmentId);
			optionIntent.putExtra("treatmentContent", treatment.methodName);
			optionIntent.putExtra("stopnotification",
					myTreatment.stopNotification);
			startActivityForResult(optionIntent, 1002);
			break;
		case R.id.btn_left:
			if (viewPager != null){
				viewPager = null;
			}
			finish();
			break;
		case R.id.btn_share:
			// The share text embeds the method name into a fixed message; the same text is used
			// after the finish screen returns.
			app.socializeController.setShareContent(String.format(
					"#改善颈椎#%s这个方法确实有效果，帮我改善了颈椎问题，大家也来试试「颈椎, 你好」这个应用，找到最适合自己的颈椎问题改善方法吧。http://m.vendor.example/jingzhui",
					treatment.methodName));
			app.socializeController.openShare(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Backs the tag ListView with the short tag strings; position doubles as the item id.
	 */
	private final class TagListAdapter extends BaseAdapter {
		private ArrayList<String> tags;
		private TreatmentActivity activity;

		public TagListAdapter(ArrayList<String> tags) {
			activity = TreatmentActivity.this;
			this.tags = tags;
		}

		@Override
		public final int getCount() {
			return tags.size();
		}

		private String getTag(int location) {
			return tags.get(location);
		}

		@Override
		public final Object getItem(int position) {
			return getTag(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Only a missing row is inflated; a recycled row just has its text replaced.
			if (convertView == null) {
				view = activity.getLayoutInflater().inflate(
						R.layout.list_item_relatetag, null);
			}
			TextView textView = (TextView) view.findViewById(R.id.text_tags);
			textView.setText(getTag(position));
			return view;
		}
	}

	/**
	 * One page per entry of imageUrls; each page view is added on instantiate, removed on destroy,
	 * and serves as its own key, hence the identity check in isViewFromObject.
	 */
	private final class ImagePagerAdapter extends PagerAdapter {

		private TreatmentActivity activity;

		ImagePagerAdapter() {
			activity = TreatmentActivity.this;
		}

		@Override
		public final int getCount() {
			return activity.imageUrls.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			String imageUrl = activity.imageUrls.get(position);
			View view = null;

			// Only URLs ending in gif, jpg or png, all lower or all upper case, are loaded; any
			// other ending gets the no-network layout.
			if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")
					|| imageUrl.endsWith("jpg") || imageUrl.endsWith("JPG")
					|| imageUrl.endsWith("png") || imageUrl.endsWith("PNG")) {
				// The placeholder appears only when the image is neither cached locally nor
				// reachable over the network; otherwise GifView loads the URL.
				if (!LocalStorage.isFileCached(imageUrl)
						&& !HttpUtil.isNetworkAvailable(activity.context)) {
					view = activity.getLayoutInflater().inflate(
							R.layout.nonetwork, null);
					container.addView(view);
				} else {
					view = new GifView(activity.context);
					((GifView) view).loadGif(imageUrl, false);
					container.addView(view);
				}
			} else {
				view = activity.getLayoutInflater().inflate(R.layout.nonetwork,
						null);
				container.addView(view);
			}

			return view;
		}
	}

	/**
	 * Marks today as done: shows the finished layout, adds a MyRecord for today unless this
	 * MyTreatment already has one, syncs the new record, then saves the new beginDate and opens
	 * the finish screen with the day count.
	 */
	private void finishTreatment() {
		finishLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_finish).setVisibility(View.GONE);

		try {
			// Records are fetched by today's date string and then narrowed to this treatment in
			// the loop below.
			List<MyRecord> list = app.myRecordDao.queryForEq(
					"ZDOTIMESTR", app.getCurrentDateStr());
			boolean recordedToday = false;
			Iterator<MyRecord> it = list.iterator();
			// 防止结束的签到会重复签到
			while (it.hasNext()) {
				MyRecord myRecord = it.next();
				if (myTreatment.equals(myRecord.myTreatment)) {
					recordedToday = true;
					break;
				}
			}
			if (!recordedToday) {
				MyRecord record = new MyRecord();
				record.doTime = new Date();
				record.dotimeStr = app.getCurrentDateStr();
				record.myTreatment = myTreatment;
				app.myRecordDao.create(record);
				// doCount and the result change only when a new record is created, so a repeated
				// finish on the same day leaves both alone; doCount is persisted by the update
				// below.
				myTreatment.doCount++;
				setResult(RESULT_OK);

				new DataSyncer(context).syncRecord(record);
			}
		} catch (SQLException e) {
			e.getMessage();
		}

		// doCount counts days with a record; beginDate is updated even when today's record already existed.
		// Setting beginDate to tomorrow shifts the next scheduled start forward by one day.
		myTreatment.beginDate = DateUtil.getTommorowDate();
		try {
			app.myTreatmentDao.update(myTreatment);
		} catch (SQLException e) {
			e.getMessage();
		}
		Intent intent = new Intent(TreatmentActivity.this,
				FinishMethodActivity.class);
		System.out.println(myTreatment.doCount);
		// dateNum travels as a string, e.g. a doCount of 5 becomes "5".
		intent.putExtra("dateNum", myTreatment.doCount + "");
		intent.putExtra("method", treatment.methodName);
		intent.putExtra("content", treatment.checkpoint);
		// Request 1003 comes back to onActivityResult, where RESULT_OK opens sharing.
		startActivityForResult(intent, 1003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				finishTreatment();
			}
			break;
		case 1002:
			if (resultCode == RESULT_OK) {
				boolean needReset = true;
				String doTime = data.getStringExtra("doTime");
				if (!TextUtils.isEmpty(doTime)) {
					// A 4-character time is brought to the stored form by a leading space, e.g.
					// "8:30" becomes " 8:30", before it is compared with doTime.
					if (doTime.length() == 4) {
						doTime = " " + doTime;
					}
					// Only a changed time cancels the old alarm and keeps needReset true; an equal
					// or empty time sets needReset to false.
					if (!doTime.equals(myTreatment.doTime)) {
						AlarmUtil.cancelTreatmentAlarm(
								TreatmentActivity.this, treatmentId);
						needReset = true;
						myTreatment.doTime = doTime;
						timeText.setText(doTime);
						setResult(RESULT_OK);
					} else {
						needReset = false;
					}
				} else {
					needReset = false;
				}

				// A returned flag decides the alarm by itself: 0 schedules it at the current
				// doTime, any other value cancels it.
				if (data.hasExtra("stopnotification")) {
					myTreatment.stopNotification = data.getIntExtra(
							"stopnotification", 0);
					if (myTreatment.stopNotification == 0) {
						// myTreatment.doTime holds the new time, or the stored one when no time
						// was returned.
						AlarmUtil.scheduleTreatmentAlarm(
								TreatmentActivity.this,
								AlarmUtil.parseTime(myTreatment.doTime), treatmentId);
					} else {
						AlarmUtil.cancelTreatmentAlarm(
								TreatmentActivity.this, treatmentId);
					}
				} else {
					// With no flag returned, an alarm is set only when notifications are on and
					// the time changed; the old alarm was already cancelled above.
					if (myTreatment.stopNotification == 0 && needReset) {
						AlarmUtil.scheduleTreatmentAlarm(
								TreatmentActivity.this,
								AlarmUtil.parseTime(doTime), treatmentId);
					}
				}
				// The time and flag changes are saved together in a single update.
				try {
					app.myTreatmentDao.update(myTreatment);
				} catch (SQLException e) {
					e.getMessage();
				}
			}
			break;
		case 1003:
			if (resultCode == RESULT_OK) {
				// Sharing opens only when the finish screen returns RESULT_OK.
				app.socializeController.setShareContent(String.format(
						"#改善颈椎#%s这个方法确实有效果，帮我改善了颈椎问题，大家也来试试「颈椎, 你好」这个应用，找到最适合自己的颈椎问题改善方法吧。http://m.vendor.example/jingzhui",
						treatment.methodName));
				app.socializeController.openShare(context);
			}
			break;
		default:
			break;
		}

	}
}
