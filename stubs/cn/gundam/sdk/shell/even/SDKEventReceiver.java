package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's event receiver: its methods marked {@link Subscribe} receive the events.
 */
public abstract class SDKEventReceiver {
}
