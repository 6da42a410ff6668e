/*
 * Bridges AdMob SDK initialization to the AdMob adapter: once MobileAds reports completion, the
 * adapter, reached through the init task that created this listener, starts its first rewarded-ad
 * load through loadWithRetry.
 */
package app.ads.adapter;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobInitListener implements OnInitializationCompleteListener
{

    public final AdMobInitTask initTask;

    public AdMobInitListener(AdMobInitTask task)
    {
        initTask = task;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus)
    {
        initTask.adMobAd.log("admob", "yyp onInitializationComplete");
        initTask.adMobAd.loadWithRetry();
    }
}
