/*
 * Shows the AppLovin MAX rewarded ad on the UI thread when the adapter's loaded flag is set;
 * otherwise it ends the show at once by reporting -1 to the listener.
 */
package app.ads.adapter;

public class AppLovinShowTask implements Runnable
{

    public final AppLovinRewardedAd appLovinAd;

    public AppLovinShowTask(AppLovinRewardedAd ad)
    {
        appLovinAd = ad;
    }

    @Override
    public void run()
    {
        appLovinAd.log("upads max", "show real");
        if (appLovinAd.loaded)
        {
            appLovinAd.log("upads max", "show succ");
            appLovinAd.maxRewardedAd.showAd();
        }
        else
        {
            appLovinAd.log("upads max", "show fail");
            if (appLovinAd.listener != null)
                appLovinAd.listener.onClosed(-1);
        }
    }
}
