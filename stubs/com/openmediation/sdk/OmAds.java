/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 * Initialisation with a non-empty app key succeeds and preloads the ad types asked for; an empty
 * key answers an error. Callbacks arrive on the main looper.
 */
package com.openmediation.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.video.RewardedVideoAd;

public class OmAds {
    public enum AD_TYPE {
        REWARDED_VIDEO
    }

    public static void init(Activity activity, final InitConfiguration configuration, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration.appKey == null || configuration.appKey.isEmpty()) {
                callback.onError(new Error("no app key"));
                return;
            }
            callback.onSuccess();
            if (configuration.preloadAdTypes.contains(AD_TYPE.REWARDED_VIDEO)) {
                RewardedVideoAd.loadAd();
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
