package app.ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdMobShowCallback extends FullScreenContentCallback
{

    public final AdMobShowTask showTask;

    public AdMobShowCallback(AdMobShowTask task)
    {
        showTask = task;
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        // Called when ad is shown.
        showTask.adMobAd.log("admob", "Ad was open.");
        // Drop the ad once it is on screen, so show cannot reuse it and later calls report -1.
        showTask.adMobAd.rewardedAd = null;
        showTask.adMobAd.loaded = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        // Called when ad fails to show.
        showTask.adMobAd.log("admob", "Ad failed to show.");
        showTask.adMobAd.rewardedAd = null;
        showTask.adMobAd.loaded = false;
        // A failed show tells the listener -1, as when nothing can show, then reloads.
        if (showTask.adMobAd.listener != null)
            showTask.adMobAd.listener.onClosed(-1);
        showTask.adMobAd.loadWithRetry();
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        // Called when ad is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        showTask.adMobAd.log("admob", "Ad was dismissed.");
        showTask.adMobAd.rewardedAd = null;
        showTask.adMobAd.loaded = false;

        if (showTask.adMobAd.listener != null)
            showTask.adMobAd.listener.onClosed(showTask.adMobAd.rewarded ? 0 : -2);

        // Cleared after reporting so the next ad starts unrewarded.
        showTask.adMobAd.rewarded = false;

        // Load the next ad only after the dismissed one is released.
        showTask.adMobAd.loadWithRetry();

    }
}
