/*
 * Stand-in for the login and payment plugin that the SDK downloads and loads (its sign-in and
 * billing services are not rebuilt).
 * The login screen signs in a guest whose code and uid come from the game id that init received,
 * and answers status 256 on the main looper.
 */
package com.torvenix.hw.pluginpaysdk.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmNewInfoEntity;
import com.torvenix.dynamicload.internal.DLPlugin;
import com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt;

public class BmLoginActivity implements DLPlugin {
    @Override
    public void onCreate(Context host, Bundle extras) {
        int gameId = BmPluginInIt.cpGameId;
        final BmNewInfoEntity guest = new BmNewInfoEntity("guest-" + gameId, 100000 + gameId, false, "");
        new Handler(Looper.getMainLooper()).post(
                () -> BmNews280Manange.loginListener.onSccueess(new BaseEntity(256, guest)));
    }
}
