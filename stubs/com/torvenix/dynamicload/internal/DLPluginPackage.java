/*
 * Stand-in for the plugin host (dynamic-load framework). On a phone it loads the downloaded plugin
 * APK's dex, which this host can't: here the plugin file names its package, whose classes are
 * the plugin stand-in's, on the class path.
 * A loaded plugin: its package name and the class loader of its classes.
 */
package com.torvenix.dynamicload.internal;

public class DLPluginPackage {
    public final String packageName;
    public final ClassLoader classLoader;

    public DLPluginPackage(String packageName, ClassLoader classLoader) {
        this.packageName = packageName;
        this.classLoader = classLoader;
    }
}
