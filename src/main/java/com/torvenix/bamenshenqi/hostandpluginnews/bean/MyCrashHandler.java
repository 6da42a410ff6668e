package com.torvenix.bamenshenqi.hostandpluginnews.bean;

import android.content.Context;
import android.util.Log;

/**
 * The default uncaught-exception handler while the SDK runs: it logs the crash with the game id
 * and hands it on to the handler it replaced.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static MyCrashHandler instance;
    private int cpGameId;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized MyCrashHandler getInstance(int cpGameId) {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        instance.cpGameId = cpGameId;
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("MyCrashHandler", "crash in game " + cpGameId + " on " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
