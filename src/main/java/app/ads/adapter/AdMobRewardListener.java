/*
 * Marks the AdMob adapter as rewarded when the user earns the reward during a show, so the dismiss
 * callback reports 0 to the listener instead of -2.
 */
package app.ads.adapter;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class AdMobRewardListener implements OnUserEarnedRewardListener
{

    public final AdMobShowTask showTask;

    public AdMobRewardListener(AdMobShowTask task){
        showTask = task;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem){
        showTask.adMobAd.log("admob", "show onUserEarnedReward");
        showTask.adMobAd.rewarded = true;
    }

}
