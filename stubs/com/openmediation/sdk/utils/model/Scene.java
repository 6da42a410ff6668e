/*
 * Stand-in for the OpenMediation SDK (the ad service is not rebuilt).
 */
package com.openmediation.sdk.utils.model;

public class Scene {
    private final String name;

    public Scene(String name) {
        this.name = name;
    }
}
