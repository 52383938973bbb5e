package com.android.common;

import android.util.Log;

/**
 * Stand-in for the host framework's log.
 */
public class SdkLog {
	public static void log(String msg) {
		Log.i("SdkLog", msg);
	}
}
