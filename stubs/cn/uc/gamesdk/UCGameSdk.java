package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK: no account or billing server. Sign-in always succeeds after start;
 * billing answers unpaid unless a test's own call sets it paid. Events are posted to the main Looper.
 */
public class UCGameSdk {
	private static final UCGameSdk SDK = new UCGameSdk();
	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
	private final Set<String> paidOrders = new HashSet<>();
	private boolean initialized;
	private boolean paid;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		checkActivity(activity);
		ParamInfo info = (ParamInfo) params.get("gameParams");
		initialized = info != null && info.getGameId() > 0;
		if (initialized) {
			send(1, null);
		} else {
			send(2, "no gameId");
		}
	}

	public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		checkActivity(activity);
		if (!initialized) {
			throw new AliNotInitException("not initialized");
		}
		send(4, UUID.randomUUID().toString());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
		checkActivity(activity);
		String orderId = (String) params.get("cp_order_id");
		if (paid) {
			paidOrders.add(orderId);
			Bundle bundle = new Bundle();
			bundle.putString("response", "{\"cp_order_id\":\"" + orderId + "\",\"status\":\"paid\"}");
			send(7, bundle);
		} else {
			send(8, "unpaid");
		}
	}

	/** Whether the order of this cp_order_id was paid. */
	public boolean isOrderPaid(String orderId) {
		return paidOrders.contains(orderId);
	}

	/** For tests only: whether later pays are answered paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void exit(Activity activity, String params) throws AliLackActivityException {
		checkActivity(activity);
		send(15, "exit");
	}

	private static void checkActivity(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("no activity");
		}
	}

	private void send(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (SDKEventReceiver receiver : new LinkedHashSet<>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) {
						continue;
					}
					try {
						method.setAccessible(true);
						method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}
}
