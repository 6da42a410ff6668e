/*
 * Initializes the OpenMediation SDK on the UI thread with the adapter's app key and rewarded-video
 * preloading, then registers the adapter's event listener, whose availability events set the
 * loaded flag.
 */
package app.ads.adapter;

import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;

public class OpenMediationInitTask implements Runnable
{

    public final OpenMediationRewardedAd openMediationAd;

    public OpenMediationInitTask(OpenMediationRewardedAd ad){
        openMediationAd = ad;
    }

    @Override
    public void run(){

        InitConfiguration configuration = new InitConfiguration.Builder()
            .appKey(openMediationAd.appKey)
            .preloadAdTypes(OmAds.AD_TYPE.REWARDED_VIDEO)
            .build();

        OmAds.init(AdBase.activity, configuration, new OpenMediationInitCallback(this));

        openMediationAd.registerAdListener();

    }
}
