package cn.sirius.nga.properties;

import cn.sirius.nga.NGASDK;

/**
 * Stand-in for the NGA ad SDK's rewarded video: no video plays; shown, watched to the end, then
 * closed by the viewer.
 */
public class NGAVideoController extends NGAdController {
	private final NGAVideoListener listener;

	NGAVideoController(NGAVideoListener listener) {
		this.listener = listener;
	}

	@Override
	public void showAd() {
		super.showAd();
		NGASDK.post(listener::onShowAd);
		NGASDK.post(listener::onCompletedAd);
		NGASDK.post(listener::onCloseAd);
	}
}
