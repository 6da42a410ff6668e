/*
 * Stand-in for Meta Audience Network (served only as an AAR that needs its ad servers; the ad
 * service is not rebuilt).
 */
package com.facebook.ads;

public interface Ad {
}
