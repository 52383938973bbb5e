package com.android.client;

/**
 * Stand-in for the host framework's ad listener: the game overrides the callbacks it needs.
 */
public abstract class AdListener {
	public void onAdLoadSuccess() {
	}

	public void onAdLoadFails() {
	}

	public void onAdShow() {
	}

	public void onAdShowFails() {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdReward(boolean skipped) {
	}
}
