/*
 * AsyncTask that drives a Callback: onStart runs on the UI thread before the work, onWork on a
 * background thread, and onFinish on the UI thread afterwards. With a null callback every hook is
 * skipped, and the task's result is always null.
 */
package com.telvenor.ic.util;

import android.os.AsyncTask;

public class AsyncDataLoader extends AsyncTask<Void, Long, Object> {
	private Callback callback;
	
	@Override
    protected Object doInBackground(Void... params) {
        if (callback != null) {
            callback.onWork();
        }
        return null;
	}

	public AsyncDataLoader(Callback callback) {
		setCallback(callback);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStart();
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * onWork runs off the UI thread, so it must not touch views; onStart and onFinish may.
	 */
	public interface Callback {
		void onStart();
		void onWork();
		void onFinish();
	}
}
