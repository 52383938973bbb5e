package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the NGA ad SDK's banner request: the banner goes into the given container.
 */
public class NGABannerProperties extends NGAProperties<NGABannerListener> {
	private final ViewGroup container;

	public NGABannerProperties(Activity activity, String appId, String placeId, ViewGroup container) {
		super(activity, appId, placeId);
		this.container = container;
	}

	@Override
	public NGAdController newController() {
		return new NGABannerController(activity, container, listener);
	}
}
