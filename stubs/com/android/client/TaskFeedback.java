package com.android.client;

/**
 * Stand-in for the host framework's task feedback; the channel only passes it on.
 */
public interface TaskFeedback {
}
