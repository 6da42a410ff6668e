/*
 * Robolectric tests drive HwJokeApi end to end against a local PluginUpdateServer that serves a
 * plugin version and an update type. They cover init, login by download or reuse, the
 * forced-update dialog, a stalled download, permission requests, reporting, account switching and
 * payment. setUp resets the statics the SDK keeps between runs, so each test begins with no loaded
 * plugin and no update answer. serve replaces any running server and points PluginLoader at the
 * new one. Answers come back on the main thread after background work, so tests collect them in
 * lists and wait for their counts.
 */
package com.torvenix.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.hw.pluginpaysdk.mvp.BmPluginInIt;
import com.torvenix.hw.pluginpaysdk.mvp.ui.activity.PayActivity;
import com.torvenix.server.PluginUpdateServer;

import org.cocos2dx.lua.TestGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hw.jokebm.DownloadTimer;
import hw.jokebm.LogUtil;
import hw.jokebm.PluginLoader;
import hw.jokebm.UpdateConfig;

@RunWith(RobolectricTestRunner.class)
public class HwJokeApiTest {
    /**
     * Every call passes this game id. The expected "guest-7", 100007 and "crash in game 7" all
     * carry its 7.
     */
    private static final int GAME = 7;
    /**
     * grantStorage grants both of these up front, and the permission test answers a request for
     * the same two.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final List<PluginUpdateServer> servers = new ArrayList<>();
    private final List<Bundle> logins = new ArrayList<>();
    private final List<String> payments = new ArrayList<>();
    private Activity activity;
    private HwJokeApi api;

    private final HwJokePaymentCallbackListener payListener = new HwJokePaymentCallbackListener() {
        public void onPaymentSuccess(int code, String msg, String order) {
            payments.add("success " + code + " " + msg + " " + order);
        }

        public void onPaymentError(int code, String msg, String order) {
            payments.add("error " + code + " " + msg + " " + order);
        }

        public void onPayCancel(String order) {
            payments.add("cancel " + order);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestGame.mountStorage();
        // Clears the static instance an earlier test left behind.
        HwJokeApi.instance = null;
        PluginLoader.isFirstLoadPlugin = false;
        // Tests that never call serve keep this address for the update server.
        PluginLoader.updateUrl = TestGame.closedUrl();
        // Dropping the plugin host's singleton loses any plugin an earlier test loaded.
        TestGame.setStatic(DLPluginManager.class, "sInstance", null);
        // The UpdateConfig strings are package-private and this class sits in another package, so
        // reflection puts them back to "".
        for (String field : new String[] {"channel", "md5", "url"}) {
            java.lang.reflect.Field f = UpdateConfig.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(UpdateConfig.getInstance(), "");
        }
        // The log is on by default because many assertions read the SDK's log lines.
        LogUtil.enabled = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = HwJokeApi.newInstance();
        api.init(activity, GAME);
    }

    @After
    public void stopServers() {
        servers.forEach(PluginUpdateServer::stop);
    }

    private PluginUpdateServer serve(String version, int updateType) throws Exception {
        // Earlier servers are stopped first, so only the newest version answers. They stay in the
        // list for stopServers.
        servers.forEach(PluginUpdateServer::stop);
        // Port 0, read back through getPort, lets each server take whatever port it got.
        PluginUpdateServer server = new PluginUpdateServer(0, version, updateType);
        servers.add(server);
        PluginLoader.updateUrl = "http://127.0.0.1:" + server.getPort() + PluginUpdateServer.UPDATE_PATH;
        return server;
    }

    private void login(int expectedLogins) {
        // Each successful login appends its Bundle, so the list size counts logins across the
        // whole test.
        api.bmLogin280Dialog(activity, GAME, logins::add);
        // The wait is for an exact count, so a second login is awaited by passing 2.
        TestGame.waitFor(0, () -> logins.size() == expectedLogins);
    }

    private void grantStorage() {
        // Granted on the shadow application, the storage permissions pass PermissionHelper's
        // check, so no request fragment is added.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
    }

    private static List<String> sdkLog() {
        return TestGame.logs("com.torvenix.bm");
    }

    private static AlertDialog awaitDialog(AlertDialog previous) {
        // A dialog counts only if it differs from previous, so a second wait can't return the
        // dialog already handled.
        TestGame.waitFor(0, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitToast(String text) {
        TestGame.waitFor(0, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void initInstallsTheCrashHandlerAndBmlogSwitchesTheLogOn() throws Exception {
        // The JVM-wide default handler is saved and restored in finally, because init replaces it
        // for every later test.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            // This recording handler is not the crash handler itself, so init keeps it as the
            // handler to pass crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
            LogUtil.enabled = false;
            api.init(activity, GAME);
            assertFalse(LogUtil.enabled);
            RuntimeException crash = new RuntimeException("boom");
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof MyCrashHandler);
            // Calling the handler directly checks both that it logs with game 7 and that it passes
            // on the same throwable.
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn.get(0));
            assertTrue(TestGame.logs("MyCrashHandler").get(0).startsWith("crash in game 7"));

            // Shared storage is unavailable: there is no external cache directory.
            api.init(new ContextWrapper(activity) {
                @Override
                public File getExternalCacheDir() {
                    return null;
                }
            }, GAME);
            assertFalse(LogUtil.enabled);

            // The file is created empty, so init switches the log on from the file's existence
            // alone.
            assertTrue(new File(activity.getExternalCacheDir(), "bmlog").createNewFile());
            api.init(activity, GAME);
            assertTrue(LogUtil.enabled);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void loginDownloadsANewPluginThenFindsItCurrent() throws Exception {
        grantStorage();
        // Update type 0 shows no dialog, unlike type 1 in the next test. No plugin is installed
        // yet, so this login must download version 1.
        serve("1", 0);
        login(1);
        Bundle player = logins.get(0);
        assertEquals("guest-7", player.getString(HwJokeKeyConstant.BM_CODE));
        assertEquals(100007, player.getInt(HwJokeKeyConstant.UID));
        // The default true makes the check fail if AUTH is missing, not only if it is true.
        assertFalse(player.getBoolean(HwJokeKeyConstant.AUTH, true));
        assertEquals("", player.getString(HwJokeKeyConstant.BIRTHDAY));
        // These two lines show the download path ended with 1 and the anti-addiction check
        // answered status 1.
        assertTrue(sdkLog().contains("myApp.downloadApk onBack 1"));
        assertTrue(sdkLog().contains("JiaLib entity.getStatus() == 1"));

        // init clears PluginLoader.isFirstLoadPlugin, so the second login goes through its plugin
        // steps again. With version 1 already installed, it loads through initPlugin instead of
        // downloading.
        api.init(activity, GAME);
        login(2);
        assertTrue(sdkLog().contains("myApp.initPlugin onBack 1"));
    }

    @Test
    public void forcedUpdateDialogYesDownloadsAndNoKeepsTheInstalledPlugin() throws Exception {
        grantStorage();
        // Update type 1 makes login ask first, and the positive button downloads version 1.
        serve("1", 1);
        api.bmLogin280Dialog(activity, GAME, logins::add);
        AlertDialog first = awaitDialog(null);
        assertEquals(HwJokeKeyConstant.HotDialog_Hint, shadowOf(first).getTitle());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestGame.waitFor(0, () -> logins.size() == 1);

        // Version 2 comes with another forced update. This time the negative button is pressed,
        // and login goes on without the new package.
        serve("2", 1);
        api.init(activity, GAME);
        api.bmLogin280Dialog(activity, GAME, logins::add);
        AlertDialog second = awaitDialog(first);
        assertNotSame(first, second);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestGame.waitFor(0, () -> logins.size() == 2);
        // The installed plugin logs the channel UpdateConfig got from the server, which shows
        // login reached it.
        assertTrue(TestGame.logs("BmPlugin").stream().anyMatch(log -> log.contains("channel " + PluginUpdateServer.CHANNEL)));
    }

    @Test
    public void downloadThatNeverEndsFallsBackAfterTwoTimerTicks() throws Exception {
        grantStorage();
        serve("1", 0);
        login(1);
        // This server keeps its downloads from finishing, so version 2 never arrives on its own.
        PluginUpdateServer stalled = serve("2", 0);
        stalled.stallDownloads = true;
        api.init(activity, GAME);
        api.bmLogin280Dialog(activity, GAME, logins::add);
        // One start-time line comes from the first login's download and the other from this one,
        // so a count of 2 means the stalled download has begun.
        TestGame.waitFor(0, () -> sdkLog().stream().filter(log -> log.startsWith("downloadAppStartTime:")).count() == 2);
        // After one 5000 ms tick there is still only the first login.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DownloadTimer.PERIOD_MILLIS));
        assertEquals(1, logins.size());
        // The second tick, 10000 ms in, makes the SDK stop waiting and open the login anyway.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DownloadTimer.PERIOD_MILLIS));
        TestGame.waitFor(0, () -> logins.size() == 2);

        // The download then ends, after the fallback has already opened the login.
        stalled.stop();
        TestGame.waitFor(0, () -> sdkLog().contains("myApp.downloadApk onBack -1"));
        // A one-second pause lets any late callback land before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        TestGame.waitFor(0, () -> System.currentTimeMillis() > settled);
        assertEquals(2, logins.size());
    }

    @Test
    public void noPluginAndNoServerEndsInTheLoadingFailureToast() {
        grantStorage();
        api.bmLogin280Dialog(activity, GAME, logins::add);
        awaitToast(HwJokeKeyConstant.HwJokeApi_plug_fail);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void loginAsksForStoragePermissionsFromAnActivityOnly() throws Exception {
        serve("1", 0);
        // An application context is refused with this toast at once, before anything is requested.
        api.bmLogin280Dialog(activity.getApplication(), GAME, logins::add);
        assertEquals(HwJokeKeyConstant.HwJokeApi_plug_context, ShadowToast.getTextOfLatestToast());

        api.bmLogin280Dialog(activity, GAME, logins::add);
        // Idling the main looper commits the added fragment, so it can be found by
        // PermissionHelper's tag.
        shadowOf(getMainLooper()).idle();
        Fragment request = activity.getFragmentManager().findFragmentByTag("hw.jokebm.PermissionHelper");
        // Granting on the shadow before delivering the result means later checks also find the
        // permissions held.
        grantStorage();
        // The system's answer is delivered by hand. Both granted means onGranted, and the login
        // then goes on.
        request.onRequestPermissionsResult(1, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestGame.waitFor(0, () -> logins.size() == 1);
    }

    @Test
    public void reportGameUserInfoNeedsALogin() throws Exception {
        Bundle info = new Bundle();
        info.putString(HwJokeKeyConstant.REPORT_GAME_LEVEL, "12");
        // Before any login, the report is refused with the login toast.
        HwJokeApi.reportGameUserInfo(activity, info);
        assertEquals(HwJokeKeyConstant.HwJokeApi_plug_login, ShadowToast.getTextOfLatestToast());

        grantStorage();
        serve("1", 0);
        login(1);
        HwJokeApi.reportGameUserInfo(activity, info);
        // After login, the plugin receives the bundle and logs its key and value.
        assertTrue(TestGame.logs("BmPlugin").contains("report {report_game_level=12}"));
    }

    @Test
    public void accountSwitchTellsTheGame() {
        // An int array lets the lambda count calls, because captured locals must be effectively
        // final.
        int[] switched = {0};
        HwJokeApi.bmAccountSwitch280(() -> switched[0]++);
        // The plugin side's switchAccount reaches the listener registered just above, exactly
        // once.
        BmPluginInIt.switchAccount();
        assertEquals(1, switched[0]);
    }

    /**
     * Builds an order with the four fields payment checks; each refusal case below blanks one of
     * them.
     */
    private static Bundle order(String product, long amount, String orderNo, String role) {
        Bundle order = new Bundle();
        order.putString(HwJokeKeyConstant.PRODUCT_NAME, product);
        order.putLong(HwJokeKeyConstant.TOTAL_AMOUNT, amount);
        order.putString(HwJokeKeyConstant.GAME_ORDER_NO, orderNo);
        order.putString(HwJokeKeyConstant.USER_ROLE_NAME, role);
        return order;
    }

