package app.ads.adapter;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin MAX rewarded-video adapter that is also the listener for its own ad's events.
 * getInstance keeps one shared instance and stores the activity; the constructor starts SDK
 * initialization, whose listener creates maxRewardedAd and loads. Load results drive retryCount
 * and loaded, the reward sets rewarded, and hiding reports 0 or -2 to the listener before loading
 * the next ad.
 */
public class AppLovinRewardedAd extends AdBase implements MaxRewardedAdListener
{

    public MaxRewardedAd maxRewardedAd;

    public static AppLovinRewardedAd instance;

    /**
     * The shared activity is replaced on every call, even when the instance already exists, while
     * the placementId and maxId of later calls are ignored.
     */
    public static AppLovinRewardedAd getInstance(Activity a, String placementId, String maxId)
    {

        AdBase.activity = a;
        if (instance == null)
        {
            instance = new AppLovinRewardedAd(a, placementId, maxId);
        }
        return instance;
    }

    public AppLovinRewardedAd(Activity a, String placementId, String maxId)
    {

        maxAdUnitId = maxId;
        AppLovinSdk.getInstance(a).setMediationProvider("max");
        AppLovinSdk.initializeSdk(a, new AppLovinInitListener(this, a));

    }

    public void load()
    {
        // maxRewardedAd stays null until SDK initialization completes, so load is reached only
        // after that, through the init listener or a later callback.
        maxRewardedAd.loadAd();
    }

    public void show()
    {
        AdBase.activity.runOnUiThread(new AppLovinShowTask(this));
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        loaded = false;

        if (listener != null)
            listener.onClosed(rewarded ? 0 : -2);

        rewarded = false;

        loadWithRetry();
        
    }

    @Override
    public void onAdDisplayed(MaxAd ad){

        loaded = false;

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {

        loaded = false;

        // A display failure tells the listener -1, as when nothing can show, then reloads without
        // counting a failure.
        if (listener != null)
            listener.onClosed(-1);
        loadWithRetry();

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {

        loaded = false;

        retryCount++;
        loadWithRetry();

    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {

        loaded = true;
        retryCount = 0;

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        rewarded = true;
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

}
