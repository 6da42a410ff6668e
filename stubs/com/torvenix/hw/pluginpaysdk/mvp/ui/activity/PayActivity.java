/*
 * Stand-in for the login and payment plugin that the SDK downloads and loads (its sign-in and
 * billing services are not rebuilt). The payment screen reads the "paysdk" Bundle and answers
 * status 512 for its gameOrderNo on the main looper: unpaid (-1) unless a test's own call to
 * answerNext sets the next answer to paid (0) or cancelled (-400).
 */
package com.torvenix.hw.pluginpaysdk.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.dynamicload.internal.DLPlugin;

public class PayActivity implements DLPlugin {
    private static int nextCode = -1;

    public static void answerNext(int code) {
        nextCode = code;
    }

    @Override
    public void onCreate(Context host, Bundle extras) {
        String order = extras.getBundle("paysdk").getString("gameOrderNo");
        int code = nextCode;
        nextCode = -1;
        String msg = code == 0 ? "paid" : code == -400 ? "cancelled" : "unpaid";
        final BaseEntity answer = new BaseEntity(512, new BmPayEntity(code, order, msg));
        new Handler(Looper.getMainLooper()).post(() -> BmNewsManange.payListener.onSccueess(answer));
    }
}
