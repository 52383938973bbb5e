package cn.sirius.nga.properties;

import cn.sirius.nga.NGASDK;

/**
 * Stand-in for the NGA ad SDK's interstitial: no page shows; shown, then closed by the viewer.
 */
public class NGAInsertController extends NGAdController {
	private final NGAInsertListener listener;

	NGAInsertController(NGAInsertListener listener) {
		this.listener = listener;
	}

	@Override
	public void showAd() {
		super.showAd();
		NGASDK.post(listener::onShowAd);
		NGASDK.post(listener::onCloseAd);
	}
}
