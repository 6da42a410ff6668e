/*
 * AdMob rewarded-video adapter: construction schedules SDK setup, whose completion triggers the
 * first load; each load stores its ad in rewardedAd through the load callback, and show hands
 * display to a UI-thread task.
 */
package app.ads.adapter;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdMobRewardedAd extends AdBase
{

    public static AdMobRewardedAd instance;

    public RewardedAd rewardedAd;

    public AdMobRewardedAd(Activity a, String placementId, String admobId)
    {

        adUnitId = admobId;
        // Uses the shared static activity rather than the a parameter, so AdBase.activity must be
        // set before construction.
        AdBase.activity.runOnUiThread(new AdMobInitTask(this));

    }

    @Override
    public void load(){

        RewardedAd.load(AdBase.activity, adUnitId, new AdRequest.Builder().build(), new AdMobLoadCallback(this));

    }

    public void show()
    {

        AdBase.activity.runOnUiThread(new AdMobShowTask(this));

    }
}