    private void assertPayToast(Bundle order, String toast) {
        api.bmPay280Activity(activity, GAME, order, payListener);
        // The toast is read right after the call, so each refusal must happen synchronously,
        // before any plugin work.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentNeedsALoginAndEveryField() throws Exception {
        assertPayToast(order("gems", 600, "o-1", "Knight"), HwJokeKeyConstant.HwJokeApi_plug_login);
        grantStorage();
        serve("1", 0);
        login(1);
        assertPayToast(order("", 600, "o-1", "Knight"), HwJokeKeyConstant.HwJokeApi_plug_product);
        // An amount of -1 is refused as a bad price, while 0 passes, as the next test pays a 0
        // order.
        assertPayToast(order("gems", -1, "o-1", "Knight"), HwJokeKeyConstant.HwJokeApi_plug_price);
        assertPayToast(order("gems", 600, "", "Knight"), HwJokeKeyConstant.HwJokeApi_plug_order);
        assertPayToast(order("gems", 600, "o-1", ""), HwJokeKeyConstant.HwJokeApi_plug_role);
        // Running the looper flushes anything queued, which shows no refused order reached the
        // payment listener.
        shadowOf(getMainLooper()).idle();
        assertTrue(payments.isEmpty());
    }

    @Test
    public void paymentAnswersUnpaidPaidOrCancelled() throws Exception {
        grantStorage();
        serve("1", 0);
        login(1);
        api.bmPay280Activity(activity, GAME, order("gems", 0, "o-1", "Knight"), payListener);
        // Each answerNext sets how the following payment ends. o-1, paid before any answerNext,
        // ends as error -1; 0 makes o-2 paid and -400 makes o-3 cancelled.
        PayActivity.answerNext(0);
        api.bmPay280Activity(activity, GAME, order("gems", 600, "o-2", "Knight"), payListener);
        PayActivity.answerNext(-400);
        api.bmPay280Activity(activity, GAME, order("gems", 600, "o-3", "Knight"), payListener);
        // The three answers arrive only once the main looper runs, and in call order.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("error -1 unpaid o-1", "success 0 paid o-2", "cancel o-3"), payments);
    }

