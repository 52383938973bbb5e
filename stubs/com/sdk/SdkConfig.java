package com.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the host framework's game config: parses the config JSON that the host hands it.
 */
public class SdkConfig {
	private static SdkConfig config;
	private final JSONObject json;
	public final Map<String, AdEntity> fulls;
	public final Map<String, AdEntity> videos;
	public final PaymentEntity payment;

	public static void init(JSONObject json) {
		config = new SdkConfig(json);
	}

	public static SdkConfig config() {
		return config;
	}

	private SdkConfig(JSONObject json) {
		this.json = json;
		fulls = ads(json.optJSONObject("fulls"));
		videos = ads(json.optJSONObject("videos"));
		payment = new PaymentEntity(json.optJSONObject("payment"));
	}

	public JSONObject getConf(String name) {
		JSONObject conf = json.optJSONObject(name);
		return conf != null ? conf : new JSONObject();
	}

	public String getString(String key) {
		return json.optString(key);
	}

	private static Map<String, AdEntity> ads(JSONObject group) {
		Map<String, AdEntity> map = new HashMap<>();
		for (Iterator<String> it = group == null ? null : group.keys(); it != null && it.hasNext(); ) {
			String name = it.next();
			map.put(name, new AdEntity(group.optJSONObject(name).optJSONArray("ads")));
		}
		return map;
	}

	public static class AdEntity {
		public final List<PlacementEntity> ads = new ArrayList<>();

		AdEntity(JSONArray array) {
			for (int i = 0; array != null && i < array.length(); i++) {
				ads.add(new PlacementEntity(array.optJSONObject(i).optString("placeId")));
			}
		}

		public static class PlacementEntity {
			public final String placeId;

			PlacementEntity(String placeId) {
				this.placeId = placeId;
			}
		}
	}

	public static class PaymentEntity {
		public final Map<String, FeeEntity> fees = new HashMap<>();

		PaymentEntity(JSONObject payment) {
			JSONObject all = payment == null ? null : payment.optJSONObject("fees");
			for (Iterator<String> it = all == null ? null : all.keys(); it != null && it.hasNext(); ) {
				String billId = it.next();
				JSONObject fee = all.optJSONObject(billId);
				fees.put(billId, new FeeEntity(fee.optString("title"), fee.optDouble("price")));
			}
		}

		public static class FeeEntity {
			public final String title;
			public final double price;

			FeeEntity(String title, double price) {
				this.title = title;
				this.price = price;
			}
		}
	}
}
