/*
 * Connects the game-facing SdkFacade calls to UCGameSdk for login, payment and exit, and to NGASDK
 * for ads, all through one shared instance. onCreate starts NGASDK, whose success callback builds
 * an interstitial and a rewarded-video manager for every configured placement. It then registers
 * the event receiver and initialises UCGameSdk. pay allows one purchase at a time and caches its
 * request id as unchecked; receiver events or query later settle it through onPaySuccess,
 * onPayFailure or onPayCancel, which notify builder.paymentResultListener and clear the in-flight
 * state.
 */
package com.support.module.uc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.uc.gamesdk.UCGameSdk;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UcFacade implements SdkFacade {
  private static final String TAG = UcFacade.class.getName();
  /**
   * SharedPreferences file of pending purchases, keyed "billId:requestId" with a Boolean value
   * that is false while the order is unchecked.
   */
  private static final String UNCHECK_PAYREQUESTID_FILE ="pay_request_ids";
  /**
   * Returned by me(); nothing in this class adds fields to it.
   */
  private final JSONObject _me = new JSONObject();
  private static final UcFacade _instance = new UcFacade();
  private boolean _enabled = false;
  /**
   * Allows only one purchase at a time: pay sets it, onPaySuccess and onPayFailure always clear
   * it, and onPayCancel clears it only for the running order.
   */
  private boolean isPaying = false;
  private boolean _isLogin = false;
  /**
   * Read from config in onCreate and passed to NGASDK init and every ad manager, so it must be set
   * before initAds runs.
   */
  private static String appId;
  /**
   * Supplies paymentResultListener to the payment callbacks, which dereference it, so onCreate
   * must run before any pay or query.
   */
  private AndroidSdk.Builder builder;
  /**
   * Keyed by placement id and filled only after NGASDK init succeeds; a repeated id replaces the
   * earlier manager.
   */
  private static Map<String, UCInsertAd> interstitialAdManagerMap = new HashMap<>();
  private static Map<String, UCVideoAd> rewardedVideoAdManagerMap = new HashMap<>();

  public static UcFacade Instance() {
    return _instance;
  }

  /**
   * 单例，不能使用此方法
   */
  private UcFacade() {

  }

  @TargetApi(Build.VERSION_CODES.M)
  private void checkAndRequestPermission() {

  }

  @Override
  public void onCreate(Activity activity,
                       JSONObject platformConfig,
                       AndroidSdk.Builder builder) {
    // Stored first because the payment callbacks read builder.
    this.builder = builder;
    SdkLog.log("UcFacade OnCreate called");

    appId = SdkConfig.config().getConf("data").optString("ucappid");
    // Initialisation is asynchronous, so until success() runs both ad maps stay empty and
    // showFullAd or showRewardAd do nothing.
    this.initSdk(activity, new NGASDK.InitCallback() {
      @Override
      public void success() {
        //初始化成功
        Log.w(TAG, "NGASDK initialize success");
        initAds();
      }

      @Override
      public void fail(Throwable throwable) {
        //初始化失败
        Log.e(TAG, "NGASDK initialize failed", throwable);
      }
    });

    //设置事件接收器，为必须调用接口
    UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

    //初始化SDK，为必须调用接口
    this.ucSdkInit(activity);
  }

  private void initSdk(Activity activity,NGASDK.InitCallback callback){
    //NGA-SDK的入口
    NGASDK nga = NGASDKFactory.getNGASDK();
    //SDK参数
    Map<String,Object> params = new HashMap<>();
    SdkLog.log("initialize uc appid: "+ appId);
    params.put("appId", appId);
    params.put("debugMode", true);
    //SDK参数初始化
    nga.init(activity, params, callback);
  }

  /**
   * Builds one manager per placement of every full-screen and video entry in SdkConfig; a
   * placement listed twice keeps only its last manager.
   */
  private void initAds() {
    // init full
    for (SdkConfig.AdEntity full : SdkConfig.config().fulls.values()) {
      for (SdkConfig.AdEntity.PlacementEntity placementEntity : full.ads) {
        this.buildAndLoadFullAd(placementEntity.placeId);
      }
    }

    // init video
    for (SdkConfig.AdEntity video : SdkConfig.config().videos.values()) {
      for (SdkConfig.AdEntity.PlacementEntity placementEntity : video.ads) {
        this.loadAndBuildRewardVideoAd(placementEntity.placeId);
      }
    }
  }
  /**
   * Only constructs the manager and stores it under its placement id; there is no separate load
   * call here.
   */
  private void buildAndLoadFullAd(String placementId) {
    UCInsertAd adMgr = new UCInsertAd(appId, placementId);
    interstitialAdManagerMap.put(placementId, adMgr);
  }

  private void loadAndBuildRewardVideoAd(String placementId) {
    UCVideoAd adMgr = new UCVideoAd(appId, placementId);
    rewardedVideoAdManagerMap.put(placementId, adMgr);
  }

  @Override
  public void loadFullAd(String placementId, AdListener listener) {

  }

  @Override
  public void login(UserCenterListener userCenterListener) {
    SdkLog.log("game login: begin");

      //调起登录页面
      try {
        // The listener argument is not used; the outcome arrives as receiver events 4 or 5, and
        // only event 4 sets _isLogin. Exceptions are printed and not reported to the caller.
        UCGameSdk.defaultSdk().login(SdkEnv.getActivity(), null);
      } catch (AliLackActivityException e) {
        e.printStackTrace();
      } catch (AliNotInitException e) {
        e.printStackTrace();
      }
  }

  @Override
  public void logout() {
    // Clears only the local flag; UCGameSdk is not called.
    _isLogin = false;
  }

  @Override
  public boolean isLogin() {
    return _isLogin;
  }

  @Override
  public JSONObject me() {
    return _me;
  }

  public void savePlayerInfo(String playerId,String playerName,String playerLevel, String factionName) {

  }

  /**
   * A negative billId checks every unchecked cached order, and any other value checks only the
   * first match. For example, with cache {"3:req_100"=false, "5:req_200"=true}, query(3) calls
   * query(3, "req_100"), while query(5) finds nothing unchecked and logs "no pay to check".
   */
  @Override
  public void query(int billId) {
    boolean hasUncheckedPay = false;

    SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
    Map<String, ?> allPayInfo = sp.getAll();

    for (Map.Entry<String, ?> entry : allPayInfo.entrySet()) {
      if (entry == null) {
        continue;
      }
      Object okObj = entry.getValue();
      if (!(okObj instanceof Boolean)) {
        continue;
      }
      boolean hasFinishPayCheck = (Boolean) okObj;
      if (hasFinishPayCheck) {
        continue;
      }

      // Keys come only from addRequestIdToCache, so they have the form "billId:requestId". Ids
      // made by pay ("req_" plus millis) contain no colon, so index 1 is the whole id.
      String[] keyArray = entry.getKey().split(":");
      int billIdKey = Integer.parseInt(keyArray[0]);
      hasUncheckedPay = true;
      if (billId < 0) {                     // do query with all cached billId
        query(billIdKey, keyArray[1]);
      } else if (billId == billIdKey) {     // do query with billId
        query(billIdKey, keyArray[1]);
        break;
      }
    }

    if (!hasUncheckedPay) {
      SdkLog.log("Process query: no pay to check");
    }
  }

  /**
   * Both outcomes remove the cache entry and clear the in-flight state; a still-unpaid order is
   * reported as a failure with code 2.
   */
  private void query(int billId, String requestId) {
    if (UCGameSdk.defaultSdk().isOrderPaid(requestId)) {
      onPaySuccess(billId, requestId);
    } else {
      onPayFailure(billId, requestId, 2);
    }
  }

  private void addRequestIdToCache(int billId, String requestId) {
    final SharedPreferences sp =
            SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
    // commit writes synchronously, so the entry exists before pay returns.
    sp.edit().putBoolean(billId + ":" + requestId, false).commit();    // false means not check

  }

  private void removeCacheRequestId(int billId, String requestId) {
    final SharedPreferences sp =
            SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
    // With a null requestId the key becomes e.g. "7:null", which pay never writes, so nothing is
    // removed.
    sp.edit().remove(billId + ":" + requestId).commit();
  }

  /**
   * Record the running purchase, because the receiver's payment events carry no bill id and report
   * against these fields.
   */
  private int payingBillId;
  private String payingOrderId;
  @Override
  public int pay(int billId) {
    // Unknown bill ids are rejected with no listener callback, but only when a payment section
    // exists; without one the else branch below reports failure -1.
    if (SdkConfig.config().payment != null && !SdkConfig.config().payment.fees.containsKey(String.valueOf(billId))) {
      return -1;
    }

    try {
      // A second request while one is running is reported as cancelled with a null requestId. That
      // id differs from payingOrderId, so onPayCancel leaves the running purchase untouched.
      if (this.isPaying) {
        //callback paying canceled
        onPayCancel(billId, null);
        SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + billId);
        return -1;
      }

      this.isPaying = true;
      if (SdkConfig.config().payment != null && SdkConfig.config().payment.fees.containsKey(String.valueOf(billId))) {
        SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(billId));

        //设置一个唯一的交易id
        final String cpOrderId = "req_" + System.currentTimeMillis();
        SDKParams sdkParams = new SDKParams();
        //游戏名称
        sdkParams.put("app_name", SdkConfig.config().getString("appName"));
        //产品名称
        sdkParams.put("product_name", feeEntity.title);
        //订单金额
        sdkParams.put("order_amount", String.valueOf(feeEntity.price));
        //透传信息
        sdkParams.put("attach_info", String.valueOf(billId));
        //cp 订单号
        sdkParams.put("cp_order_id", cpOrderId);

        try {
          // Set before calling pay so that any result event finds them filled.
          this.payingBillId = billId;
          this.payingOrderId = cpOrderId;

          //调用支付接口
          UCGameSdk.defaultSdk().pay(SdkEnv.getActivity(), sdkParams);
        } catch (Exception e) {
          e.printStackTrace();
          Log.d(TAG, "charge failed - Exception: " + e.toString() + "\n");
          onPayFailure(billId, cpOrderId, -2);
          return -1;
        }

        // Cached as unchecked so that query can confirm the order later if no result event
        // arrives.
        addRequestIdToCache(billId, cpOrderId);
      } else {
        //callback paying failed
        onPayFailure(billId, null, -1);
        SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + billId);
      }

    } catch (Exception e) {
      e.printStackTrace();
      onPayFailure(billId, null, -2);
    }

    // Always returns -1; the real result reaches the caller only through paymentResultListener.
    return -1;
  }

  private void onPayCancel(int payBillId, String requestId) {
    if (this.builder.paymentResultListener != null) {
      this.builder.paymentResultListener.onPaymentCanceled(payBillId);
      SdkLog.log("[pay] 提交支付取消！" + payBillId);
    }
    if (TextUtils.equals(requestId, this.payingOrderId)) {    // the running pay itself, not one refused beside it
      this.payingBillId = 0;
      this.payingOrderId = null;
      this.isPaying = false;
    }
    this.removeCacheRequestId(payBillId, requestId);
  }

  /**
   * Unlike onPayCancel, this clears the in-flight state no matter which order failed.
   */
  private void onPayFailure(int payBillId, String requestId, int errorCode) {
    if (this.builder.paymentResultListener != null) {
      this.builder.paymentResultListener.onPaymentFail(payBillId);
      String errMsg = "[pay] 提交支付失败！" + payBillId + ", errorCode = " + errorCode;
      SdkLog.log(errMsg);
      Log.e("pay", errMsg);
    }
    this.payingBillId = 0;
    this.payingOrderId = null;
    this.removeCacheRequestId(payBillId, requestId);
    this.isPaying = false;
  }

  private void onPaySuccess(int payBillId, String requestId) {
    if (this.builder.paymentResultListener != null) {
      this.builder.paymentResultListener.onPaymentSuccess(payBillId);
      SdkLog.log("[pay] 提交支付成功！" + payBillId);
    }
    this.payingBillId = 0;
    this.payingOrderId = null;
    this.removeCacheRequestId(payBillId, requestId);
    this.isPaying = false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

  @Override
  public boolean hasPhotoWritePermission() {
    return false;
  }

  @Override
  public void requestPhotoWritePermission() {

  }

  public void destroy() {
    // Ends the whole process without finishing the activity.
    android.os.Process.killProcess(android.os.Process.myPid());
  }


  public boolean hasEnabled() {
    return this._enabled;
  }

  private RelativeLayout mBannerView;
  private ViewManager mWindowManager;
  public void showNativeBanner(String placementId, int positionId, int style) {

  }

  private UCBannerAd ucBannerAd = null;
  @Override
  public void showBanner(String placementId, int positionId) {
    Activity activity = SdkEnv.getActivity();
    mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    // Position ids map to gravity; 4 and any unlisted id keep the default bottom-centre. For
    // example, 6 gives top-right.
    switch (positionId) {
      case 1:
        gravity = Gravity.TOP | Gravity.LEFT;
        break;
      case 2:
        gravity = Gravity.BOTTOM | Gravity.LEFT;
        break;
      case 3:
        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        break;
      case 7:
        gravity = Gravity.BOTTOM | Gravity.RIGHT;
        break;
      case 5:
        gravity = Gravity.CENTER;
        break;
      case 6:
        gravity = Gravity.TOP | Gravity.RIGHT;
        break;
    }

    // The previous container is removed only if it is still attached, so showing a banner twice
    // never adds two windows.
    if (mBannerView != null && mBannerView.getParent() != null) {
      mWindowManager.removeView(mBannerView);
    }
    mBannerView = new RelativeLayout(activity);

    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Not focusable, so the banner window does not take key input from the game beneath it.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    params.gravity = gravity;

    mWindowManager.addView(mBannerView, params);

    // The previous banner ad is destroyed before a new one is bound to the fresh container.
    if (this.ucBannerAd != null) {
      this.ucBannerAd.destroy();
      this.ucBannerAd = null;
    }
    this.ucBannerAd = new UCBannerAd(appId, placementId, mBannerView);
  }

  @Override
  public void showFullAd(String placementId, AdListener listener) {
    // An unknown placement, or one asked for before NGASDK init succeeds, is ignored and the
    // listener is never called.
    UCInsertAd adMgr = interstitialAdManagerMap.get(placementId);
    if (adMgr != null) {
      // The listener is replaced on each call, so callbacks go only to the latest caller of this
      // placement.
      adMgr.setListener(listener);   // reset listener;
      adMgr.show();
    }
  }

  @Override
  public void showRewardAd(String placementId, AdListener listener) {
    // Same lookup rule as showFullAd, using the rewarded-video map.
    UCVideoAd adMgr = rewardedVideoAdManagerMap.get(placementId);
    if (adMgr != null) {
      adMgr.setListener(listener);   // reset listener;
      adMgr.show();
    }
  }

  public void closeNativeBanner(String placementId) {

  }

  @Override
  public void closeBanner() {
    // Empties and hides any view tagged "ad_banner" under the activity's decor view, then destroys
    // the current banner ad.
    ViewGroup layout = (ViewGroup) SdkEnv.getActivity().getWindow().getDecorView()
        .findViewWithTag("ad_banner");
    if (layout != null) {
      layout.removeAllViews();
      layout.setVisibility(View.INVISIBLE);
    }

    if (this.ucBannerAd != null) {
      this.ucBannerAd.destroy();
      this.ucBannerAd = null;
    }
  }

  @Override
  public void sdkInitialized(Context context) {

  }

  /**
   * Pairs with the registerSDKEventReceiver call in onCreate.
   */
  public void onDestroy() {
    UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
  }

  @Override
  public void onRestart(Activity activity) {

  }
  @Override
  public void onStart(Activity activity) {

  }
  @Override
  public void onResume(Activity activity) {

  }
  @Override
  public void onPause(Activity activity) {

  }
  @Override
  public void onStop(Activity activity) {

  }
  @Override
  public void onDestroy(Activity activity) {

  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @Override
  public JSONObject getConfig() {
    return null;
  }

  @Override
  public void onQuit() {
    try {
      // The exit dialog's outcome arrives as receiver event 15 or 16; if exit throws, the app is
      // closed at once.
      UCGameSdk.defaultSdk().exit(SdkEnv.getActivity(), null);
    } catch (Exception e) {
      e.printStackTrace();
      exitApp();
    }
  }

  private void exitApp() {
    // Finishes the activity and then kills the process, so no later lifecycle code runs.
    SdkEnv.getActivity().finish();
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  @Override
  public void track(String eventName) {

  }

  @Override
  public void track(String eventName, String paramsJson) {

  }

  @Override
  public void track(String eventName, Map<String, Object> params) {

  }

  @Override
  public void track(String eventName, String action, String itemType, int timesInt) {

  }

  @Override
  public void pauseGame() {
    // TODO 暂停游戏，弹出暂停界面

  }

  @Override
  public void continueRecording() {

  }

  @Override
  public int getIdCardVerifyedAge() {
    return 0;
  }

  @Override
  public boolean isRecording() {
    return false;
  }

  @Override
  public boolean isRecordingSupported() {
    return false;
  }

  @Override
  public void openSettingPage() {

  }

  @Override
  public void pauseRecording() {

  }

  @Override
  public void resetIdCheck() {

  }

  @Override
  public void shareRecentRecordVideo(TaskFeedback feedback) {

  }

  @Override
  public void startRecording(TaskFeedback feedback) {

  }

  @Override
  public void stopRecording(TaskFeedback feedback) {

  }

  @Override
  public void verifyIdCard() {

  }

  private void initPayment() {

  }

  /**
   * 初始化sdk
   */
  private void ucSdkInit(Activity activity) {

    // A missing or non-numeric gameId throws NumberFormatException here; only
    // AliLackActivityException is caught.
    int gameId = Integer.parseInt(SdkConfig.config().getString("gameId"));
    //初始化SDK参数
    ParamInfo paramInfo = new ParamInfo();
    //配置当前游戏的gameId
    paramInfo.setGameId(gameId);
    //游戏Activity的默认屏幕方向
    paramInfo.setOrientation(UCOrientation.PORTRAIT);

    //使用SDKParams装载paramInfo
    SDKParams sdkParams = new SDKParams();
    sdkParams.put("gameParams", paramInfo);
    try {
      UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
    } catch (AliLackActivityException e) {
      e.printStackTrace();
    }
  }

  private SDKEventReceiver receiver = new SDKEventReceiver() {

    // 退出成功
    @Subscribe(event = 15)
    private void onExit(String desc) {
      //退出成功后的逻辑
      Log.d(TAG, "ON_EXIT_SUCC");
      exitApp();
    }

    // 退出取消，继续游戏
    @Subscribe(event = 16)
    private void onExitCanceled(String desc) {
      // Cancelling exit posts an empty task, so the game simply continues.
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){

                }
              }
      );
    }

    // 登录成功
    @Subscribe(event = 4)
    private void onLoginSucc(final String sid) {
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){
                  // Logged in only when a non-empty sid arrives; an empty sid leaves _isLogin
                  // false.
                  _isLogin = !TextUtils.isEmpty(sid);
                }
              }
      );

    }

    // 登录失败
    @Subscribe(event = 5)
    private void onLoginFailed(String desc) {

      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){
                  Toast.makeText(SdkEnv.getActivity(), ">> 登录失败", Toast.LENGTH_LONG).show();
                }
              }
      );
    }

    // 初始化成功
    @Subscribe(event = 1)
    private void onInitSucc() {
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){

                }
              }
      );
    }

    // 初始化失败
    @Subscribe(event = 2)
    private void onInitFailed(String desc) {
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){
                  Toast.makeText(SdkEnv.getActivity(), ">> 初始化失败", Toast.LENGTH_LONG).show();
                }
              }
      );
    }

    // 支付成功
    @Subscribe(event = 7)
    private void onPaySucc(final Bundle bundle) {
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){
                  Toast.makeText(SdkEnv.getActivity(), ">> 支付成功", Toast.LENGTH_LONG).show();
                  Log.d(TAG, "此处为支付成功回调: callback data = " + bundle.getString("response"));
                }
              }
      );
      // Runs on the event thread, not in the posted task, so the listener is told before the toast
      // shows; the bill and order come from the in-flight fields.
      onPaySuccess(payingBillId, payingOrderId);
      bundle.putString("result", "00");
      Log.d(TAG, "pay succ" + bundle);
    }

    // 支付失败
    @Subscribe(event = 8)
    private void onPayFail(String desc) {
      SdkEnv.getActivity().runOnUiThread(
              new Runnable(){
                public void run(){
                  Toast.makeText(SdkEnv.getActivity(), ">> 支付失败", Toast.LENGTH_LONG).show();
                  //交易失败回调
                  onPayFailure(payingBillId, payingOrderId, 1);
                }
              }
      );
    }
  };

}
