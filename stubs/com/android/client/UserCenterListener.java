package com.android.client;

/**
 * Stand-in for the host framework's user center listener; the channel only passes it on.
 */
public interface UserCenterListener {
}
