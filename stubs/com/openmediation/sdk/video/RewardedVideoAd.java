/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 * A load answers available after the network time; a ready ad plays through once (showed,
 * started, ended, rewarded, closed) and the next one preloads. Callbacks arrive on the main
 * looper.
 */
package com.openmediation.sdk.video;

import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;

public class RewardedVideoAd {
    static final long LOAD_MILLIS = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener listener;
    private static boolean ready = false;

    public static void setAdListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadAd() {
        MAIN.postDelayed(() -> {
            ready = true;
            listener.onRewardedVideoAvailabilityChanged(true);
        }, LOAD_MILLIS);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void showAd(String sceneName) {
        final Scene scene = new Scene();
        if (!ready) {
            MAIN.post(() -> listener.onRewardedVideoAdShowFailed(scene, new Error("no ad ready")));
            return;
        }
        ready = false;
        MAIN.post(() -> {
            listener.onRewardedVideoAvailabilityChanged(false);
            listener.onRewardedVideoAdShowed(scene);
            listener.onRewardedVideoAdStarted(scene);
            listener.onRewardedVideoAdEnded(scene);
            listener.onRewardedVideoAdRewarded(scene);
            listener.onRewardedVideoAdClosed(scene);
            loadAd();
        });
    }
}
