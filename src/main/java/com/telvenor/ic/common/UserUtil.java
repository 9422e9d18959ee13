/*
 * Creates and updates the local user, trouble, treatment schedule and test results, handing new
 * rows to DataSyncer for upload. Callers set the public tagIds and testTime fields first:
 * updateTrouble with a score, createTreatments and saveTestResult write tagIds as JSON, and
 * saveTestResult stores testTime. SQLExceptions are caught inside each method, which then returns
 * whatever it had built, possibly null.
 */
package com.telvenor.ic.common;

import android.content.Context;
import android.util.Pair;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.json.Trouble;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.TelvenorUtil;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.LogUtil;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用户工具类
 *
 */
public class UserUtil {

	/**
	 * 日志Tag
	 */
	private static final String TAG = LogUtil.getTag(UserUtil.class);

	private Context context = null;
	public List<Integer> tagIds;
	public Date testTime;
	private TelvenorApplication app;
	private DataSyncer syncer;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public UserUtil(Context context) {
		this.context = context;
		this.syncer = new DataSyncer(this.context);
		this.app = TelvenorApplication.getInstance();
	}

	/**
	 * 创建用户 注册设备
	 *
	 * @return 用户类
	 */
	public final User createUser() {
		User user = null;
		try {
			// The table is cleared when its row count is anything other than one, for example zero
			// or two.
			if (app.userDao.countOf() != 1) {
				TableUtils.clearTable(app.dbHelper.getConnectionSource(), User.class);
			}
			user = new User();
			user.createTime = new Date();
			user.udid = TelvenorUtil.getUdid(context);
			user.lastActiveDate = user.dateFormatter.format(user.createTime);
			user.suid = 1;

			// The new user is stored first; the upload is attempted, and on success syncUser
			// calls update on it.
			app.userDao.create(user);
			syncer.syncUser(user);
		} catch (SQLException e) {
			e.getMessage();
		}

		return user;
	}

	/**
	 * 更新伤
	 *
	 * @param user 用户
	 * @param lastscore 上次分数, lastscore = -1则不更新lastscore、lasttags、lastTestTime字段
	 * @return MyTrouble实例类
	 */
	public final MyTrouble updateTrouble(User user, int lastscore) {
		MyTrouble mytrouble = null;
		try {
			// With zero or several trouble rows the table is rebuilt around one new trouble, which
			// is uploaded at once; with exactly one, that row is reused and only its trail flag is
			// reset.
			if (app.myTroubleDao.countOf() != 1) {
				TableUtils.clearTable(app.dbHelper.getConnectionSource(), MyTrouble.class);
				mytrouble = createTrouble(lastscore, user);
				syncer.syncTrouble(mytrouble);
			} else {
				mytrouble = app.myTroubleDao.queryBuilder().queryForFirst();
				mytrouble.trail = lastscore == -1 ? 1 : 0;
			}

			if (lastscore != -1) {
				mytrouble.lasttags = JacksonUtil.getInstance().writeValueAsString(tagIds);
				mytrouble.lastscore = lastscore;
				mytrouble.lastTestTime = new Date();
			}
			// The update also runs right after createTrouble, so the last-test fields set above
			// are stored.
			app.myTroubleDao.update(mytrouble);
		} catch (SQLException e) {
			e.getMessage();
		}

		return mytrouble;
	}

