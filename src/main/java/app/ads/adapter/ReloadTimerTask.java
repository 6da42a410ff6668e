package app.ads.adapter;

import java.util.TimerTask;

/**
 * Scheduled by AdBase.loadWithRetry after three failed loads; reloads on the UI thread.
 */
public class ReloadTimerTask extends TimerTask {

    public final AdBase adBase;

    public ReloadTimerTask(AdBase base) {
        adBase = base;
    }

    @Override
    public void run() {
        adBase.reloadOnUiThread();
    }
}
