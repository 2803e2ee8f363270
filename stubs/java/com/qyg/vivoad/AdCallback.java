package com.qyg.vivoad;

/**
 * Stand-in for the ad SDK's callback.
 */
public interface AdCallback {

    void videoReward();

    void showSuccess();

    void showFailed(String msg);

    void close();
}
