/*
 * Stand-in for Meta Audience Network (served only as an AAR that needs its ad servers; the ad
 * service is not rebuilt).
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