	/**
	 * 更新疗法次数
	 *
	 * @param mytrouble MyTrouble实体类
	 * @param treatmentTags 疗法标签
	 * @param count 疗法数量
	 * @return List 添加的疗法
	 */
	public final List<String> createTreatments(MyTrouble mytrouble, List<Pair<Integer, Treatment>> treatmentTags, int count) {
		List<String> treatments = new ArrayList<String>();
		try {
			// All alarms and existing treatments are dropped first, so the new list replaces the
			// old schedule entirely.
			AlarmUtil.cancelAllAlarms(context);
			TableUtils.clearTable(app.dbHelper.getConnectionSource(), MyTreatment.class);
			// Time slots come from the comma-separated "TreamentDotimes" preference; the
			// LinkedList copy lets assigned slots be removed.
			List<String> times = new LinkedList<String>(Arrays.asList(
					app.preferences.getObject("TreamentDotimes").toString().split(",")));

			int i, c = 0, size = times.size();
			// maxc is the smaller of count and the slot count, e.g. five wanted with three slots
			// gives three; each assignment removes one slot and adds one to c, so times is never
			// empty when read.
			int maxc = size > count ? count : size;
			boolean hasNight = false;

			for (i = 0; i < treatmentTags.size(); i++) {
				if (c >= maxc) {
					break;
				}

				Treatment method = treatmentTags.get(i).second;
				String doTime = "";

				// 夜间疗法只分配一次，取最后一个时间
				if (method.isNightTask == 1) {
					if (hasNight) {
						// Later night treatments are skipped without counting toward c.
						continue;
					}
					doTime = times.get(times.size() - 1);
					times.remove(doTime);
					hasNight = true;
					c += 1;
				} else {
					// Day treatments take the earliest remaining slot: with slots 8:00,12:00,21:00
					// and tags day, night, day, the times become 8:00, 21:00 and 12:00.
					doTime = times.get(0);
					times.remove(0);
					c += 1;
				}

				// Full-width colons in the preference are turned into ASCII colons.
				doTime = doTime.replace("：", ":");
				MyTreatment myTreatment = new MyTreatment();
				myTreatment.treatmentID = method.treatmentID;
				myTreatment.beginDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
				myTreatment.tagIDs = JacksonUtil.getInstance().writeValueAsString(tagIds);
				// A four-character time such as "8:00" becomes " 8:00", matching the width of
				// "12:00".
				myTreatment.doTime = doTime.length() == 4 ? " " + doTime : doTime;

				myTreatment.treatment = method;
				myTreatment.myTrouble = mytrouble;
				app.myTreatmentDao.create(myTreatment);

				method.selectedCount += 1;
				app.treatmentDao.update(method);
				treatments.add(method.treatmentID);
			}
		} catch (SQLException e) {
			e.getMessage();
		}

		return treatments;
	}

	/**
	 * 保存测试
	 *
	 * @param score 测试分数
	 * @param mytrouble MyTrouble实体类
	 * @param ids id
	 * @param properties 属性
	 */
	public final void saveTestResult(int score, MyTrouble mytrouble, List<String> ids, Map<String, Double> properties) {
		MyTestResult mytestResult = new MyTestResult();
		mytestResult.tagIDs = JacksonUtil.getInstance().writeValueAsString(tagIds);
		mytestResult.score = score;
		mytestResult.testTime = testTime;
		mytestResult.myTrouble = mytrouble;

		mytestResult.treatments = ids;
		mytestResult.propertys = JacksonUtil.getInstance().writeValueAsString(properties);

		try {
			// The result is stored first so that syncTestResult can update it when the upload
			// succeeds.
			app.myTestResultDao.create(mytestResult);
			syncer.syncTestResult(mytestResult);
		} catch (SQLException e) {
			e.getMessage();
		}
	}

	private MyTrouble createTrouble(int lastscore, User user) {
		MyTrouble mytrouble = null;

		try {
			// The new trouble takes its ID from the first Trouble row; trail is 1 when lastscore
			// is -1, and both day counters start at 1.
			Trouble trouble = app.troubleDao.queryBuilder().queryForFirst();
			mytrouble = new MyTrouble();
			mytrouble.user = user;
			mytrouble.troubleID = trouble.troubleID;
			mytrouble.addTime = new Date();
			mytrouble.trail = lastscore == -1 ? 1 : 0;
			mytrouble.lastActiveDate = user.dateFormatter.format(mytrouble.addTime);
			mytrouble.continueDays = 1;
			mytrouble.days = 1;

			app.myTroubleDao.create(mytrouble);
		} catch (SQLException e) {
			e.getMessage();
		}

		return mytrouble;
	}

}
