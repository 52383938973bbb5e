/*
 * Checks UcFacade against the UC game and NGA ad SDK classes under stubs. Every recorded ad and
 * payment callback is appended as a string to events, and the tests compare that list. Each test
 * gets a fresh Activity and onCreate from start(). UCGameSdk keeps its paid flag in one static
 * instance, though, so start() clears it first. The SDK classes post their answers to the main
 * Looper, so an assertion made before idle() sees only what ran synchronously.
 */
package com.support.module.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import cn.uc.gamesdk.UCGameSdk;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.common.SdkEnv;
import com.sdk.SdkConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UcFacadeTest {
	/**
	 * One log for ad and pay callbacks, in arrival order. Pay entries carry the bill id, as in
	 * "fail 1" or "success 2".
	 */
	private final List<String> events = new ArrayList<>();
	private final UcFacade facade = UcFacade.Instance();
	/**
	 * Only five callbacks are recorded; onAdLoadFails and onAdClicked fall through to AdListener's
	 * empty bodies.
	 */
	private final AdListener ads = new AdListener() {
		public void onAdLoadSuccess() {
			events.add("onAdLoadSuccess");
		}

		public void onAdShow() {
			events.add("onAdShow");
		}

		public void onAdShowFails() {
			events.add("onAdShowFails");
		}

		public void onAdClosed() {
			events.add("onAdClosed");
		}

		public void onAdReward(boolean skipped) {
			events.add("onAdReward");
		}
	};
	private Activity activity;

	@Before
	public void start() throws Exception {
		// paid lives in a static instance, so it is reset here; otherwise a test that set it would
		// get paid answers in the next test.
		UCGameSdk.defaultSdk().setPaid(false);
		startWith(config());
		// Lets the start's posted init and preload answers run before each test body begins.
		idle();
	}

	private void startWith(String json) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkEnv.setActivity(activity);
		JSONObject config = new JSONObject(json);
		SdkConfig.init(config);
		AndroidSdk.Builder builder = new AndroidSdk.Builder();
		builder.paymentResultListener = new AndroidSdk.PaymentResultListener() {
			public void onPaymentSuccess(int billId) {
				events.add("success " + billId);
			}

			public void onPaymentFail(int billId) {
				events.add("fail " + billId);
			}

			public void onPaymentCanceled(int billId) {
				events.add("canceled " + billId);
			}
		};
		facade.onCreate(activity, config, builder);
	}

	private static String config() throws Exception {
		try (InputStream in = UcFacadeTest.class.getResourceAsStream("/uc_config.json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<ViewGroup> bannerWindows() {
		List<ViewGroup> banners = new ArrayList<>();
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			// The decor view is the one root that is not a banner, so every other root is
			// collected. The cast assumes each of those roots is a ViewGroup.
			if (root != activity.getWindow().getDecorView()) {
				banners.add((ViewGroup) root);
			}
		}
		return banners;
	}

	private SharedPreferences payCache() {
		// The tests expect one entry here per pay that is still waiting for its answer, and none
		// once that answer has been reported.
		return SdkEnv.context().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
	}

	@Test
	public void startPreloadsEveryPlacement() throws Exception {
		// placement ids that no earlier start has loaded
		startWith(config().replace("insert-1", "insert-2").replace("video-1", "video-2"));
		idle();
		// Both shows follow straight after the start's idle. So two onAdShow and no onAdShowFails
		// means onCreate alone loaded insert-2 and video-2.
		facade.showFullAd("insert-2", ads);
		facade.showRewardAd("video-2", ads);
		idle();
		assertEquals(2, Collections.frequency(events, "onAdShow"));
		assertFalse(events.contains("onAdShowFails"));
	}

	@Test
	public void bannerIsShownReplacedAndClosed() {
		// An empty placement id makes NGASDK.loadAd answer onErrorAd, so the banner window exists
		// but stays hidden.
		facade.showBanner("", 3);
		idle();
		assertFalse(bannerWindows().get(0).isShown());

		facade.showBanner("banner-1", 1);
		idle();
		// Replacing banner-1 with banner-2 is expected to reuse the one window and leave exactly
		// one placeholder view in it.
		facade.showBanner("banner-2", 2);
		idle();
		List<ViewGroup> banners = bannerWindows();
		assertEquals(1, banners.size());
		ViewGroup banner = banners.get(0);
		assertTrue(banner.isShown());
		assertEquals(1, banner.getChildCount());

		facade.closeBanner();
		// Checked without idling, so closeBanner must hide the window at once.
		assertFalse(banner.isShown());

		// closed before its ad is ready
		facade.showBanner("banner-3", 3);
		facade.closeBanner();
		// The idle lets the late onReadyAd for banner-3 arrive; the window must stay hidden all
		// the same.
		idle();
		assertFalse(bannerWindows().get(0).isShown());
	}

	@Test
	public void interstitialShowsAgainAfterClose() {
		facade.showFullAd("insert-1", ads);
		idle();
		facade.showFullAd("insert-1", ads);
		idle();
		// Each show posts onShowAd and then onCloseAd. The close starts a reload whose onReadyAd
		// gives onAdLoadSuccess, and that ready ad is what lets the second show succeed.
		assertEquals(List.of("onAdShow", "onAdClosed", "onAdLoadSuccess", "onAdShow", "onAdClosed", "onAdLoadSuccess"),
				events);
	}

	@Test
	public void rewardedVideoRewards() {
		facade.showRewardAd("video-1", ads);
		idle();
		// The video posts show, completed and close in that order, which are expected as onAdShow,
		// onAdReward and onAdClosed, followed by a reload's onAdLoadSuccess.
		assertEquals(List.of("onAdShow", "onAdReward", "onAdClosed", "onAdLoadSuccess"), events);
	}

	@Test
	public void adsWithNothingReady() throws Exception {
		startWith(config());
		// the ad SDK's start only: the new placements are still loading
		shadowOf(Looper.getMainLooper()).runOneTask();
		// runOneTask ran only the first posted task, so both shows find no ready ad and fail
		// synchronously.
		facade.showFullAd("insert-1", ads);
		facade.showRewardAd("video-1", ads);
		assertEquals(List.of("onAdShowFails", "onAdShowFails"), events);
		assertEquals(1, ShadowToast.shownToastCount());
		// Idling now finishes the two preloads plus the two loads started by the failed shows: 2 +
		// 2 = 4.
		idle();
		// each failed show loads again, beside the first load
		assertEquals(4, Collections.frequency(events, "onAdLoadSuccess"));
	}

	@Test
	public void loginAndLogout() {
		// A null listener is accepted. isLogin turns true only after idle delivers the posted
		// login event, while logout takes effect without idling.
		facade.login(null);
		idle();
		assertTrue(facade.isLogin());
		facade.logout();
		assertFalse(facade.isLogin());
	}

	@Test
	public void payReportsTheAnswer() {
		facade.pay(1);
		idle();
		// The SDK answers unpaid by default, so bill 1 fails and its pending entry is removed.
		assertEquals(List.of("fail 1"), events);
		assertTrue(payCache().getAll().isEmpty());

		UCGameSdk.defaultSdk().setPaid(true);
		facade.pay(2);
		idle();
		assertEquals(List.of("fail 1", "success 2"), events);

		// the game SDK refuses the call itself: no activity
		SdkEnv.setActivity(null);
		// paid is still true here, so the fail reported for bill 1 can only come from pay throwing
		// AliLackActivityException when there is no activity.
		facade.pay(1);
		SdkEnv.setActivity(activity);
		facade.pay(2);
		idle();
		assertEquals(List.of("fail 1", "success 2", "fail 1", "success 2"), events);
	}

	@Test
	public void payRefusesUnknownBillsAndPaysWhileOneRuns() {
		// An unknown bill is expected to return -1 and, even after idling, to fire no callback.
		assertEquals(-1, facade.pay(99));
		idle();
		assertTrue(events.isEmpty());

		facade.pay(1);
		facade.pay(2);
		// A second pay while bill 1 still awaits its answer is canceled at once, before any idle.
		// Bill 1 still fails later.
		assertEquals(List.of("canceled 2"), events);
		idle();
		assertEquals(List.of("canceled 2", "fail 1"), events);
		assertTrue(payCache().getAll().isEmpty());
	}

	@Test
	public void queryReportsUnansweredPays() {
		facade.pay(1);
		assertEquals(1, payCache().getAll().size());
		// No idle has run, so the unpaid answer is still queued and the pending entry is still
		// there. query(-1) is expected to report it as failed right away and empty the cache.
		facade.query(-1);
		assertEquals(List.of("fail 1"), events);
		assertTrue(payCache().getAll().isEmpty());

		UCGameSdk.defaultSdk().setPaid(true);
		facade.pay(2);
		// UCGameSdk.pay records a paid order id synchronously, so success 2 is expected from
		// query(2) before the posted answer has run.
		facade.query(2);
		assertEquals(List.of("fail 1", "success 2"), events);
	}

	@Test
	public void quitFinishesTheActivity() {
		facade.onQuit();
		idle();
		// Finishing is checked only after idle, because the exit event is posted to the Looper.
		assertTrue(activity.isFinishing());
	}
}
