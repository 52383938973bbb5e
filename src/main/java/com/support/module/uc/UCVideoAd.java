/*
 * Preloads a rewarded video when constructed and passes each load, show, click, completion and
 * close event to an optional AdListener. The controller received in onReadyAd is what show()
 * plays, and only when that controller reports a cached ad. Otherwise show() reports a show
 * failure, shows a toast on the UI thread and starts a new load. After each close the controller
 * is closed and destroyed, and a fresh ad is requested, so one instance serves repeated showings.
 */
package com.support.module.uc;

import android.util.Log;
import android.widget.Toast;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

public class UCVideoAd implements NGAVideoListener {
	private static final String TAG = UCVideoAd.class.getSimpleName();
	private NGAVideoController mController;
	private NGAVideoProperties properties;
	private AdListener listener;
	private String placeId;
	private String appId;

	public UCVideoAd(String appId, String placeId) {
		SdkLog.log("Preload VideoAd: " + placeId);
		this.appId = appId;
		this.placeId = placeId;
		properties = new NGAVideoProperties(SdkEnv.getActivity(), appId, placeId);
		properties.setListener(this);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}

	/**
	 * May be set after construction, but each callback checks for null, so events that arrive
	 * before the listener is set are not delivered.
	 */
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCompletedAd() {
		Log.w(TAG, "onCompletedAd()");
		if (listener != null) {
			// Completion is passed on as onAdReward(false), and the listener decides what that
			// flag means.
			listener.onAdReward(false);
		}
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
		// The ad is closed before the listener hears of it, and reload() then destroys this same
		// controller.
		mController.closeAd();

		if (listener != null) {
			listener.onAdClosed();
		}

		reload();
	}

	@Override
	public void onErrorAd(int code, String message) {
		Log.w(TAG, "onErrorAd()");
		if (listener != null) {
			listener.onAdLoadFails();
		}

		Log.d(TAG, "Error loading ad, code: " + code + ", message: " + message);
	}

	/**
	 * The stored ids are reused for the new request. mController stays null until onReadyAd runs
	 * again, so a show() call in that window takes the failure path.
	 */
	public void reload() {
		// 销毁
		if (mController != null) {
			mController.destroyAd();
			mController = null;
		}
		// 重新加载
		properties = new NGAVideoProperties(SdkEnv.getActivity(), appId, placeId);
		properties.setListener(this);
		NGASDKFactory.getNGASDK().loadAd(properties);
	}

	@Override
	public void onRequestAd() {

	}

	@Override
	public <T extends NGAdController> void onReadyAd(T controller) {
		Log.w(TAG, "onReadyAd");
		mController = (NGAVideoController) controller;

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

			SdkEnv.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(SdkEnv.getActivity(), "暂时没有激励视频!", Toast.LENGTH_SHORT).show();
				}
			});

			reload();
		}

	}
}
