/*
 * Checks that TapdbHelper turns the game's JSON strings into TapDB calls, reading each call back
 * as the last TapDB-tagged log line. A login without userLv and a payment without currency must
 * send nothing. With initFlag off, even a complete login must send nothing.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapdbHelperTest {

    private static String last() {
        List<String> logs = TestGame.logs("TapDB");
        return logs.get(logs.size() - 1);
    }

    @Test
    public void loginAndPaymentReachTapDB() {
        TestGame.start();
        TapdbHelper.loginUpData("{\"playerid\":\"p-9\",\"roleName\":\"Knight\",\"userLv\":12,\"serverId\":\"s3\"}");
        assertEquals("server [app=sample-tapdb-id user=p-9 name=Knight level=12 server=s3]", last());
        TapdbHelper.iosPayFinishData("{\"playerid\":\"p-9\",\"orderId\":\"o-1\",\"product\":\"gems\",\"price\":\"4.99\",\"currency\":\"USD\"}");
        // The price "4.99" must reach TapDB as amount 499, so prices are passed in hundredths.
        assertTrue(last().startsWith("charge order=o-1 product=gems amount=499 currency=USD payment=gp"));
    }

    @Test
    public void nothingIsSentWithoutAKeyOrWhenTapDBIsOff() {
        TestGame.start();
        int sent = TestGame.logs("TapDB").size();
        TapdbHelper.loginUpData("{\"playerid\":\"p-9\",\"roleName\":\"Knight\",\"serverId\":\"s3\"}");
        TapdbHelper.iosPayFinishData("{\"playerid\":\"p-9\",\"orderId\":\"o-1\",\"product\":\"gems\",\"price\":\"12.5\"}");
        assertEquals(sent, TestGame.logs("TapDB").size());
        // initFlag is static shared state, so it is restored in finally to keep later tests
        // sending even if the assertion fails.
        TapdbHelper.initFlag = false;
        try {
            TapdbHelper.loginUpData("{\"playerid\":\"p-9\",\"roleName\":\"Knight\",\"userLv\":12,\"serverId\":\"s3\"}");
            assertEquals(sent, TestGame.logs("TapDB").size());
        } finally {
            TapdbHelper.initFlag = true;
        }
    }
}
