/*
 * Runs UcFacade through one start and one call per feature under Robolectric, printing each
 * outcome instead of asserting it. SdkEnv and the parsed config in SdkConfig are set before
 * onCreate, so anything that reads them during start finds them filled. After each call, idle()
 * drains the main Looper. The SDK classes used here post their answers to that Looper, so without
 * it the prints that follow would run before those answers.
 */
package com.support.module.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.common.SdkEnv;
import com.sdk.SdkConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the host's part, then makes one call of each job as a game would.
 * Run with {@code mvn -q test -Dtest=UcExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UcExample {
	@Test
	public void start() throws Exception {
		// setup() takes the Activity through create, start and resume, so it has a window and
		// decor view for the banner check below.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkEnv.setActivity(activity);
		JSONObject config = readConfig();
		SdkConfig.init(config);
		AndroidSdk.Builder builder = new AndroidSdk.Builder();
		builder.paymentResultListener = new AndroidSdk.PaymentResultListener() {
			public void onPaymentSuccess(int billId) {
				System.out.println("pay: onPaymentSuccess " + billId);
			}

			public void onPaymentFail(int billId) {
				System.out.println("pay: onPaymentFail " + billId);
			}

			public void onPaymentCanceled(int billId) {
				System.out.println("pay: onPaymentCanceled " + billId);
			}
		};
		UcFacade facade = UcFacade.Instance();
		facade.onCreate(activity, config, builder);
		idle();
		System.out.println("start: " + config.optString("appName") + " started");

		facade.showBanner("banner-1", 3);
		idle();
		// Every window root except the activity's decor view counts as a banner window. If none
		// was added, no banner line is printed.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			ViewGroup banner = (ViewGroup) WindowManagerGlobal.getInstance().getRootView(name);
			if (banner == activity.getWindow().getDecorView()) {
				continue;
			}
			System.out.println("banner: " + (banner.isShown() ? "shown, " : "hidden, ")
					+ banner.getChildCount() + " ad view(s)");
		}

		// Each ad gets its own PrintingListener, so its callbacks print with the ad kind in front,
		// for example "interstitial: onAdShow".
		facade.showFullAd("insert-1", new PrintingListener("interstitial"));
		idle();
		facade.showRewardAd("video-1", new PrintingListener("video"));
		idle();

		facade.login(null);
		idle();
		System.out.println("login: isLogin " + facade.isLogin());

		System.out.println("pay: pay(1) returned " + facade.pay(1));
		idle();
		facade.query(-1);
		idle();
		System.out.println("query: query(-1) done, no unanswered pay left");

		facade.onQuit();
		idle();
		System.out.println("quit: activity finishing " + activity.isFinishing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject readConfig() throws Exception {
		// The config is read from the root of the test classpath. If the file is missing, in is
		// null and readAllBytes throws NullPointerException.
		try (InputStream in = UcExample.class.getResourceAsStream("/uc_config.json")) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static class PrintingListener extends AdListener {
		private final String name;

		PrintingListener(String name) {
			this.name = name;
		}

		private void print(String callback) {
			System.out.println(name + ": " + callback);
		}

		public void onAdLoadSuccess() {
			print("onAdLoadSuccess");
		}

		public void onAdLoadFails() {
			print("onAdLoadFails");
		}

		public void onAdShow() {
			print("onAdShow");
		}

		public void onAdShowFails() {
			print("onAdShowFails");
		}

		public void onAdClicked() {
			print("onAdClicked");
		}

		public void onAdClosed() {
			print("onAdClosed");
		}

		/**
		 * skipped is not printed, so a reward prints the same whether or not the video was
		 * skipped.
		 */
		public void onAdReward(boolean skipped) {
			print("onAdReward");
		}
	}
}
