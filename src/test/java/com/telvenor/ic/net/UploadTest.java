/*
 * Robolectric tests that run DataSyncer against StubServer and check which forms the stub received
 * and which local rows end with status 1. setUp runs before each test and stores one pending row
 * each of user, trouble, test result and treatment record, then starts the stub. Rows are created
 * in reference order: the user before the trouble that points to it, the trouble before the
 * result, and the treatment before the record. tearDown stops the stub after each test.
 */
package com.telvenor.ic.net;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.common.DataSyncer;
import com.telvenor.ic.model.MyRecord;
import com.telvenor.ic.model.MyTestResult;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;
import com.telvenor.ic.model.User;
import com.telvenor.ic.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** J15: DataSyncer -> HttpUploadUtil -> HttpAPIUtil against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	private TelvenorApplication app;
	private User user;
	private MyTrouble trouble;
	private MyTestResult result;
	private MyRecord record;

	/** One row of each uploaded kind, stored as the app stores them: pending (-1) until accepted. */
	@Before
	public void setUp() throws Exception {
		app = (TelvenorApplication) RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID lets the tests assert the exact "/iC/User/d3v1ce/TroubleInfo" path
		// and the UDID field of the first form.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1ce");
		user = new User();
		user.createTime = new Date();
		app.userDao.create(user);
		trouble = new MyTrouble();
		trouble.troubleID = "1";
		trouble.addTime = new Date();
		trouble.user = user;
		app.myTroubleDao.create(trouble);
		result = new MyTestResult();
		result.testTime = new Date();
		// The tag IDs are stored as a JSON array string.
		result.tagIDs = "[101,105]";
		result.score = 82;
		result.myTrouble = trouble;
		app.myTestResultDao.create(result);
		MyTreatment treatment = new MyTreatment();
		treatment.treatmentID = "T01";
		app.myTreatmentDao.create(treatment);
		record = new MyRecord();
		record.doTime = new Date();
		record.myTreatment = treatment;
		app.myRecordDao.create(record);
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void syncAllSendsEachPendingRowOnce() throws Exception {
		// This record is already marked as sent (status 1). The expected path list holds a single
		// UserTreatmentRecorder upload, so syncAll must skip this row.
		MyRecord sent = new MyRecord();
		sent.doTime = new Date();
		sent.status = 1;
		sent.myTreatment = record.myTreatment;
		app.myRecordDao.create(sent);

		new DataSyncer(app).syncAll();

		List<String> paths = new ArrayList<String>();
		for (Map<String, String> form : StubServer.uploads) {
			paths.add(form.get("path"));
		}
		// Expected upload order is user, trouble, test result, record, with one form for each
		// pending row.
		assertEquals("[/iC/User, /iC/User/d3v1ce/TroubleInfo, /iC/UserTestInfo, /iC/UserTreatmentRecorder]",
				paths.toString());
		assertEquals("d3v1ce", StubServer.uploads.get(0).get("UDID"));
		// Form 2 is the test result, which carries the troubleID "1" of the trouble it belongs to.
		assertEquals("1", StubServer.uploads.get(2).get("troubleID"));
		assertEquals("T01", StubServer.uploads.get(3).get("treatmentID"));
		assertEquals(1, app.userDao.queryForId(1).status);
		assertEquals(1, app.myTroubleDao.queryForAll().get(0).status);
		assertEquals(1, app.myTestResultDao.queryForAll().get(0).status);
		// Two records have status 1: the seeded record, now accepted, and the one created here as
		// already sent.
		assertEquals(2, app.myRecordDao.queryForEq("ZSTATUS", 1).size());

		// A second run finds no pending rows, so the stub's upload count must stay at 4.
		new DataSyncer(app).syncAll();
		assertEquals(4, StubServer.uploads.size());
	}

	@Test
	public void refusedUploadLeavesRowPending() throws Exception {
		// The stub refuses this path, so the record must keep status -1 and the stub must record
		// no upload.
		StubServer.failingPaths.add("/iC/UserTreatmentRecorder");
		new DataSyncer(app).syncRecord(record);
		assertEquals(-1, app.myRecordDao.queryForAll().get(0).status);
		assertEquals(0, StubServer.uploads.size());
	}
}
