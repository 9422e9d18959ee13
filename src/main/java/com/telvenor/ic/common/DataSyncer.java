/*
 * Uploads locally stored rows whose ZSTATUS is -1 and marks those the server accepts. syncAll runs
 * only with a network; it takes the first such row from the user and trouble tables and every such
 * row from the test-result and record tables, passing each to the matching sync method. Each sync
 * method sends the row's fields, parses the reply into a RequestResult, and only when its status
 * is "1" sets the row's status to 1 and updates it. A null reply, a parse failure or any other
 * status leaves the row as it was.
 */
package com.telvenor.ic.common;

import android.content.Context;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.json.RequestResult;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.telvenor.ic.net.HttpUploadUtil;
import com.telvenor.ic.util.HttpUtil;
import com.telvenor.ic.util.TelvenorUtil;
import com.telvenor.ic.util.JacksonUtil;
import com.telvenor.ic.util.LogUtil;
import com.telvenor.ic.util.StringUtil;
import com.telvenor.ic.util.TimeFormatUtil;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据同步器
 *
 */
public class DataSyncer {
	
	private static final String TAG = LogUtil.getTag(DataSyncer.class);
	
	private Context context = null;
	/**
	 * Read once in the constructor and sent with every upload.
	 */
	private String udid = null;
	private TelvenorApplication app;
	
	public DataSyncer(Context context) {
		this.context = context;
		this.udid = TelvenorUtil.getUdid(this.context);
		this.app = TelvenorApplication.getInstance();
	}
	
	/**
	 * 完全同步
	 */
	public final void syncAll() {
		// Without a network nothing is queried or sent.
		if (!HttpUtil.isNetworkAvailable(this.context)) {
			return;
		}
		
		try {
			QueryBuilder<User, Integer> userQb = app.userDao.queryBuilder();
			userQb.where().eq("ZSTATUS", -1);
			User user = userQb.queryForFirst();
			if (null != user) {
				syncUser(user);
			}
			
			QueryBuilder<MyTrouble, Integer> mytroubleQb = app.myTroubleDao.queryBuilder();
			mytroubleQb.where().eq("ZSTATUS", -1);
			MyTrouble mytrouble = mytroubleQb.queryForFirst();
			if (null != mytrouble) {
				syncTrouble(mytrouble);
			}
			
			QueryBuilder<MyTestResult, Integer> mytestResultQb = app.myTestResultDao.queryBuilder();
			mytestResultQb.where().eq("ZSTATUS", -1);
			List<MyTestResult> mytestResults = mytestResultQb.query();
			// Rows are uploaded one at a time in query order; a parse or update failure on one
			// does not stop the rest, since each sync method catches those errors itself.
			for (MyTestResult mytestResult : mytestResults) {
				syncTestResult(mytestResult);
			}
			
			QueryBuilder<MyRecord, Integer> mytrecordQb = app.myRecordDao.queryBuilder();
			mytrecordQb.where().eq("ZSTATUS", -1);
			List<MyRecord> myrecords = mytrecordQb.query();
			for (MyRecord myrecord : myrecords) {
				syncRecord(myrecord);
			}
		} catch (SQLException e) {
			// A SQLException skips the remaining tables for this pass, and the caller sees no
			// error.
			e.getMessage();
		}
	}
	
	/**
	 * 同步用户
	 * @param user 同步用户
	 */
	public final void syncUser(User user) {
		// The user upload sends "-1" as a fixed argument along with the udid and the formatted
		// creation time.
		String content = HttpUploadUtil.uploadUser(this.context, this.udid, "-1", TimeFormatUtil.formatTimestamp(user.createTime));
		
		if (null != content) {
			try {
				RequestResult res = JacksonUtil.getInstance().readValue(content, RequestResult.class);
				// Only the string "1" counts as accepted; a null status throws and lands in the
				// catch below, leaving the row unchanged.
				if (res.status.equals("1")) {
					user.status = 1;
					app.userDao.update(user);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
	
	/**
	 * 同步伤
	 * @param mytrouble 同步伤
	 */
	public final void syncTrouble(MyTrouble mytrouble) {
		String content = HttpUploadUtil.uploadTroubleInfo(this.context, mytrouble.troubleID, 
				TimeFormatUtil.formatTimestamp(mytrouble.addTime), this.udid);
		
		if (null != content) {
			try {
				RequestResult res = JacksonUtil.getInstance().readValue(content, RequestResult.class);
				if (res.status.equals("1")) {
					mytrouble.status = 1;
					app.myTroubleDao.update(mytrouble);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
	
	/**
	 * 同步测试
	 * @param mytestResult 同步测试
	 */
	public final void syncTestResult(MyTestResult mytestResult) {
		// The row's current status is sent as text, before it is set to 1 on success.
		String content = HttpUploadUtil.uploadTestResult(this.context, this.udid, mytestResult.myTrouble.troubleID, 
				TimeFormatUtil.formatTimestamp(mytestResult.testTime), mytestResult.tagIDs, 
				"" + mytestResult.score, StringUtil.toJsonArray(mytestResult.treatments), 
				"" + mytestResult.status);
		
		if (null != content) {
			try {
				RequestResult res = JacksonUtil.getInstance().readValue(content, RequestResult.class);
				if (res.status.equals("1")) {
					mytestResult.status = 1;
					app.myTestResultDao.update(mytestResult);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
	
	/**
	 * 同步记录
	 * @param myrecord 同步记录
	 */
	public final void syncRecord(MyRecord myrecord) {
		// The trouble ID is read from the "TroubleID" preference rather than from the record.
		String content = HttpUploadUtil.uploadTreatmentRecord(this.context, this.udid, 
				app.preferences.getObject("TroubleID").toString(), myrecord.myTreatment.treatmentID, 
				TimeFormatUtil.formatTimestamp(myrecord.doTime), "" + myrecord.status);
		
		if (null != content) {
			try {
				RequestResult res = JacksonUtil.getInstance().readValue(content, RequestResult.class);
				if (res.status.equals("1")) {
					myrecord.status = 1;
					app.myRecordDao.update(myrecord);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

}
