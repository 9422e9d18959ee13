/*
 * Full-screen result card. It joins the content string array from the Intent under a prefix string
 * resource and shows the dateNum extra. The share button returns RESULT_OK to the caller. Close
 * finishes without setting a result, which leaves RESULT_CANCELED.
 */
package com.telvenor.ic.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;

public class FinishMethodActivity extends BaseActivity implements View.OnClickListener {
	private String method, dateNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_finishmethod);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		String content = "";
		String[] contentArray = getIntent().getStringArrayExtra("content");
		// Each item is preceded by a newline, e.g. {"a","b"} gives "\na\nb", so the list starts on
		// a new line after the prefix.
		for (String string : contentArray) {
			content+="\n"+string;
		}
		method = getIntent().getStringExtra("method");
		dateNum = getIntent().getStringExtra("dateNum");
		((TextView)findViewById(R.id.text_content)).setText(getString(R.string.share_finish_prefix)+content);
		((TextView)findViewById(R.id.number)).setText(dateNum);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			System.gc();
			break;
		case R.id.btn_share:
			setResult(RESULT_OK);
			finish();
			System.gc();
			break;
		}
	}
}
