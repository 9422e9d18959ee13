/*
 * Re-registers every treatment alarm each time it is started and returns START_STICKY so the
 * system may recreate it after killing it. On destroy it posts RestartAlarmTask on a Handler with
 * a 4-second delay, and that task starts the service again.
 */
package com.telvenor.ic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telvenor.ic.util.AlarmUtil;
import com.telvenor.ic.util.LogUtil;

/**
 * 启动时重设所有的闹钟；被销毁后延时重新启动自身
 *
 */
public class RestartAlarmService extends Service {
	/**
	 * Set in onCreate; RestartAlarmTask reads it to build the restart intent.
	 */
	Context context;
	private Handler handler = new Handler();
	private Runnable restartTask = new RestartAlarmTask(this);
	private static final String logTag = LogUtil.getTag(RestartAlarmService.class);

	@Override
	public void onCreate() {
		context = this;
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated starts register the same PendingIntents again, which replaces the existing
		// alarms rather than adding more.
		AlarmUtil.setAllAlarm(RestartAlarmService.this);

		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		this.handler.postDelayed(restartTask, 4000);
		super.onDestroy();
	}
}
