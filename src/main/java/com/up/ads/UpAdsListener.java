package com.up.ads;

/**
 * Told how a rewarded ad ended: 0 when the reward was earned, -2 when it was closed before that,
 * -1 when nothing could show.
 */
public interface UpAdsListener {
    void onClosed(int code);
}
