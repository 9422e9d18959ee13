/*
 * Base class for the app's activities. onCreate stores the activity itself in context and the
 * application singleton in app, so a subclass must call super.onCreate before it uses either
 * field. Several lifecycle overrides also request garbage collection.
 */
package com.telvenor.ic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.b;

public class BaseActivity extends Activity{
	public Context context;
	public TelvenorApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Application.onCreate runs before any activity is created, so the static that getInstance
		// returns is already set here.
		app = TelvenorApplication.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		b.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b.b(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
