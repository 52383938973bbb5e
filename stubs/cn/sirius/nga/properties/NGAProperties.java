package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the NGA ad SDK: what one ad request asks for, and who hears of it.
 */
public abstract class NGAProperties<L extends NGAdListener> {
	protected final Activity activity;
	private final String placeId;
	protected L listener;

	protected NGAProperties(Activity activity, String appId, String placeId) {
		this.activity = activity;
		this.placeId = placeId;
	}

	public void setListener(L listener) {
		this.listener = listener;
	}

	public L getListener() {
		return listener;
	}

	public String getPlaceId() {
		return placeId;
	}

	public abstract NGAdController newController();
}
