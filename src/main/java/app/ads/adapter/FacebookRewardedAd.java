/*
 * Facebook Audience Network rewarded-video adapter that listens to its own ad. getInstance keeps
 * one shared instance; the constructor initializes the SDK and loads, and each load runs a
 * UI-thread task that replaces rewardedVideoAd. Errors count toward the retry delay, a completed
 * video sets rewarded, and closing reports 0 or -2 before loading again.
 */
package app.ads.adapter;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

public class FacebookRewardedAd extends AdBase implements S2SRewardedVideoAdListener
{

    public RewardedVideoAd rewardedVideoAd = null;

    public static FacebookRewardedAd instance;

    public static FacebookRewardedAd getInstance(Activity a, String unitId)
    {

        // The activity must be stored before construction, since the constructor uses
        // AdBase.activity rather than its parameter.
        AdBase.activity = a;
        if (instance == null)
        {
            instance = new FacebookRewardedAd(a, unitId);
        }
        return instance;
    }

    public FacebookRewardedAd(Activity a, String unitId)
    {
        placementId = unitId;

        AudienceNetworkAds.initialize(AdBase.activity);

        loadWithRetry();

    }

    public void load()
    {
        AdBase.activity.runOnUiThread(new FacebookLoadTask(this));

    }

    public void show()
    {

        // Checks the SDK's own isAdLoaded rather than the loaded flag; with no ready ad the
        // listener gets -1 at once.
        if (rewardedVideoAd != null && instance.rewardedVideoAd.isAdLoaded())
        {
            instance.rewardedVideoAd.show();
        }
        else
        {
            if (listener != null)
                listener.onClosed(-1);
        }
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        retryCount++;
        loadWithRetry();
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        loaded = true;
        retryCount = 0;
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        loaded = false;
    }

    @Override
    public void onRewardedVideoClosed()
    {
        if (listener != null)
            listener.onClosed(rewarded ? 0 : -2);
        rewarded = false;
        loadWithRetry();
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        rewarded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onRewardServerSuccess() {}

    @Override
    public void onRewardServerFailed() {}

}
