/*
 * Device and system helpers reached through static methods that use an Activity kept in a static
 * field. Construction stores that Activity, starts one periodic GC thread and, on Android P and
 * later, makes the window full screen with content drawn into the display cutout. Cutout detection
 * runs later on the UI queue and only then fills statusBarHeight, which getTopBarHeight reports.
 * Every static method that uses mActivity needs init or the constructor to have run first.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.cq.games.R;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceInfo {
    private static Activity mActivity;
    private static DeviceInfo sInstance;
    /**
     * Shared by all instances so the GC thread starts once per process.
     */
    private static boolean bStartAutoGc = false;

    /**
     * Keeps its default 0 until a display cutout is found and the system dimension resolves.
     */
    public static int statusBarHeight;

    /**
     * The first construction starts the periodic GC thread; each applies the fullscreen and cutout
     * settings.
     */
    public DeviceInfo(Activity activity) {
        sInstance = this;
        mActivity = activity;
        startAutoGC();
        ISAndroidPFullScreen();
    }

    public static DeviceInfo init(Activity activity) {
        // The constructor already sets sInstance; the new object is stored again and returned.
        sInstance = new DeviceInfo(activity);
        return sInstance;
    }

    /**
     * bStartAutoGc is shared by all instances, so only the first one starts the thread. The thread
     * calls System.gc every 200000 ms (200 s) and ends only when interrupted.
     */
    public void startAutoGC() {
        if (!bStartAutoGc) {

            Thread thread = new Thread() {

                @Override
                public void run() {
                    boolean isRunning = true;
                    while (isRunning) {
                        try {
                            sleep(200000);
                            System.gc();
                            System.out.println("App using GC--");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            isRunning = false;
                            break;
                        }
                    }
                }
            };
            thread.start();
            bStartAutoGc = true;
        }
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public static String getMachineCode() {
        DeviceUuidFactory factory = new DeviceUuidFactory(mActivity);
        String uuid = factory.getDeviceUuid().toString();
        Log.e("UDID", "udid: " + uuid);
        return uuid;
    }

    public static String getIMEI() {
        String imei = "";

        // getDeviceId is asked only when READ_PHONE_STATE is granted; otherwise "" is returned.
        int permissionCheck = mActivity.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                mActivity.getPackageName());

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) mActivity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        }

        Log.e("IMEI", "imei: " + imei);
        return imei;
    }

    public static int IsNetworkAvailable() {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mActivity.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns 0 when there is no manager, no network info, no active network or an active
        // network that is not available.
        if (connectivityManager == null) {
            Log.d("111", "无网络状态0！！！");
            return 0;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info == null) {
                Log.d("111", "无网络状态1！！！");
                return 0;
            } else {
                NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
                if (nwInfo == null) {
                    Log.d("111", "无网络状态2！！！");
                    return 0;
                } else if (!nwInfo.isAvailable()) {
                    Log.d("111", "无网络状态3！！！");
                    return 0;
                }
                int ret = 0;

                // Any network in CONNECTED state gives 1, whichever one it is.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("111", "有网络状态1！！！");
                        ret = 1;
                    }
                }

                // The Wi-Fi check runs only after some network is connected, so a Wi-Fi that is
                // only connecting cannot raise 0 to 2. A device without Wi-Fi has no Wi-Fi info.
                if (ret == 1) {
                    NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mWifi != null && mWifi.isConnectedOrConnecting()) {
                        Log.d("111", "有网络状态2！！！");
                        ret = 2;
                    }
                }
                return ret;
            }
        }
    }

    // 手机型号
    public static String getPhoneName() {
        // Returns "PRODUCT,MODEL".
        return Build.PRODUCT + "," + Build.MODEL;
    }

    // 手机版本,
    public static String getPhoneVersion() {
        // Returns release and SDK level, such as "9,28".
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK;
    }

    public static String getSkPath() {
        // Builds <external storage>/Android/data/<package name>.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + Cocos2dxHelper.getCocos2dxPackageName();
    }

    public static void ExitGame() {
        // Ends the app's own process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void Vibrate() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms.
        vibrator.vibrate(500);
    }

    // 获取语言版本：eg：zh_CN
    public static String getCurrentLanguage() {
        Locale locale;

        // On Android N and later the first locale of the configured list is used; earlier versions
        // have only one locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mActivity.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mActivity.getResources().getConfiguration().locale;
        }

        // When the locale has no country the result ends in "_", as in "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void printLog(String value) {
        Log.e("yyp ", value);
    }

    public static String getBuglyId() {
        // Reads the string resource bugly_id from the app's resources.
        return mActivity.getString(R.string.bugly_id);
    }

    public static void downloadNewVersion(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW with the parsed URI lets the system choose the app that opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    public static String getPackageName() {
        try {
            // Any exception here gives "".
            return Cocos2dxActivity.getContext().getPackageName();
        } catch (Exception e) {

        }
        return "";
    }

    public static void copyTOClipboard(String content) {
        try {
            ClipboardManager cm = (ClipboardManager) mActivity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text as plain text under the label "Label"; failures are only logged.
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            Log.e("DeviceInfo", "copyTOClipboard " + e.getMessage());
        }
    }

    public static int getTopBarHeight() {
        // Returns 0 until getTopStatusBarHeight has stored a value.
        return statusBarHeight;
    }


    public static void getTopStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and statusBarHeight
        // then stays unchanged.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {

            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            Log.d("DeviceInfo", "status bar height " + statusBarHeight);
        }
    }

    void ISAndroidPFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("DeviceInfo", "is android P");
            //设置让应用的主体内容占用状态栏和导航栏
            //获取window的decorView
            View decorView = mActivity.getWindow().getDecorView();

            //设置让应用主题的内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            //隐藏状态栏
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //获取到window的LayoutParams
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // Short-edges mode lets the window draw into the cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // This only queues a check; the height is measured later on the UI thread, once the
            // view has insets.
            getNotchParams();
            // The changed attributes take effect only when set back on the window.
            mActivity.getWindow().setAttributes(lp);
        } else {
            Log.d("DeviceInfo", "not android P");
        }
    }

    public void getNotchParams() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                // Insets are null while the view is not attached to a window.
                if (rootWindowInsets == null) {
                    Log.e("DeviceInfo", "rootWindowInsets为空了");
                } else {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout == null) {
                        Log.e("DeviceInfo", "displayCutout = null is not notch screen");
                    } else {
                        // The status bar height is recorded only for screens that report a cutout.
                        DeviceInfo.getTopStatusBarHeight(mActivity);
                    }
                }
            }
        });
    }
}
