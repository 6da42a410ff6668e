/*
 * Stand-in for Google Mobile Ads (not served by a registry here; the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
