package com.android.client;

/**
 * Stand-in for the host framework's AndroidSdk: only the Builder that the host hands a channel.
 */
public class AndroidSdk {
	public interface PaymentResultListener {
		void onPaymentSuccess(int billId);

		void onPaymentFail(int billId);

		void onPaymentCanceled(int billId);
	}

	public static class Builder {
		public PaymentResultListener paymentResultListener;
	}
}
