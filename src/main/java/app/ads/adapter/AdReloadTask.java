/*
 * Restarts loading on the UI thread; resetting retryCount first makes loadWithRetry load
 * immediately instead of after the delay.
 */
package app.ads.adapter;

public class AdReloadTask implements Runnable{

    public final AdBase adBase;

    public AdReloadTask(AdBase base){
        adBase = base;
    }

    @Override
    public void run() {

        adBase.log("AdBase", "reload real");
        adBase.retryCount = 0;
        adBase.loadWithRetry();

    }
}
