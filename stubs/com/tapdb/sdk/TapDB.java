/*
 * Stand-in for the TapDB analytics SDK, whose service can't be had here. It keeps the current
 * player's fields and logs each event with them, as the service would record it.
 */
package com.tapdb.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Player fields sit in static state shared by every call, so the last setter wins; fields not yet
 * set print as null and level as 0.
 */
public class TapDB {
    private static final String TAG = "TapDB";
    private static String appId;
    private static String user;
    private static String name;
    private static int level;
    private static String server;

    public static void init(Context context, String id, String channel, String version) {
        appId = id;
        Log.i(TAG, "init app=" + id + " channel=" + channel + " version=" + version);
    }

    public static void setUser(String userId) {
        user = userId;
        Log.i(TAG, "user " + player());
    }

    public static void setName(String roleName) {
        name = roleName;
        Log.i(TAG, "name " + player());
    }

    public static void setLevel(int userLevel) {
        level = userLevel;
        Log.i(TAG, "level " + player());
    }

    public static void setServer(String serverId) {
        server = serverId;
        Log.i(TAG, "server " + player());
    }

    public static void onCharge(String orderId, String product, int amount, String currency, String payment) {
        Log.i(TAG, "charge order=" + orderId + " product=" + product + " amount=" + amount
                + " currency=" + currency + " payment=" + payment + " " + player());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + player());
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "stop " + player());
    }

    private static String player() {
        return "[app=" + appId + " user=" + user + " name=" + name + " level=" + level + " server=" + server + "]";
    }
}
