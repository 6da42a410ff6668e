/*
 * Runs the ad flow for one current client. initialize stores the activity and context, builds the
 * client from the game's params and starts the config request on a new thread. A later what == 1
 * on the main-thread handler then builds the matching adapter. Until then ad is null, so isReady
 * is false, onResume and onPause do nothing, and show answers the listener at once. The static
 * setters overwrite adType and maxUnitId on a client, and the static helpers are called without
 * one.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ads.adapter.AdBase;
import app.ads.adapter.AdMobRewardedAd;
import app.ads.adapter.AppLovinRewardedAd;
import app.ads.adapter.ConfigRequestTask;
import app.ads.adapter.FacebookRewardedAd;
import app.ads.adapter.OpenMediationRewardedAd;

/**
 * The game's ad client. It asks the ad config server which network to use, creates that
 * network's rewarded-video adapter and hands shows, results and the lifecycle between the game
 * and the adapter.
 */
public class UpAds {

    /**
     * Where ConfigRequestTask posts; a setting, on this machine by default.
     */
    public static String configUrl = "http://127.0.0.1:8686/ads/config";
    public static String paramName = "data";
    /**
     * Application context set by initialize. Before that, getSignature throws a
     * NullPointerException, which its own catch turns into "".
     */
    public static Context context;

    /**
     * These 16 UTF-8 bytes give a 128-bit AES key, and encrypt and decrypt must use the same one.
     */
    private static final byte[] KEY = "upads-config-key".getBytes(StandardCharsets.UTF_8);
    /**
     * Each initialize replaces this client. The handler reads it when the message is delivered, so
     * it builds the ad for whichever client is current at that moment.
     */
    private static UpAds sClient;

    /**
     * ConfigRequestTask always ends with what == 1; the adapter is created then, with whatever
     * network the reply chose or the game's own one.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && sClient != null) {
                sClient.createAd();
            }
        }
    };

    private final Activity activity;
    private final JSONObject params;
    /**
     * Both fields start from the game's params and can be overwritten by the static setters.
     * createAd reads them as they stand when the message arrives.
     */
    private String adType;
    private String maxUnitId;
    private String resultCode;
    private AdBase ad;
    private UpAdsListener listener;

    private UpAds(Activity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
        // optString gives "" for a missing key, and createAd's default branch then leaves ad null.
        adType = params.optString("ad_type");
        maxUnitId = params.optString("max_unit_id");
    }

    public static UpAds initialize(Activity activity, JSONObject params) {
        AdBase.activity = activity;
        context = activity.getApplicationContext();
        sClient = new UpAds(activity, params);
        // The config request runs off the main thread, so ad is still null when initialize
        // returns.
        new Thread(new ConfigRequestTask(sClient)).start();
        return sClient;
    }

    private void createAd() {
        // Any other key, including "" from a missing ad_type, returns without an adapter, so show
        // keeps answering the listener directly.
        switch (adType) {
            case "gp":
                ad = new AdMobRewardedAd(activity, params.optString("gp_ads"), params.optString("gp_ads_video"));
                break;
            case "max":
                ad = AppLovinRewardedAd.getInstance(activity, params.optString("max_sdk_key"), maxUnitId);
                break;
            case "fb":
                ad = FacebookRewardedAd.getInstance(activity, params.optString("fb_placement_id"));
                break;
            case "adt":
                ad = new OpenMediationRewardedAd(activity, params.optString("adt_ads"), params.optString("adt_ads_video"));
                break;
            default:
                return;
        }
        // This passes on a listener set before the adapter existed; setUpAdsListener covers the
        // reverse order.
        ad.listener = listener;
    }

    public void setUpAdsListener(UpAdsListener upAdsListener) {
        listener = upAdsListener;
        // Because this also updates an existing adapter, the game may set the listener before or
        // after the adapter is built.
        if (ad != null) {
            ad.listener = upAdsListener;
        }
    }

    public boolean isReady() {
        return ad != null && ad.loaded;
    }

    public void show() {
        if (ad != null) {
            ad.show();
        } else if (listener != null) {
            // With no adapter, the close callback runs at once on the caller's thread.
            listener.onClosed(-1);
        }
    }

    public void onResume() {
        if (ad != null) {
            ad.onResume();
        }
    }

    public void onPause() {
        if (ad != null) {
            ad.onPause();
        }
    }

    /**
     * The app's signing certificate as a SHA-1 hex digest, "" when the package has none.
     */
    public static String getSignature() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed. SHA-1 gives 20 bytes and %02x writes two chars
            // each, so the result is 40 chars; a byte 0x0a becomes "0a".
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The config protocol: AES over the UTF-8 text, sent as URL-safe Base64.
     */
    public static String encrypt(String text) throws Exception {
        // With PKCS5 padding, a 5-byte text fills one 16-byte block, which the unpadded Base64
        // writes as 22 chars.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // trim removes surrounding whitespace from the reply before decoding. doFinal throws on a
        // wrong key or a damaged text, and the exception goes to the caller.
        byte[] data = cipher.doFinal(Base64.decode(text.trim(), Base64.URL_SAFE));
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // The stream is read to its end and then closed here, so the caller can't reuse it.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    public static void setResultCode(UpAds ads, String code) {
        ads.resultCode = code;
    }

    /**
     * The Code0, Code2 and Code4 setter pairs write the same two fields, so whichever runs last
     * wins. A change only takes effect if it happens before createAd runs.
     */
    public static void setKeyForCode2(UpAds ads, String key) {
        ads.adType = key;
    }

    public static void setIdForCode2(UpAds ads, String id) {
        ads.maxUnitId = id;
    }

    public static void setKeyForCode0(UpAds ads, String key) {
        ads.adType = key;
    }

    public static void setIdForCode0(UpAds ads, String id) {
        ads.maxUnitId = id;
    }

    public static void setKeyForCode4(UpAds ads, String key) {
        ads.adType = key;
    }

    public static void setIdForCode4(UpAds ads, String id) {
        ads.maxUnitId = id;
    }
}
