/*
 * Robolectric tests that pressing share on the result screen or the treatment detail screen starts
 * Android's chooser wrapping a plain-text send intent. setUp stores a trouble with score 73 and
 * one planned treatment. sharedText checks the shape of both intents before returning the text.
 */
package com.umeng.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvenor.ic.R;
import com.telvenor.ic.TelvenorApplication;
import com.telvenor.ic.activity.ResultActivity;
import com.telvenor.ic.activity.TreatmentActivity;
import com.telvenor.ic.json.Treatment;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.model.MyTrouble;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a score (result screen) or a treatment (detail screen) opens Android's share chooser with the text. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Application whose DAOs setUp writes into.
	 */
	private final TelvenorApplication app = (TelvenorApplication) RuntimeEnvironment.getApplication();

	private static String sharedText(Activity a) {
		// The next started activity must be the chooser; the ACTION_SEND intent it wraps carries
		// the text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** What a finished health test leaves: the score and a planned treatment. */
	@Before
	public void setUp() throws Exception {
		MyTrouble trouble = new MyTrouble();
		// The result share text must show this score, 73; lasttags holds an empty list.
		trouble.lastscore = 73;
		trouble.lasttags = "[]";
		app.myTroubleDao.create(trouble);
		MyTreatment mt = new MyTreatment();
		mt.treatment = app.treatmentDao.queryForAll().get(0);
		mt.treatmentID = mt.treatment.treatmentID;
		mt.doTime = "20:00";
		mt.myTrouble = trouble;
		app.myTreatmentDao.create(mt);
	}

	@Test
	public void resultShareSendsTheScore() throws Exception {
		ResultActivity a = Robolectric.buildActivity(ResultActivity.class).setup().get();
		a.findViewById(R.id.btn_share).performClick();
		// Only the prefix carrying the score is compared.
		assertTrue(sharedText(a).startsWith("我的颈椎健康测试得分：73分。"));
	}

	@Test
	public void treatmentShareSendsTheMethodName() throws Exception {
		Treatment t = app.treatmentDao.queryForAll().get(0);
		Intent open = new Intent(app, TreatmentActivity.class).putExtra("treatmentID", t.treatmentID);
		TreatmentActivity a = Robolectric.buildActivity(TreatmentActivity.class, open).setup().get();
		a.findViewById(R.id.btn_share).performClick();
		// The method name sits inside the fixed prefix being compared.
		assertTrue(sharedText(a).startsWith("#改善颈椎#" + t.methodName + "这个方法确实有效果"));
	}
}
