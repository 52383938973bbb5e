package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAdListener;

import java.util.Map;

/**
 * Stand-in for the NGA ad SDK: no ad server; an ad is ready for every placement id that is not
 * empty. Its answers are posted to the main Looper.
 */
public class NGASDK {
	public interface InitCallback {
		void success();

		void fail(Throwable throwable);
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void init(Activity activity, Map<String, Object> params, final InitCallback callback) {
		final boolean hasAppId = !TextUtils.isEmpty((String) params.get("appId"));
		post(() -> {
			if (hasAppId) {
				callback.success();
			} else {
				callback.fail(new IllegalArgumentException("no appId"));
			}
		});
	}

	public void loadAd(final NGAProperties<?> properties) {
		post(() -> {
			NGAdListener listener = properties.getListener();
			listener.onRequestAd();
			if (TextUtils.isEmpty(properties.getPlaceId())) {
				listener.onErrorAd(1, "empty placement id");
			} else {
				listener.onReadyAd(properties.newController());
			}
		});
	}
}
