/*
 * Stand-in for the plugin host (dynamic-load framework). On a phone it loads the downloaded plugin
 * APK's dex, which this host can't: here the plugin file names its package, whose classes are
 * the plugin stand-in's, on the class path.
 */
package com.torvenix.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
