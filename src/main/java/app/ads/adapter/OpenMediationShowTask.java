/*
 * Shows the OpenMediation rewarded video for the fixed scene name "scene" on the UI thread when
 * the SDK reports it ready; otherwise it reports -1 to the listener at once.
 */
package app.ads.adapter;

import com.openmediation.sdk.video.RewardedVideoAd;

public class OpenMediationShowTask implements Runnable {

    public final OpenMediationRewardedAd openMediationAd;

    public OpenMediationShowTask(OpenMediationRewardedAd ad){
        openMediationAd = ad;
    }

    @Override
    public void run() {
        openMediationAd.log("adt", "show real");
        if (RewardedVideoAd.isReady()) {
            openMediationAd.log("adt", "show succ");
            RewardedVideoAd.showAd("scene");
        }else{
            openMediationAd.log("adt", "show fail");
            if (openMediationAd.listener != null)
                openMediationAd.listener.onClosed(-1);

        }
    }
}
