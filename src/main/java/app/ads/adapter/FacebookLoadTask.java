package app.ads.adapter;

import com.facebook.ads.RewardedVideoAd;

public class FacebookLoadTask implements Runnable
{

    public final FacebookRewardedAd facebookAd;

    public FacebookLoadTask(FacebookRewardedAd ad)
    {
        facebookAd = ad;
    }

    @Override
    public void run()
    {
        facebookAd.log("fb", "instanceLoad real");
        // Destroy the previous ad object before replacing it, because each load builds a new
        // RewardedVideoAd.
        if (facebookAd.rewardedVideoAd != null)
        {
            facebookAd.rewardedVideoAd.destroy();
            facebookAd.rewardedVideoAd = null;
        }

        // placementId must already be set. The adapter is the listener, so results arrive in
        // FacebookRewardedAd.onAdLoaded and onError.
        facebookAd.rewardedVideoAd = new RewardedVideoAd(AdBase.activity, facebookAd.placementId);

        // Create the ad config
        RewardedVideoAd.RewardedVideoLoadAdConfig config = facebookAd.rewardedVideoAd.buildLoadAdConfig()
                                           // Set the ad listener of the ad request
                                           .withAdListener(facebookAd)
                                           .withFailOnCacheFailureEnabled(true)
                                           .build();
        // Start loading the ad for the placement with above config
        facebookAd.rewardedVideoAd.loadAd(config);
    }
}
