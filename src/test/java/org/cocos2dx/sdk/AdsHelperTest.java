/*
 * Checks how AdsHelper picks and drives a rewarded-video adapter from the answer of a local
 * AdConfigServer, with results reaching Lua as "call <handle> ..." lines logged under the
 * Cocos2dxLuaJavaBridge tag. Each test starts the game with a config URL, steps the main looper
 * until getAdsLoad reports "1", then shows ads and reads those lines. Codes 2, 0 and 4 select the
 * AppLovin, Audience Network and OpenMediation adapters. An unreachable server, another package or
 * an unknown path leaves the game's own network, and both adapter instances stay null. @After
 * stops the server so its port is freed between tests.
 */
package org.cocos2dx.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.up.ads.server.AdConfigServer;

import org.cocos2dx.lua.TestGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ads.adapter.AppLovinRewardedAd;
import app.ads.adapter.FacebookRewardedAd;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    /**
     * Text sent with a fail handle, trailing space included, as it appears after the handle in the
     * Lua log lines.
     */
    private static final String FAIL = "Has some problem. Please try again! ";

    private AdConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The game started with the ad config server answering this code, network and MAX unit id. */
    private void startWithConfig(String code, String network, String maxUnit) throws Exception {
        // Port 0 lets the server take any free port, which getPort then supplies for the URL.
        server = new AdConfigServer(0, "com.cq.games", code, network, maxUnit);
        TestGame.start("http://127.0.0.1:" + server.getPort() + AdConfigServer.PATH);
    }

    private static List<String> lua() {
        return TestGame.logs("Cocos2dxLuaJavaBridge");
    }

    /** Loads, plays one ad to the success handle, then finds nothing loaded and calls the fail handle. */
    private static void servesAnAdThenFailsWhileReloading() {
        TestGame.waitFor(100, () -> AdsHelper.getAdsLoad().equals("1"));
        // Showing a loaded ad must call success handle 11, after which getAdsLoad is expected to
        // read "0".
        AdsHelper.showRewardedVideo(11, 12);
        shadowOf(getMainLooper()).idle();
        assertTrue(lua().contains("call 11 success"));
        assertEquals("0", AdsHelper.getAdsLoad());
        // With nothing loaded, showPubVideo must call its fail handle 14 and never its success
        // handle 13.
        AdsHelper.showPubVideo(13, 14);
        shadowOf(getMainLooper()).idle();
        assertTrue(lua().contains("call 14 " + FAIL));
        assertFalse(lua().contains("call 13 success"));
    }

    @Test
    public void admobServesTheGamesOwnSettingWhenTheServerIsUnreachable() {
        TestGame.start();
        servesAnAdThenFailsWhileReloading();
        assertNull(AppLovinRewardedAd.instance);
        assertNull(FacebookRewardedAd.instance);
    }

    @Test
    public void codeTwoSwitchesToAppLovinMaxWithTheServersUnitId() throws Exception {
        startWithConfig("2", "max", "server-max-unit");
        servesAnAdThenFailsWhileReloading();
        // The AppLovin adapter must use the unit id taken from the server's answer.
        assertEquals("server-max-unit", AppLovinRewardedAd.instance.maxAdUnitId);
    }

    @Test
    public void codeZeroSwitchesToAudienceNetwork() throws Exception {
        startWithConfig("0", "fb", "");
        servesAnAdThenFailsWhileReloading();
        // The server sent no unit here, so the placement comes from the game's own setting.
        assertEquals("sample_fb_placement", FacebookRewardedAd.instance.placementId);
    }

    @Test
    public void codeFourSwitchesToOpenMediation() throws Exception {
        startWithConfig("4", "adt", "");
        servesAnAdThenFailsWhileReloading();
        // After the failed show, the OpenMediation adapter must become ready again on its own,
        // bringing the load flag back to "1".
        TestGame.waitFor(100, com.openmediation.sdk.video.RewardedVideoAd::isReady);
        assertEquals("1", AdsHelper.getAdsLoad());
    }

    @Test
    public void unknownPackageOrNon200AnswerLeavesTheGamesOwnNetwork() throws Exception {
        server = new AdConfigServer(0, "com.other.game", "2", "max", "server-max-unit");
        TestGame.start("http://127.0.0.1:" + server.getPort() + AdConfigServer.PATH);
        TestGame.waitFor(100, () -> AdsHelper.getAdsLoad().equals("1"));
        assertNull(AppLovinRewardedAd.instance);

        // The same server queried on an unknown path gives a non-200 answer, and the game must
        // again keep its own network.
        TestGame.start("http://127.0.0.1:" + server.getPort() + "/no/such/path");
        TestGame.waitFor(100, () -> AdsHelper.getAdsLoad().equals("1"));
        assertNull(AppLovinRewardedAd.instance);
    }

    @Test
    public void showFailsBeforeAnyAdapterAndForAnUnknownNetwork() throws Exception {
        // Network "none" creates no adapter, so each show fails at once, both before and after the
        // config has had time to arrive.
        startWithConfig("2", "none", "");
        AdsHelper.showRewardedVideo(21, 22);
        assertTrue(lua().contains("call 22 " + FAIL));
        // Twenty rounds of 100 ms of looper time plus 50 ms of real sleep give the background
        // config fetch time to finish before the load flag is checked.
        for (int round = 0; round < 20; round++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("0", AdsHelper.getAdsLoad());
        AdsHelper.showRewardedVideo(23, 24);
        assertTrue(lua().contains("call 24 " + FAIL));
    }

    @Test
    public void closeCodesPickTheLuaHandle() throws Exception {
        startWithConfig("0", "fb", "");
        TestGame.waitFor(100, () -> AdsHelper.getAdsLoad().equals("1"));
        AdsHelper.showRewardedVideo(31, 32);
        // A close before completion must send nothing to Lua; only a close after
        // onRewardedVideoCompleted calls success handle 31.
        FacebookRewardedAd.instance.onRewardedVideoClosed();
        assertTrue(lua().isEmpty());
        FacebookRewardedAd.instance.onRewardedVideoCompleted();
        FacebookRewardedAd.instance.onRewardedVideoClosed();
        assertEquals("call 31 success", lua().get(0));
    }

    @Test
    public void threeFailedLoadsWaitEightSecondsThenRetry() throws Exception {
        startWithConfig("2", "max", "");
        // With an empty MAX unit id, every load fails; the test waits for the third failure.
        TestGame.waitFor(100, () -> AppLovinRewardedAd.instance != null && AppLovinRewardedAd.instance.retryCount == 3);
        long waitStart = System.currentTimeMillis();
        TestGame.waitFor(100, () -> AppLovinRewardedAd.instance.retryCount < 3);
        // Wall-clock time is measured: if the wait ran only on looper time, 80 rounds of about 10
        // ms of real sleep would take roughly 0.8 s and fail this check.
        assertTrue(System.currentTimeMillis() - waitStart > 7000);
        AppLovinRewardedAd.instance.onAdLoaded(null);
        // A successful load must reset the failure counter to 0.
        assertEquals(0, AppLovinRewardedAd.instance.retryCount);
    }

    @Test
    public void audienceNetworkRetriesAFailedLoad() throws Exception {
        startWithConfig("0", "fb", "");
        TestGame.waitFor(100, () -> AdsHelper.getAdsLoad().equals("1"));
        FacebookRewardedAd.instance.onError(null, new com.facebook.ads.AdError("no fill"));
        // A load error must raise retryCount to 1 at once, and the later retry must bring it back
        // to 0.
        assertEquals(1, FacebookRewardedAd.instance.retryCount);
        TestGame.waitFor(100, () -> FacebookRewardedAd.instance.retryCount == 0);
    }
}
