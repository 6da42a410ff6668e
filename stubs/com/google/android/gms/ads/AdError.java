/*
 * Stand-in for Google Mobile Ads (not served by a registry here; the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
