package app.ads.adapter;

import android.app.Activity;

import com.up.ads.UpAdsListener;

import java.util.Timer;

/**
 * Base for each rewarded-ad adapter. Subclasses supply show and usually load, and they share the
 * retry counter, the reward flag and the static activity.
 */
public abstract class AdBase
{

    public UpAdsListener listener;

    public String placementId = "";

    public String adUnitId = "";

    public static Activity activity;

    public int retryCount = 0;

    public boolean loaded = false;

    public boolean rewarded = false;

    public String appKey = "";

    public String maxAdUnitId = "";

    private Timer retryTimer;

    public abstract void show();

    public void load(){

    }

    public void log(String tag, String str){
        // Logging is a no-op.
    }

    public void onResume(){

    }

    public void onPause(){

    }

    /**
     * Loads now while retryCount is 0 to 2. From 3 on, it hands a ReloadTimerTask to this
     * adapter's one Timer to run after 8000 ms.
     */
    public void loadWithRetry(){

        // After more than two failed loads, wait before trying again.
        if(this.retryCount > 2) {
            if (retryTimer == null) {
                retryTimer = new Timer();
            }
            retryTimer.schedule(new ReloadTimerTask(this), 8000);
        }else{
            load();
        }
    }

    public void reloadOnUiThread(){

        // The static activity must be set before this runs.
        AdBase.activity.runOnUiThread(new AdReloadTask(this));

    }

}
