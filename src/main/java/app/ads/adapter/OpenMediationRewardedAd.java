/*
 * OpenMediation rewarded-video adapter: the constructor stores the app key and schedules SDK setup
 * on the UI thread, show runs a UI-thread task, and pause and resume are forwarded to the SDK.
 */
package app.ads.adapter;

import android.app.Activity;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.video.RewardedVideoAd;

public class OpenMediationRewardedAd extends AdBase
{

    public static OpenMediationRewardedAd instance;

    public OpenMediationRewardedAd(Activity a, String key, String placementId){

        appKey = key;
        // Uses the shared static activity, so AdBase.activity must be set before construction.
        AdBase.activity.runOnUiThread(new OpenMediationInitTask(this));

    }

    public void onResume(){

        OmAds.onResume(AdBase.activity);

    }

    public void onPause(){

        OmAds.onPause(AdBase.activity);

    }

    public void show(){

        AdBase.activity.runOnUiThread(new OpenMediationShowTask(this));
    
    }

    public void registerAdListener(){

        RewardedVideoAd.setAdListener(new OpenMediationRewardListener(this));

    }

}
