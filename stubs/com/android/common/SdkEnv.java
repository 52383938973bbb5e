package com.android.common;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the host framework's environment: holds the game's Activity that the host hands it,
 * and the application's context, which outlasts it.
 */
public class SdkEnv {
	private static Activity activity;
	private static Context context;

	public static void setActivity(Activity activity) {
		SdkEnv.activity = activity;
		if (activity != null) {
			context = activity.getApplicationContext();
		}
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Context context() {
		return context;
	}
}
