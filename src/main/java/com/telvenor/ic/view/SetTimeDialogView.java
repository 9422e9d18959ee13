/*
 * Opens a 24-hour TimePickerDialog preset to a given AlarmTime. When the user confirms, it keeps a
 * new AlarmTime and writes its formatted form into the TextView it was given. getAlarmTime stays
 * null until a time is confirmed.
 */
package com.telvenor.ic.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvenor.ic.bean.AlarmTime;
import com.telvenor.ic.util.AlarmUtil;

/**
 * 设置提醒时间的对话框；确定后保存时间并显示在 TextView 中
 */
public class SetTimeDialogView implements TimePickerDialog.OnTimeSetListener {

	private Context context;
	private TextView timeText;
	private AlarmTime alarmTime = null;

	public SetTimeDialogView(Context context, TextView timeText) {
		this.context = context;
		this.timeText = timeText;
	}

	public final void showWithTime(AlarmTime time) {
		// The last argument selects the 24-hour view.
		new TimePickerDialog(context, this, time.getHour(), time.getMinute(), true).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// A new object is made each time, so an AlarmTime returned earlier keeps its values.
		alarmTime = new AlarmTime();
		alarmTime.setHour(hourOfDay);
		alarmTime.setMinute(minute);
		timeText.setText(AlarmUtil.formatTime(alarmTime));
	}

	/**
	 * 确定的时间，未确定时为 null
	 */
	public final AlarmTime getAlarmTime() {
		return alarmTime;
	}
}
