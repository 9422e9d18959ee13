/*
 * Robolectric tests of how the catalogue tables fill on a first start: offline from assets, from
 * the stub server, falling back to an asset when a feed fails, and skipping a feed that parses to
 * nothing. assertFilled makes the first queries and checks row counts, treatment T02's links and
 * score, and the first SOS entry. Each test starts the stub server as it needs, and tearDown
 * always stops it.
 */
package com.telvenor.ic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.json.SosInfo;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.User;
import com.telvenor.ic.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** J1/J18: the first start copies ic.db (version 1), and the first query refills the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@After
	public void tearDown() {
		// Runs after every test, including those that never started the server.
		StubServer.stop();
	}

	/** The first query runs onUpgrade(1, 2) and initData; then every table holds the feeds' rows. */
	static TelvenorApplication assertFilled() throws Exception {
		// The counts below are the first queries, so they trigger the fill this method checks.
		TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();
		assertEquals(1, app.troubleDao.countOf());
		assertEquals(8, app.tagDao.countOf());
		assertEquals(5, app.treatmentDao.countOf());
		assertEquals(9, app.stepDao.countOf());
		assertEquals(3, app.sosInfoDao.countOf());
		assertEquals(2, app.yaoShanDao.countOf());
		assertEquals(2, app.pianFangDao.countOf());
		assertEquals(10, app.tipDao.countOf());
		Treatment t02 = app.treatmentDao.queryForEq("ZTREATMENTID", "T02").get(0);
		assertEquals("1", t02.trouble.troubleID);
		assertEquals(2, t02.steps.size());
		assertEquals(3, t02.tags.size());
		// T02's score for tags 103 and 108 must be 3.
		assertEquals(3, t02.getScoreFor(Arrays.asList(103, 108)));
		assertTrue(Arrays.asList(t02.checkpoint).contains("按揉后头颈是否轻松了？"));
		SosInfo sos = app.sosInfoDao.queryForAll().get(0);
		assertEquals("落枕", sos.name);
		assertEquals("pianfang", sos.method[2].type);
		return app;
	}

	@Test
	public void firstStartOfflineFillsFromAssetsAndSecondStartKeepsIt() throws Exception {
		// With no active network the fill must come from the assets.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TelvenorApplication app = assertFilled();
		// A user row is added before the restart to show that a second start keeps existing data
		// and does not refill over it.
		app.userDao.create(new User());
		app.onTerminate();
		app.onCreate();
		assertFilled();
		assertEquals(1, app.userDao.countOf());
	}

	@Test
	public void firstStartTakesFeedsFromServer() throws Exception {
		StubServer.start();
		assertFilled();
		// The empty string checks the trouble's base path itself, and the other four are its
		// feeds.
		for (String feed : new String[] {"", "/YaoShan", "/PianFang", "/SosList", "/Treatment"}) {
			assertTrue(feed, StubServer.requests.contains("GET api.example /iC/Trouble/1" + feed));
		}
	}

	@Test
	public void failedFeedFallsBackToAsset() throws Exception {
		StubServer.start();
		// The failing feed is still requested, yet assertFilled passes, so the 5 treatments must
		// come from the asset.
		StubServer.failingPaths.add("/iC/Trouble/1/Treatment");
		assertFilled();
		assertTrue(StubServer.requests.contains("GET api.example /iC/Trouble/1/Treatment"));
	}

	@Test
	public void feedThatParsesToNothingIsSkippedAndTheOthersStillFill() throws Exception {
		StubServer.start();
		// An empty SosList answer leaves 0 SOS rows while the other tables still fill;
		// assertFilled is not used because it expects 3.
		StubServer.answers.put("/iC/Trouble/1/SosList", "");
		TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();
		assertEquals(0, app.sosInfoDao.countOf());
		assertEquals(2, app.yaoShanDao.countOf());
		assertEquals(2, app.pianFangDao.countOf());
		assertEquals(5, app.treatmentDao.countOf());
	}
}
