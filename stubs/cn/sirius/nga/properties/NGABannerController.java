package cn.sirius.nga.properties;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;

/**
 * Stand-in for the NGA ad SDK's banner: a plain placeholder, a solid block with the word AD.
 */
public class NGABannerController extends NGAdController {
	private final ViewGroup container;
	private final TextView placeholder;
	private final NGABannerListener listener;

	NGABannerController(Context context, ViewGroup container, NGABannerListener listener) {
		this.container = container;
		this.listener = listener;
		placeholder = new TextView(context);
		placeholder.setText("AD");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.DKGRAY);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setMinimumWidth(320);
		placeholder.setMinimumHeight(50);
	}

	@Override
	public void showAd() {
		super.showAd();
		container.addView(placeholder);
		NGASDK.post(listener::onShowAd);
	}

	@Override
	public void closeAd() {
		super.closeAd();
		container.removeView(placeholder);
	}
}
