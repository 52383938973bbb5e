package com.android.common;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the host framework's environment: holds the game's Activity that the host hands it.
 */
public class SdkEnv {
	private static Activity activity;

	public static void setActivity(Activity activity) {
		SdkEnv.activity = activity;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Context context() {
		return activity.getApplicationContext();
	}
}
