/*
 * Turns OpenMediation rewarded-video events into adapter state and listener calls: availability
 * changes set loaded, the reward sets rewarded, and closing reports 0 if rewarded or -2 if not
 * before clearing rewarded. A show failure reports -1. No event here starts a load; loaded changes
 * only through availability events.
 */
package app.ads.adapter;

import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoListener;

public class OpenMediationRewardListener implements RewardedVideoListener
{

    public final OpenMediationRewardedAd openMediationAd;

    public OpenMediationRewardListener(OpenMediationRewardedAd ad){
        openMediationAd = ad;
    }

    @Override
    public void onRewardedVideoAdShowed(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdShowed ");
    }

    @Override
    public void onRewardedVideoAdShowFailed(Scene scene, com.openmediation.sdk.utils.error.Error error) {

        // A show failure ends the show, so the listener gets -1 as when nothing can show.
        openMediationAd.log("adt", "onRewardedVideoAdShowFailed " + error.getErrorMessage());
        if (openMediationAd.listener != null)
            openMediationAd.listener.onClosed(-1);

    }

    @Override
    public void onRewardedVideoAdClicked(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdClicked ");
    }

    @Override
    public void onRewardedVideoAdStarted(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdStarted ");
    }

    @Override
    public void onRewardedVideoAdEnded(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdEnded ");
    }

    @Override
    public void onRewardedVideoAdRewarded(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdRewarded ");
        openMediationAd.rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed(Scene scene) {
        openMediationAd.log("adt", "onRewardedVideoAdClosed ");

        if (openMediationAd.listener != null)
            openMediationAd.listener.onClosed(openMediationAd.rewarded ? 0 : -2);

        // Clearing here keeps a reward from one show from counting toward the next.
        openMediationAd.rewarded = false;
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean canShow) {
        openMediationAd.log("adt", "onRewardedVideoAvailabilityChanged " + canShow);
        // The only place loaded changes for this adapter, while the show task checks
        // RewardedVideoAd.isReady instead.
        openMediationAd.loaded = canShow;
    }
}
