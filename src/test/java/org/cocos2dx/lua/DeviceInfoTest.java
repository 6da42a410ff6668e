/*
 * Checks DeviceInfo's static getters and actions against a started AppActivity, using Robolectric
 * shadows of the telephony, connectivity, clipboard, vibrator and process services. Each test
 * calls TestGame.start before touching DeviceInfo, so singletons are reset and storage is mounted.
 * Network state reads 0 with no active network, 1 when connected without Wi-Fi, and 2 when Wi-Fi
 * is connected.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void machineCodeStaysTheSameAcrossCallsAndStarts() {
        TestGame.start();
        String code = DeviceInfo.getMachineCode();
        assertEquals(code, DeviceInfo.getMachineCode());
        // A second start builds a new activity and the code must still match, so it may not depend
        // on that activity instance.
        TestGame.start();
        assertEquals(code, DeviceInfo.getMachineCode());
    }

    @Test
    public void imeiComesFromTheTelephonyService() {
        AppActivity activity = TestGame.start();
        // getIMEI is expected to hand back the device id the telephony shadow reports, unchanged.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceInfo.getIMEI());
    }

    @Test
    public void networkStateIsNoneConnectedOrWifi() throws Exception {
        AppActivity activity = TestGame.start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadow's default networks the state reads 1.
        assertEquals(1, DeviceInfo.IsNetworkAvailable());
        // A device without Wi-Fi hardware, on its mobile network, has no Wi-Fi network info.
        Field types = ShadowConnectivityManager.class.getDeclaredField("networkTypeToNetworkInfo");
        types.setAccessible(true);
        ((Map<?, ?>) types.get(null)).remove(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, DeviceInfo.IsNetworkAvailable());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, DeviceInfo.IsNetworkAvailable());
        // With no active network the state drops to 0 even though connected Wi-Fi info is still
        // registered.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, DeviceInfo.IsNetworkAvailable());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void deviceFacts() {
        ShadowBuild.setProduct("gamephone");
        ShadowBuild.setModel("GP-1");
        ShadowBuild.setVersionRelease("15");
        AppActivity activity = TestGame.start();
        assertEquals("gamephone,GP-1", DeviceInfo.getPhoneName());
        assertEquals("15,35", DeviceInfo.getPhoneVersion());
        assertEquals("zh_CN", DeviceInfo.getCurrentLanguage());
        assertEquals("com.cq.games", DeviceInfo.getPackageName());
        // getSkPath is expected to be the external storage root plus "/Android/data/" and the
        // package name.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.cq.games",
                DeviceInfo.getSkPath());
        assertEquals("sample-bugly-id", DeviceInfo.getBuglyId());
        // Called first for its effect, with its result unused, before getTopBarHeight is read and
        // required to be nonzero.
        DeviceInfo.getTopStatusBarHeight(activity);
        assertNotEquals(0, DeviceInfo.getTopBarHeight());
    }

    @Test
    public void deviceActions() {
        AppActivity activity = TestGame.start();
        DeviceInfo.copyTOClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        DeviceInfo.Vibrate();
        assertEquals(500, ((ShadowVibrator) shadowOf(activity.getSystemService(android.os.Vibrator.class))).getMilliseconds());
        DeviceInfo.downloadNewVersion("https://example.org/game.apk");
        // downloadNewVersion must start an ACTION_VIEW intent carrying the given URL unchanged.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/game.apk", view.getDataString());
        DeviceInfo.printLog("from lua");
        // The tag "yyp " includes its trailing space, which the lookup must match.
        assertTrue(TestGame.logs("yyp ").contains("from lua"));
    }

    @Test
    @SuppressWarnings("removal")
    public void exitGameKillsTheProcessThenExits() {
        TestGame.start();
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every permission, so it can be installed and later restored. It
        // turns System.exit into a SecurityException carrying the status, so the JVM running the
        // tests survives ExitGame.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            DeviceInfo.ExitGame();
            fail("the game did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring in finally keeps later tests under the previous manager even when an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        // The kill is found recorded even though exit threw, so ExitGame must kill the process
        // before it calls exit.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
