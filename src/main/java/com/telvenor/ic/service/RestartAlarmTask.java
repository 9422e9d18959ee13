/*
 * Runnable posted by RestartAlarmService.onDestroy; it requests a garbage collection, then starts
 * the service again with the context the service stored in onCreate.
 */
package com.telvenor.ic.service;

import android.content.Intent;

final class RestartAlarmTask implements Runnable {

	private RestartAlarmService service;

	RestartAlarmTask(RestartAlarmService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		System.gc();
		service.startService(new Intent(service.context, RestartAlarmService.class));
	}

}
