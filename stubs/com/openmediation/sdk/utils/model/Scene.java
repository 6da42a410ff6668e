/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 */
package com.openmediation.sdk.utils.model;

public class Scene {
}