    @Test
    public void pluginLoginScreenThatCannotStartRemovesThePluginAndOffersExit() throws Exception {
        grantStorage();
        serve("1", 0);
        login(1);
        // PluginLoader installs the plugin in the app's files dir under the plugin package name.
        File plugin = new File(activity.getFilesDir(), HwJokeApi.PLUGIN_PACKAGE_NAME + ".apk");
        assertTrue(plugin.exists());
        // The plugin host has lost the loaded plugin while the SDK still counts it as loaded.
        TestGame.setStatic(DLPluginManager.class, "sInstance", null);
        api.bmLogin280Dialog(activity, GAME, logins::add);
        // Starting the lost plugin's login fails, so the SDK shows an exit dialog carrying the
        // plugin error message.
        AlertDialog exit = awaitDialog(null);
        assertEquals(HwJokeKeyConstant.HwJokeApi_plug_error, shadowOf(exit).getMessage());
        // reportError writes "game <id> error <type>: ...", so this line shows error type 1
        // reported for game 7.
        assertTrue(TestGame.logs("PluginLoader").stream().anyMatch(log -> log.startsWith("game 7 error 1: ")));
        // onLoadError deletes the file on a worker thread, so the check has to wait for it.
        TestGame.waitFor(0, () -> !plugin.exists());
        // The count stays at the first login; the failed start opens none.
        assertEquals(1, logins.size());
    }
}
