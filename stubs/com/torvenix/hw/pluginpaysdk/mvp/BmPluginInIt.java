/*
 * Stand-in for the login and payment plugin that the SDK downloads and loads (its sign-in and
 * billing services are not rebuilt).
 * init keeps the game id and answers the anti-addiction check;
 * reportGameUserInfo logs what the game reports; switchAccount is the plugin's account switch.
 */
package com.torvenix.hw.pluginpaysdk.mvp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;

import java.util.Map;
import java.util.TreeMap;

public class BmPluginInIt {
    static final String TAG = "BmPlugin";
    public static int cpGameId;

    public void init(Context context, int gameId, String channel, Map<String, String> params) {
        cpGameId = gameId;
        Log.i(TAG, "init game " + gameId + " channel " + channel + " " + params);
        if (BmNewsLibManange.jiaLibListener != null) {
            BmNewsLibManange.jiaLibListener.onSccueess(new BaseEntity(1, null));
        }
    }

    public static void reportGameUserInfo(Bundle info) {
        Map<String, Object> values = new TreeMap<>();
        for (String key : info.keySet()) {
            values.put(key, info.get(key));
        }
        Log.i(TAG, "report " + values);
    }

    public static void switchAccount() {
        Log.i(TAG, "switch account");
        if (BmNews280Manange.switchAccountListener != null) {
            BmNews280Manange.switchAccountListener.onSwitchAccount();
        }
    }
}
