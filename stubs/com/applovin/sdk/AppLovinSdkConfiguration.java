/*
 * Stand-in for the AppLovin MAX SDK (served only as an AAR that needs its ad servers; the ad
 * service is not rebuilt).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
