/*
 * Repeats by reposting itself on the handler. start waits one period before the first run, each
 * run queues the next one, and cancel removes every queued run of this object, which ends the
 * chain.
 */
package hw.jokebm;

import android.os.Handler;

/**
 * Sends what = -100 to the handler every PERIOD_MILLIS from start until cancel.
 */
public class DownloadTimer implements Runnable {
    public static final long PERIOD_MILLIS = 5000;

    private final Handler handler;

    public DownloadTimer(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.postDelayed(this, PERIOD_MILLIS);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(-100);
        handler.postDelayed(this, PERIOD_MILLIS);
    }
}
