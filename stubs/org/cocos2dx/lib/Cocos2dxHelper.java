/*
 * Stand-in for the Cocos2d-x engine's helper: the package name and the writable path (the app's
 * files folder) that Cocos2dxActivity sets up.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String sPackageName;
    private static String sFileDirectory;

    public static void init(final Activity activity) {
        sPackageName = activity.getApplicationInfo().packageName;
        sFileDirectory = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxPackageName() {
        return sPackageName;
    }

    public static String getCocos2dxWritablePath() {
        return sFileDirectory;
    }
}
