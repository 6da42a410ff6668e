/*
 * Finishes AppLovin MAX setup once the SDK reports it is initialized: it obtains the rewarded ad
 * for the adapter's MAX unit id, routes that ad's events to the adapter and starts the first load.
 */
package app.ads.adapter;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener
{

    public final AppLovinRewardedAd appLovinAd;
    public final Activity activity;

    public AppLovinInitListener(AppLovinRewardedAd ad, Activity a)
    {

        appLovinAd = ad;
        activity = a;

    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
    {

        appLovinAd.log("upads max", "初始化广告成功--------------------");
        appLovinAd.maxRewardedAd = MaxRewardedAd.getInstance(appLovinAd.maxAdUnitId, activity);
        // Events go to the static instance, not to appLovinAd; getInstance sets that field once
        // the constructor returns.
        appLovinAd.maxRewardedAd.setListener(AppLovinRewardedAd.instance);
        appLovinAd.loadWithRetry();

    }
}
