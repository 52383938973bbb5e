package cn.sirius.nga.properties;

/**
 * Stand-in for the NGA ad SDK's controller of one loaded ad: cached from ready until shown.
 */
public abstract class NGAdController {
	private boolean cached = true;

	public boolean hasCacheAd() {
		return cached;
	}

	public void showAd() {
		cached = false;
	}

	public void closeAd() {
		cached = false;
	}

	public void destroyAd() {
		closeAd();
	}
}
