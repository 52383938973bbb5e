package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the host framework's channel interface: the calls that the host forwards from the game.
 */
public interface SdkFacade {
	void onCreate(Activity activity, JSONObject platformConfig, AndroidSdk.Builder builder);

	void sdkInitialized(Context context);

	void onRestart(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	boolean hasPhotoWritePermission();

	void requestPhotoWritePermission();

	JSONObject getConfig();

	void onQuit();

	void login(UserCenterListener userCenterListener);

	void logout();

	boolean isLogin();

	JSONObject me();

	int pay(int billId);

	void query(int billId);

	void loadFullAd(String placementId, AdListener listener);

	void showFullAd(String placementId, AdListener listener);

	void showRewardAd(String placementId, AdListener listener);

	void showBanner(String placementId, int positionId);

	void closeBanner();

	void track(String eventName);

	void track(String eventName, String paramsJson);

	void track(String eventName, Map<String, Object> params);

	void track(String eventName, String action, String itemType, int timesInt);

	void pauseGame();

	int getIdCardVerifyedAge();

	void verifyIdCard();

	void resetIdCheck();

	void openSettingPage();

	boolean isRecordingSupported();

	boolean isRecording();

	void startRecording(TaskFeedback feedback);

	void pauseRecording();

	void continueRecording();

	void stopRecording(TaskFeedback feedback);

	void shareRecentRecordVideo(TaskFeedback feedback);
}
