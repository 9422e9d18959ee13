/*
 * Screen for one treatment's reminder. It reads the current time string, a stop flag (0 means
 * reminders are on) and the treatment id from the launching Intent, shows them, and lets the user
 * pick a new time through SetTimeDialogView. On the right button it schedules or cancels the alarm
 * through AlarmUtil only when the on/off state changed. It then returns RESULT_OK with extras
 * holding just the values that changed.
 */
package com.telvenor.ic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvenor.ic.BaseActivity;
import com.telvenor.ic.R;
import com.telvenor.ic.bean.AlarmTime;
import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.view.SetTimeDialogView;

public class AlertSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView timeText = null;
	private CheckBox alertCheck = null;
	private SetTimeDialogView timeDialog;
	private AlarmTime initialTime = null,selectedTime = null;
	/**
	 * 0 when reminders are on and 1 when they are stopped; any other value matches neither branch
	 * in onClick, so no alarm call is made.
	 */
	private int stopNotificationFlag = 0;
	private String treatmentId = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.b.c(this);
		setContentView(R.layout.activity_alertsetting);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		((TextView) findViewById(R.id.text_title))
				.setText(R.string.alertsetting);
		String dotime = getIntent().getStringExtra("doTime");
		stopNotificationFlag = getIntent().getIntExtra("stopnotification", 0);
		treatmentId = getIntent().getStringExtra("treatmentID");
		alertCheck = (CheckBox) findViewById(R.id.check_alert);
		alertCheck.setChecked(stopNotificationFlag==0);
		timeText = (TextView) findViewById(R.id.text_time_alert);
		timeText.setText(dotime);
		// The parsed starting time is the baseline that onClick compares a picked time against.
		initialTime = AlarmUtil.parseTime(dotime);
		timeDialog = new SetTimeDialogView(context, timeText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Intent intent = new Intent();
			selectedTime = timeDialog.getAlarmTime();
			// A pick equal to the baseline adds no doTime extra; a real change becomes the new
			// baseline and is returned formatted by AlarmUtil.
			if (selectedTime != null && !selectedTime.equals(initialTime)) {
				initialTime = selectedTime;
				intent.putExtra("doTime", AlarmUtil.formatTime(initialTime));
			}
			if (alertCheck.isChecked()) {
				// An alarm is scheduled only on a change from stopped to on, at initialTime: the
				// picked time, or the starting time when none was picked in this session.
				if (stopNotificationFlag==1) {
					AlarmUtil.scheduleTreatmentAlarm(this, initialTime, treatmentId);
					intent.putExtra("stopnotification", 0);
				}
			} else {
				if (stopNotificationFlag==0) {
					AlarmUtil.cancelTreatmentAlarm(this, treatmentId);
					intent.putExtra("stopnotification", 1);
				}
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_changetime:
			// selectedTime is assigned only in the right-button branch, which finishes the screen,
			// so the dialog normally opens at initialTime.
			if (selectedTime == null) {
				timeDialog.showWithTime(initialTime);
			}else {
				timeDialog.showWithTime(selectedTime);
			}
			break;
		default:
			break;
		}
	}



}
