/*
 * Stand-in for the plugin host (dynamic-load framework). On a phone it loads the downloaded plugin
 * APK's dex, which this host can't: here the plugin file names its package, whose classes are
 * the plugin stand-in's, on the class path.
 * A plugin screen: started with the host's context and the intent's extras.
 */
package com.torvenix.dynamicload.internal;

import android.content.Context;
import android.os.Bundle;

public interface DLPlugin {
    void onCreate(Context host, Bundle extras);
}
