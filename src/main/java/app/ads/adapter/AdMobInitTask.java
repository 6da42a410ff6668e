/*
 * Configures and starts the AdMob SDK for one AdMobRewardedAd and is run on the UI thread from
 * that adapter's constructor. It registers a test-device list first, then initializes MobileAds
 * with a listener that triggers the first load.
 */
package app.ads.adapter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AdMobInitTask implements Runnable
{

    public final AdMobRewardedAd adMobAd;

    public AdMobInitTask(AdMobRewardedAd ad)
    {
        adMobAd = ad;
    }

    @Override
    public void run()
    {

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("39E2E30E7B75E8105CA881AA58C95D6C");
        RequestConfiguration configuration =
            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(AdBase.activity, new AdMobInitListener(this));

    }
}
