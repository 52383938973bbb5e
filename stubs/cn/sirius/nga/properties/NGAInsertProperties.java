package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the NGA ad SDK's interstitial request.
 */
public class NGAInsertProperties extends NGAProperties<NGAInsertListener> {
	public NGAInsertProperties(Activity activity, String appId, String placeId) {
		super(activity, appId, placeId);
	}

	@Override
	public NGAdController newController() {
		return new NGAInsertController(listener);
	}
}
