/*
 * Prepares each test's Android environment. It mounts shadow external storage, clears the app's
 * static ad and TapDB singletons, and points the ad config URL at a local port nothing listens on.
 * It then builds AppActivity through Robolectric's full setup. waitFor lets tests drive the main
 * looper until a condition holds, and logs reads back what the code logged under a tag. Both start
 * methods call reset first, so the singletons it clears never carry over from an earlier test in
 * the same JVM.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.up.ads.UpAds;

import org.cocos2dx.sdk.AdsHelper;
import org.cocos2dx.sdk.TapdbHelper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.ads.adapter.AppLovinRewardedAd;
import app.ads.adapter.FacebookRewardedAd;

/**
 * Plays the phone for the tests: mounted storage, a fresh process's singletons, the main looper.
 */
public final class TestGame {

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * A fresh process: the app's singletons unset, no ad config server reachable.
     */
    public static void reset() {
        mountStorage();
        setStatic(AdsHelper.class, "sInstance", null);
        setStatic(TapdbHelper.class, "sInstance", null);
        AppLovinRewardedAd.instance = null;
        FacebookRewardedAd.instance = null;
        // Set last; start(String) overwrites it after reset, so a test-supplied URL wins.
        UpAds.configUrl = closedUrl();
    }

    /**
     * AppActivity started as Android starts it.
     */
    public static AppActivity start() {
        reset();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * AppActivity started with the ad config server at this address.
     */
    public static AppActivity start(String adConfigUrl) {
        reset();
        UpAds.configUrl = adConfigUrl;
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static String closedUrl() {
        // Binding port 0 gets a free port from the system, and closing the socket on return leaves
        // that port unbound, so requests to it are refused instead of answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, moving its clock on by stepMillis each round, until done.
     */
    public static void waitFor(long stepMillis, BooleanSupplier done) {
        // A 20-second wall-clock limit bounds the loop, independent of how far the looper clock is
        // moved.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round fires the looper tasks that fall due; with a step of 100 ms, a task
            // delayed eight seconds runs after about 80 rounds.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                // The short real sleep lets work on other threads progress and post back before
                // the condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Writes a private static field by reflection; a missing or inaccessible field becomes an
     * IllegalStateException, so the test fails at once.
     */
    public static void setStatic(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
