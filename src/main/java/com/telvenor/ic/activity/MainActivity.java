/*
 * Runs the home screen: an expandable, pinned-header list whose two groups MainListAdapter builds
 * from this activity's public fields. onCreate sets up the list and starts RestartAlarmService. It
 * opens TestActivity when no MyTrouble row exists yet, and it starts three background loaders.
 * onResume reloads today's plan from the database and starts one more loader, so the list also
 * refreshes after returning from other screens. Taps on plan rows open TreatmentActivity, and taps
 * on advice rows open WebViewActivity. The package-visible helpers below update the tip, the day
 * counters, the advice date and the upload of unsynced data.
 */
package com.telvenor.ic.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.SettingPreference;
import com.telvenor.ic.adapter.MainListAdapter;
import com.telvenor.ic.common.DataSyncer;
import com.telvenor.ic.json.AdviceInfo;
import com.telvenor.ic.json.Tip;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.service.RestartAlarmService;
import com.telvenor.ic.util.AsyncDataLoader;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.view.PinnedHeaderListView;
import com.telvenor.ic.view.ReTestDialogView;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 首页：今日方法（组0），今日贴士和推荐（组1，showTip时显示）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private static final String TAG = LogUtil.getTag(MainActivity.class);

	public SettingPreference settings;
	/**
	 * Group 0 of the list, in ZDOTIME order; onResume replaces this list object, and the adapter
	 * reads the field on every call, so each swap needs notifyDataSetChanged.
	 */
	public List<MyTreatment> myTreatments = new ArrayList<MyTreatment>();
	/**
	 * Children of group 1 that come after the tip, if there is one.
	 */
	public List<AdviceInfo> adviceList = new ArrayList<AdviceInfo>();
	/**
	 * While false, MainListAdapter reports a single group, so the tip and the advice stay hidden
	 * even when they are loaded.
	 */
	public boolean showTip = false;
	/**
	 * Shown as the first child of group 1 only when it is non-empty.
	 */
	public String tipText;
	MainListAdapter adapter;
	public PinnedHeaderListView mainListView;
	ReTestDialogView reTestDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_main);
		settings = SettingPreference.getInstance(context);
		reTestDialog = new ReTestDialogView(context);
		mainListView = (PinnedHeaderListView) findViewById(R.id.list_main);
		// The pinned header is inflated from the same layout as the group rows, so
		// MainListAdapter.configureHeader can fill in either one.
		mainListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.list_group_main, mainListView, false));
		adapter = new MainListAdapter(this);
		mainListView.setAdapter(adapter);
		mainListView.setOnChildClickListener(this);

		startService(new Intent(context, RestartAlarmService.class));
		try {
			// 还没有测试过，先做测试
			if (app.myTroubleDao.countOf() == 0) {
				startActivity(new Intent(context, TestActivity.class));
			}
		} catch (SQLException e) {
			e.getMessage();
		}
		// The three loaders are started back to back and nothing here orders them against each
		// other.
		new AsyncDataLoader(new MainDataCallback(this)).execute();
		new AsyncDataLoader(new WarningLoadCallback(this)).execute();
		new AsyncDataLoader(new AdviceLoadCallback(this)).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 测试、完成方法或修改提醒后回到首页时重新读取
		try {
			myTreatments = app.myTreatmentDao.queryBuilder().orderBy("ZDOTIME", true).query();
		} catch (SQLException e) {
			e.getMessage();
		}
		// The adapter must be told about the change because the list object was just replaced;
		// expandGroup keeps the plan open after each resume.
		adapter.notifyDataSetChanged();
		mainListView.expandGroup(0);
		new AsyncDataLoader(new TagLoadCallback(this)).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_result:
			// Request code 1001 is matched in onActivityResult below.
			startActivityForResult(new Intent(context, ResultActivity.class), 1001);
			break;
		case R.id.btn_sos:
			startActivity(new Intent(context, SosActivity.class));
			break;
		case R.id.btn_tips:
			startActivity(new Intent(context, FinishTipsActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 复测后接受了新结果，方法已更换：列表在onResume中重新读取，并显示新的提醒时间
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			startActivity(new Intent(context, FinishTipsActivity.class));
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// getChild returns a MyTreatment, an AdviceInfo or the tip String; the tip matches neither
		// branch, so tapping it opens nothing, yet the click is still reported as handled.
		Object item = adapter.getChild(groupPosition, childPosition);
		if (item instanceof MyTreatment) {
			Intent intent = new Intent(context, TreatmentActivity.class);
			intent.putExtra("treatmentID", ((MyTreatment) item).treatmentID);
			startActivity(intent);
		} else if (item instanceof AdviceInfo) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", ((AdviceInfo) item).link);
			intent.putExtra("title", ((AdviceInfo) item).title);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * 上传还没有同步的数据
	 */
	final void syncData() {
		new DataSyncer(context).syncAll();
	}

	/**
	 * 今日贴士：今天已保存的保留，否则按上次测试的标签从Tip表中按日期取一条
	 */
	final void loadTipForToday() {
		// The saved value is tipKey followed by the tip text, so a matching prefix means today's
		// tip is already chosen; for example, a key of length 8 makes substring(8) the tip.
		String tipKey = app.getTipKey();
		String savedTip = settings.getTipForToday();
		if (savedTip.startsWith(tipKey)) {
			tipText = savedTip.substring(tipKey.length());
			return;
		}
		try {
			MyTrouble myTrouble = app.myTroubleDao.queryBuilder().queryForFirst();
			// lasttags holds a JSON list of tag ids; readValue returns null when it cannot parse,
			// hence the null check below.
			if (myTrouble != null && !TextUtils.isEmpty(myTrouble.lasttags)) {
				List<Integer> tagIds = JacksonUtil.getInstance().readValue(myTrouble.lasttags,
						new TypeReference<List<Integer>>() {
						});
				if (tagIds != null) {
					List<Tip> tips = app.tipDao.queryBuilder().where().in("ZTAGID", tagIds).query();
					if (tips.size() > 0) {
						// The day of the year picks the tip, so the choice holds for the whole day
						// and moves on the next: with 10 tips, day 45 gives index 5 and day 46
						// gives index 6.
						tipText = tips.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % tips.size()).tip;
					}
				}
			}
		} catch (SQLException e) {
			e.getMessage();
		}
	}

	/**
	 * 每天第一次打开时累计使用天数和连续天数；距上次测试满7天时需要复测
	 *
	 * @return 是否需要复测
	 */
	final boolean advanceTroubleDays() {
		boolean reTest = false;
		try {
			MyTrouble myTrouble = app.myTroubleDao.queryBuilder().queryForFirst();
			if (myTrouble != null) {
				String today = app.getCurrentDateStr();
				// lastActiveDate is set to today below, so the counters move at most once per
				// calendar day.
				if (!today.equals(myTrouble.lastActiveDate)) {
					Calendar yesterday = Calendar.getInstance();
					yesterday.add(Calendar.DAY_OF_YEAR, -1);
					// 昨天来过则连续天数加一，否则重新计数
					if (new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(yesterday.getTime()).equals(
							myTrouble.lastActiveDate)) {
						myTrouble.continueDays++;
					} else {
						myTrouble.continueDays = 1;
					}
					myTrouble.days++;
					myTrouble.lastActiveDate = today;
					app.myTroubleDao.update(myTrouble);
				}
				// Checked on every call, even when the day has not advanced; a test 8 days ago
				// gives true, 2 days ago gives false, and a null lastTestTime gives false.
				reTest = myTrouble.lastTestTime != null
						&& System.currentTimeMillis() - myTrouble.lastTestTime.getTime() >= 7 * AlarmManager.INTERVAL_DAY;
			}
		} catch (SQLException e) {
			e.getMessage();
		}
		return reTest;
	}

	/**
	 * 记录第一次取得推荐的日期
	 */
	final void initAdviceParam() {
		settings.setAdviceParam(app.getCurrentDateStr());
	}
}
