/*
 * Stand-in for the AppLovin MAX SDK (served only as an AAR that needs its ad servers; the ad
 * service is not rebuilt).
 * A load with a non-empty unit id answers loaded after the network time, an empty one a load
 * error; a loaded ad plays through once: displayed, started, completed, rewarded, hidden.
 * Callbacks arrive on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    static final long LOAD_MILLIS = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener maxRewardedAdListener) {
        listener = maxRewardedAdListener;
    }

    public void loadAd() {
        MAIN.postDelayed(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError());
            } else {
                loadedAd = new MaxAd();
                listener.onAdLoaded(loadedAd);
            }
        }, LOAD_MILLIS);
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        MAIN.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError());
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}
