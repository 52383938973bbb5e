/*
 * Loads a banner ad into a caller-supplied view group as soon as it is constructed, and keeps that
 * group hidden until the ad SDK reports the ad ready. The SDK callbacks and destroy() share the
 * controller and the destroyed flag, so destroy() may be called before or after the ad is ready.
 * If it comes first, onReadyAd closes the ad instead of showing it.
 */
package com.support.module.uc;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.android.common.SdkEnv;

public class UCBannerAd implements NGABannerListener {
	private static final String TAG = "UCBannerAd";
	private NGABannerProperties properties;
	private NGABannerController mController = null;
	private ViewGroup mBannerView = null;
	/**
	 * Set by destroy() and checked in onReadyAd, because the load started in the constructor can
	 * finish after destroy() has already run.
	 */
	private boolean mDestroyed = false;

	public UCBannerAd(String appId, String placeId, ViewGroup bannerView) {
		this.mBannerView = bannerView;
		properties = new NGABannerProperties(SdkEnv.getActivity(), appId, placeId, this.mBannerView);
		properties.setListener(this);
		NGASDKFactory.getNGASDK().loadAd(properties);
		// The group stays hidden from the load request until onReadyAd has shown the ad.
		this.mBannerView.setVisibility(View.GONE);
	}

	public void destroy() {
		mDestroyed = true;
		if (null != mController) {
			mBannerView.setVisibility(View.GONE);
			mController.closeAd();
			mController = null;
		}
	}

	@Override
	public void onShowAd() {
		Log.d(TAG, "onShowAd()");
	}

	@Override
	public void onClickAd() {
		Log.d(TAG, "onClickAd()");
	}

	@Override
	public void onCloseAd() {
		Log.d(TAG, "onCloseAd()");
		// Clearing the controller here stops a later destroy() from closing an ad the SDK has
		// already closed.
		mController = null;
	}

	@Override
	public void onErrorAd(int errCode, String errMsg) {
		Log.d(TAG, "onErrorAd(), code: " + errCode + ", message: " + errMsg);
	}

	@Override
	public void onRequestAd() {
		Log.d(TAG, "onRequestAd()");
	}

	@Override
	public <T extends NGAdController> void onReadyAd(T controller) {
		// A ready banner is shown at once, unless destroyed while it loaded; no separate show call exists.
		mController = (NGABannerController) controller;
		if (mDestroyed) {
			destroy();
			return;
		}
		if (mController != null) {
			mController.showAd();
			if (mBannerView != null) {
				mBannerView.setVisibility(View.VISIBLE);
			}
		}
	}

}
