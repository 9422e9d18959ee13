/*
 * Lists every MyTreatment row, sorted by the ZDOTIME column in ascending order, through
 * ListTipAdapter in a full-screen window; the confirm button closes it.
 */
package com.telvenor.ic.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.adapter.ListTipAdapter;
import com.telvenor.ic.model.MyTreatment;
import com.telvenor.ic.util.LogUtil;

import java.sql.SQLException;
import java.util.List;

public class FinishTipsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = LogUtil.getTag(FinishTipsActivity.class);
	private ListView methodList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_finishtips);
		methodList = (ListView) findViewById(R.id.list_method);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		try {
			// Queries through the application's shared DAO. If the query throws SQLException or
			// returns no rows, no adapter is set and the list stays empty.
			List<MyTreatment> myTreatments = app.myTreatmentDao.queryBuilder().orderBy("ZDOTIME", true).query();
			if (myTreatments != null && myTreatments.size() > 0) {
				ListTipAdapter adapter = new ListTipAdapter(context, myTreatments);
				methodList.setAdapter(adapter);
			}
		} catch (SQLException e) {
			e.getMessage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			finish();
			break;
		}
	}
}
