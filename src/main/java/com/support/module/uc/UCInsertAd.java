/*
 * Keeps one NGA interstitial loaded for a placement and passes its callbacks on to a host
 * AdListener. The constructor starts the first load, and onReadyAd stores the returned controller
 * in mController for show() to play. Closing an ad calls reload() to fetch the next one, and so
 * does a show() that finds nothing ready. Every callback checks listener for null, so any event
 * that arrives before setListener is dropped.
 */
package com.support.module.uc;

import android.util.Log;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

/**
 * Keeps one interstitial ad loading in the background for show().
 */
public class UCInsertAd implements NGAInsertListener {
	private static final String TAG = UCInsertAd.class.getSimpleName();
	/**
	 * Null until onReadyAd runs, and set back to null by reload(); show() treats null the same as
	 * an ad that is not cached.
	 */
	private NGAInsertController mController;
	private AdListener listener;
	private String placeId;
	private String appId;

	public UCInsertAd(String appId, String placeId) {
		SdkLog.log("Preload InsertAd: " + placeId);
		this.appId = appId;
		this.placeId = placeId;
		// Loading starts here, before a caller can call setListener, so only a listener set before
		// the answer arrives hears the first onAdLoadSuccess or onAdLoadFails.
		reload();
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onShowAd() {
		Log.w(TAG, "onShowAd()");
		if (listener != null) {
			listener.onAdShow();
		}
	}

	@Override
	public void onClickAd() {
		Log.w(TAG, "onClickAd()");
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	@Override
	public void onCloseAd() {
		Log.w(TAG, "onCloseAd()");
		if (listener != null) {
			listener.onAdClosed();
		}

		// Reload right after closing so the next show() can find a new ad.
		reload();
	}

	/**
	 * A failed load leaves mController null and starts no new load. The next show() then reports
	 * onAdShowFails and loads again.
	 */
	@Override
	public void onErrorAd(int code, String message) {
		Log.w(TAG, "onErrorAd(), code: " + code + ", message: " + message);
		if (listener != null) {
			listener.onAdLoadFails();
		}
	}

	public void reload() {
		if (mController != null) {
			// Destroying first throws away an ad that was loaded but never shown, so each reload
			// starts from no ad.
			mController.destroyAd();
			mController = null;
		}
		NGAInsertProperties properties = new NGAInsertProperties(SdkEnv.getActivity(), appId, placeId);
		properties.setListener(this);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}

	@Override
	public void onRequestAd() {

	}

	@Override
	public <T extends NGAdController> void onReadyAd(T controller) {
		Log.w(TAG, "onReadyAd");
		mController = (NGAInsertController) controller;

		if (listener != null) {
			listener.onAdLoadSuccess();
		}
	}

	public void show() {
		Log.w(TAG, "show");
		if (mController != null && mController.hasCacheAd()) {
			mController.showAd();
		} else {
			if (listener != null) {
				listener.onAdShowFails();
			}
			reload();
		}
	}
}
