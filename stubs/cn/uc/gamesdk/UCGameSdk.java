// Stand-in for the channel SDK (sign-in and billing). It signs in one guest per process and never
// takes a payment. Like the real service it answers later: each event is posted to the main
// looper and reaches the registered receivers' @Subscribe methods for its number. The SDK is
// initialised only when the init event arrives: calls made before that throw AliNotInitException.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
	private static final int EVENT_INIT_SUCCEEDED = 1;
	private static final int EVENT_LOGIN_SUCCEEDED = 4;
	private static final int EVENT_PAY_FAILED = 8;
	private static final int EVENT_EXIT_CONFIRMED = 15;

	private static final UCGameSdk sInstance = new UCGameSdk();

	private final CopyOnWriteArrayList<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
	private volatile boolean initialised = false;
	private String guestId;

	private UCGameSdk() {
	}

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			receivers.addIfAbsent(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("initSdk needs an activity");
		}
		post(EVENT_INIT_SUCCEEDED, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity, "login");
		post(EVENT_LOGIN_SUCCEEDED, guestId());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity, "pay");
		if (params == null) {
			throw new IllegalArgumentException("pay needs params");
		}
		post(EVENT_PAY_FAILED, "payment is not available");
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity, "exit");
		post(EVENT_EXIT_CONFIRMED, "exit confirmed");
	}

	private void checkReady(Activity activity, String call) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException(call + " needs an activity");
		}
		if (!initialised) {
			throw new AliNotInitException(call + " before initSdk");
		}
	}

	private synchronized String guestId() {
		if (guestId == null) {
			guestId = "guest-" + UUID.randomUUID();
		}
		return guestId;
	}

	private void post(final int event, final Object argument) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (event == EVENT_INIT_SUCCEEDED) {
					initialised = true;
				}
				for (SDKEventReceiver receiver : receivers) {
					deliver(receiver, event, argument);
				}
			}
		});
	}

	private static void deliver(SDKEventReceiver receiver, int event, Object argument) {
		for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event) {
					continue;
				}
				method.setAccessible(true);
				try {
					if (method.getParameterTypes().length == 0) {
						method.invoke(receiver);
					} else {
						method.invoke(receiver, argument);
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				}
			}
		}
	}
}
