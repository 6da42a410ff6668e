/*
 * Shows the stored AdMob rewarded ad on the UI thread, attaching the callback that handles open,
 * dismiss and failure and the listener that records the reward.
 */
package app.ads.adapter;

public class AdMobShowTask implements Runnable
{

    public final AdMobRewardedAd adMobAd;

    public AdMobShowTask(AdMobRewardedAd ad)
    {
        adMobAd = ad;
    }

    @Override
    public void run()
    {

        adMobAd.log("admob", "show real");

        if (adMobAd.rewardedAd != null)
        {
            adMobAd.log("admob", "show succ");
            adMobAd.rewardedAd.setFullScreenContentCallback(new AdMobShowCallback(this));
            adMobAd.rewardedAd.show(AdBase.activity, new AdMobRewardListener(this));
        }
        else
        {
            // With no ad stored the show ends at once, and the listener gets -1.
            adMobAd.log("admob", "show fail");
            if (adMobAd.listener != null)
                adMobAd.listener.onClosed(-1);
        }
    }
}
