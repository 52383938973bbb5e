package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the NGA ad SDK's rewarded video request.
 */
public class NGAVideoProperties extends NGAProperties<NGAVideoListener> {
	public NGAVideoProperties(Activity activity, String appId, String placeId) {
		super(activity, appId, placeId);
	}

	@Override
	public NGAdController newController() {
		return new NGAVideoController(listener);
	}
}
