package com.torvenix.utils;

import com.torvenix.dynamicload.internal.DLPluginPackage;

public class BmResourceUtils {

    /**
     * The class from the plugin package's class loader; null when the package is null or lacks it.
     */
    public static Class<?> getClass(DLPluginPackage pluginPackage, String className) {
        if (pluginPackage == null) {
            return null;
        }
        try {
            return pluginPackage.classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
