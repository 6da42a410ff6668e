/*
 * Receives the result of each AdMob rewarded-ad load and records it on the adapter. A success
 * stores the ad, marks it ready and resets the failure count; a failure clears the ad and retries.
 */
package app.ads.adapter;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobLoadCallback extends RewardedAdLoadCallback
{

    public final AdMobRewardedAd adMobAd;

    public AdMobLoadCallback(AdMobRewardedAd ad)
    {
        adMobAd = ad;
    }

    @Override
    public void onAdLoaded(RewardedAd ad)
    {
        super.onAdLoaded(ad);
        adMobAd.log("admob", "onAdLoaded");
        adMobAd.rewardedAd = ad;
        adMobAd.loaded = true;
        adMobAd.retryCount = 0;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError)
    {
        super.onAdFailedToLoad(adError);
        adMobAd.log("admob", "onAdFailedToLoad ");
        adMobAd.rewardedAd = null;
        adMobAd.loaded = false;
        // Counting the failure makes loadWithRetry switch to the 8000 ms delayed retry from the
        // third failure in a row.
        adMobAd.retryCount++;
        adMobAd.loadWithRetry();
    }
}
