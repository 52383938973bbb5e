package cn.sirius.nga.properties;

/**
 * Stand-in for the NGA ad SDK: the callbacks that every kind of ad gives.
 */
public interface NGAdListener {
	void onRequestAd();

	<T extends NGAdController> void onReadyAd(T controller);

	void onShowAd();

	void onClickAd();

	void onCloseAd();

	void onErrorAd(int code, String message);
}
