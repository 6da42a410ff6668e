/*
 * Stand-in for the plugin host (dynamic-load framework). On a phone it loads the downloaded plugin
 * APK's dex, which this host can't: here the plugin file names its package, whose classes are
 * the plugin stand-in's, on the class path.
 * A plugin file is a properties file whose "package" key names the plugin package.
 */
package com.torvenix.dynamicload.internal;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private static DLPluginManager sInstance;
    private final Map<String, DLPluginPackage> packages = new ConcurrentHashMap<>();

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager();
        }
        return sInstance;
    }

    /**
     * Reads the plugin file and registers the package it names; null for a missing or foreign file.
     */
    public DLPluginPackage loadApk(String dexPath) {
        Properties plugin = new Properties();
        try (InputStream in = new FileInputStream(dexPath)) {
            plugin.load(in);
        } catch (IOException | IllegalArgumentException e) {
            Log.e("DLPluginManager", "can't read plugin " + dexPath + ": " + e);
            return null;
        }
        String packageName = plugin.getProperty("package");
        if (packageName == null) {
            return null;
        }
        DLPluginPackage pluginPackage = new DLPluginPackage(packageName, DLPluginManager.class.getClassLoader());
        packages.put(packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public int startPluginActivity(Context context, DLIntent intent) {
        DLPluginPackage pluginPackage = packages.get(intent.getPluginPackage());
        if (pluginPackage == null) {
            return START_RESULT_NO_PKG;
        }
        Object screen;
        try {
            screen = pluginPackage.classLoader.loadClass(intent.getPluginClass()).newInstance();
        } catch (ReflectiveOperationException e) {
            return START_RESULT_NO_CLASS;
        }
        if (!(screen instanceof DLPlugin)) {
            return START_RESULT_TYPE_ERROR;
        }
        ((DLPlugin) screen).onCreate(context, intent.getExtras());
        return START_RESULT_SUCCESS;
    }
}
