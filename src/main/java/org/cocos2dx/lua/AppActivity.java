package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.downloader.ObbHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.AdsHelper;
import org.cocos2dx.sdk.TapdbHelper;

/**
 * The Activity Android starts. It sets up the device and OBB helpers, lays the launch image over
 * the game view, starts the ads and analytics, and hands the lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.init(this);
        ObbHelper.init(this);
        mFrameLayout.addView(new SplashView(this).createLaunchImage());
        AdsHelper.init(this);
        TapdbHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.getInstance().onResume();
        TapdbHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TapdbHelper.getInstance().onStop();
    }
}
